// Stand-in for the Tencent push SDK: registration always succeeds, on the main thread, with this install's device token.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class XGPushManager {

	public static void registerPush(Context context, String account, XGIOperateCallback callback) {
		registerPush(context, callback);
	}

	public static void registerPush(Context context, XGIOperateCallback callback) {
		String token = token(context);
		new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(token, 0));
	}

	/** Made up once per install and kept in this stand-in's own preferences file. */
	private static String token(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("xg_push_stub", Context.MODE_PRIVATE);
		String token = prefs.getString("token", null);
		if (token == null) {
			token = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("token", token).apply();
		}
		return token;
	}
}
