/*
 * Keeps a process-wide list of live activities, filled and emptied by BaseActivity's onCreate and
 * onDestroy, so that finishAllActivity can close every one of them.
 */
package com.brabelia.client.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理存活的Activity,强制更新时用于关闭整个应用
 */
public class ActivityManager {

	private static final ActivityManager INSTANCE = new ActivityManager();
	private List<Activity> activities = new ArrayList<Activity>();

	private ActivityManager() {
	}

	public static ActivityManager getInstance() {
		return INSTANCE;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * 关闭所有Activity
	 */
	public void finishAllActivity() {
		// Iterates over a copy, so a removeActivity during the loop cannot disturb the iteration;
		// removals that come after clear find nothing to remove.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		activities.clear();
	}
}
