// Stand-in for the UMeng social SDK: sign-in always succeeds, on the main thread, as this install's made-up WeChat user.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {

	public static UMShareAPI get(Context context) {
		return new UMShareAPI();
	}

	/** Answers unionid, openid and access_token, made up once per install and kept in this stand-in's own preferences file. */
	public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
		SharedPreferences prefs = activity.getSharedPreferences("umeng_social_stub", Context.MODE_PRIVATE);
		Map<String, String> data = new HashMap<>();
		for (String key : new String[]{"unionid", "openid", "access_token"}) {
			String value = prefs.getString(key, null);
			if (value == null) {
				value = UUID.randomUUID().toString().replace("-", "");
				prefs.edit().putString(key, value).apply();
			}
			data.put(key, value);
		}
		new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(platform, 0, data));
	}
}
