/*
 * Checks for and starts a service named by its class-name string.
 */
package com.velberix.smyun.msg.service;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

/** 按类名管理MSG服务 */
public class MsgServiceManager {

	private final Context context;
	private final String serviceClass;

	public MsgServiceManager(Context context, String serviceClass) {
		this.context = context;
		this.serviceClass = serviceClass;
	}

	public boolean isRunning() {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Compares the full class name against every running service the system reports; gives
		// false when none matches.
		for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (info.service.getClassName().equals(serviceClass))
				return true;
		}
		return false;
	}

	public void start() {
		// Builds an explicit intent from the context's package and the given class name.
		context.startService(new Intent().setClassName(context, serviceClass));
	}
}
