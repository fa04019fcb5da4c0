/*
 * Saves and reads one download id string in the default SharedPreferences under a fixed key.
 */
package com.syrotro.update_library;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/***********************************************************************************
 * 简单操作SharedPreference的小工具
 *
 */

public class UtilSharedPreference { 
	private static final String APK_ID = "apk_id";
	private Context context;
	/**
	 * Cached copy of the id, updated only on a successful commit.
	 */
	private static String apk_id = null;

	public static void setApkId(Context content, String apkId) {
		
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(content);
		// commit() writes synchronously and returns false on failure, in which case the cache
		// keeps its old value.
		if (sp.edit().putString(APK_ID, apkId).commit()) {
			apk_id = apkId;
		}
	}

	public static String getApkId(Context context) {
		// Resetting the cache forces every call to read from preferences; the result is null when
		// no id has been saved.
		apk_id = null;
		if (apk_id == null) {
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
			apk_id = sp.getString(APK_ID, null);
		}
		return apk_id;
	}

}
