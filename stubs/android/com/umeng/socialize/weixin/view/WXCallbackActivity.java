// Stand-in for the UMeng social SDK: the activity WeChat calls back after sign-in (nothing to do here).
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
