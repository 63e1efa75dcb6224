/*
 * Checks AppContext and AppException under Robolectric. Start-up installs the crash handler and
 * starts the MSG service only when it is not already running. An uncaught crash is kept while an
 * activity is alive, and passed on otherwise. getNetworkType gives 0 with no active network, 1 for
 * wifi, and for mobile networks follows extraInfo: CMNET gives 3 and 3gnet gives 2.
 */
package com.velberix.feiyun.app;

import android.app.*;
import android.content.ComponentName;
import android.net.*;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	@Test
	public void startRegistersCrashHandlerAndStartsMsgServiceOnlyWhenNotRunning() {
		AppContext app = AppContext.getInstance();
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof AppException);
		// The application was created with no service running, so exactly one start request for
		// the MSG service class is queued.
		assertEquals(AppContext.msgServiceClass, shadowOf(app).getNextStartedService().getComponent().getClassName());
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(app, AppContext.msgServiceClass);
		// Reports the service as running and runs onCreate again; no second start request must
		// follow.
		shadowOf(app.getSystemService(ActivityManager.class)).setServices(List.of(running));
		app.onCreate();
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void crashIsKeptWithAnActivityOnScreenAndPassedOnWithout() {
		ActivityCollector collector = ActivityCollector.getInstance();
		// Empties the shared collector of activities left by earlier tests, so only the AppStart
		// built below counts.
		for (Activity left; (left = collector.currentActivity()) != null;)
			collector.onActivityDestroyed(left);
		List<Throwable> passedOn = new ArrayList<>();
		Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> passedOn.add(ex));
		AppException handler = AppException.getAppExceptionHandler();
		RuntimeException crash = new RuntimeException("crash");
		ActivityController<AppStart> start = Robolectric.buildActivity(AppStart.class).setup();
		// With AppStart alive, the crash does not reach the handler the test installed as default.
		handler.uncaughtException(Thread.currentThread(), crash);
		assertTrue(passedOn.isEmpty());
		start.destroy();
		// After destroy the collector is empty, so the same crash is handed on exactly once.
		handler.uncaughtException(Thread.currentThread(), crash);
		assertEquals(List.of(crash), passedOn);
	}

	@Test
	public void networkTypeFollowsTheActiveNetwork() {
		AppContext app = AppContext.getInstance();
		ShadowConnectivityManager manager = shadowOf(app.getSystemService(ConnectivityManager.class));
		manager.setActiveNetworkInfo(null);
		assertEquals(0, app.getNetworkType());
		manager.setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI, null));
		assertEquals(1, app.getNetworkType());
		manager.setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE, "CMNET"));
		assertEquals(3, app.getNetworkType());
		manager.setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE, "3gnet"));
		assertEquals(2, app.getNetworkType());
	}

	private static NetworkInfo network(int type, String extraInfo) {
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, true);
		info.setExtraInfo(extraInfo);
		return info;
	}
}
