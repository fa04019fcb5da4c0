// Stand-in for the UMeng social SDK: platform keys (the stand-in needs none).
package com.umeng.socialize;

public class PlatformConfig {

	public static void setWeixin(String appId, String appSecret) {
	}
}
