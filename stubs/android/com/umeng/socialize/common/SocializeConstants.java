// Stand-in for the UMeng social SDK: the app key setting.
package com.umeng.socialize.common;

public class SocializeConstants {

	public static String APPKEY;
}
