/*
 * Holds the single user record in memory and ties it to shared preferences. Saving or clearing
 * first writes to storage, then re-reads it through initUserSettings, so the userInfo field is
 * replaced by the stored copy.
 */
package com.brabelia.client.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.brabelia.client.bean.UserInfo;
import com.brabelia.client.utils.UtilSharedPreference;

/**
 * 
 * 用户类,单例,负责用户信息的保存、读取与清除
 */
public class User {

	private static String USERINFO = "userInfo";
	public UserInfo userInfo = new UserInfo();

	private User() {

	}

	private static class UserHolder {
		private static final User INSTANCE = new User();
	}

	public static final User getInstance() {
		return UserHolder.INSTANCE;
	}

	public void initUserInfo(Context context) {
		initUserSettings(context);
	}

	/**
	 * Removes every key in the dock_SharedPreference file, then reloads userInfo from storage.
	 */
	public void clearUser(Context context) {
		String PREFERENCE_FILE_NAME = "dock_SharedPreference";
		SharedPreferences sParams = context.getSharedPreferences(
				PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = sParams.edit();
		editor.putString(USERINFO, "");
		editor.clear();
		editor.commit();

		initUserSettings(context);

	}

	public void saveUserSettings(Context context, UserInfo userinfo) {
		UtilSharedPreference.setObject(context, USERINFO, userinfo);
		initUserSettings(context);
	}

	private void initUserSettings(Context context) {
		UserInfo info = new UserInfo();
		// Passes a new empty UserInfo as the fallback argument and replaces the whole public
		// field, so references taken earlier keep pointing at the old object.
		userInfo = (UserInfo) UtilSharedPreference.getObject(context, USERINFO,
				info);
	}

}
