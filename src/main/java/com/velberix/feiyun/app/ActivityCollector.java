/*
 * Keeps every created and not yet destroyed Activity in creation order, fed by the lifecycle
 * callbacks, so the last entry counts as the current one. Only the created and destroyed callbacks
 * change the list.
 */
package com.velberix.feiyun.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/** Activity管理:最后创建且未销毁的即当前Activity */
public class ActivityCollector implements Application.ActivityLifecycleCallbacks {

	private static final ActivityCollector instance = new ActivityCollector();

	private final List<Activity> activities = new ArrayList<>();

	public static ActivityCollector getInstance() {
		return instance;
	}

	public Activity currentActivity() {
		// Gives null when no activity is alive, for example before the first one is created or
		// after all of them are destroyed.
		return activities.isEmpty() ? null : activities.get(activities.size() - 1);
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		activities.add(activity);
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		activities.remove(activity);
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}
}
