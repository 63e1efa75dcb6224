/*
 * Runs the launch flow under Robolectric against a local NewsServer, reached through the
 * smyun.host property. A fresh install goes from splash to guide to main screen; a later launch
 * skips the guide after a delay of at least three seconds; a stopped server makes the main screen
 * show the error text. Each activity is opened from the intent the previous one started and
 * checked by its visible text.
 */
package com.velberix.feiyun;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.velberix.feiyun.app.AppContext;
import com.velberix.feiyun.app.AppStart;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import server.NewsServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	private HttpServer server;

	@Before
	public void startServer() throws Exception {
		server = NewsServer.start(0);
		System.setProperty("smyun.host", "127.0.0.1:" + server.getAddress().getPort());
		AppContext.cacheVersion = 0;
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void freshInstallShowsGuideThenMainAndSecondLaunchFadesToMain() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Activity splash = open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
		assertTrue(splash instanceof AppStart);
		Activity guide = open(shadowOf(splash).getNextStartedActivity());
		ViewPager pager = (ViewPager) ((ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0);
		// Jumps to the last page without animation, so its button is created and shown.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
		assertEquals("[开始使用]", shows(guide));
		guide.findViewById(R.id.start).performClick();
		assertTrue(guide.isFinishing());
		// The main screen lists the two titles the server gives every user, joined by a newline.
		assertEquals("[飞云新闻上线\n今日天气：晴]", shows(open(shadowOf(guide).getNextStartedActivity())));

		AppContext.cacheVersion = 0; // a new process: the saved prefs alone tell it is no fresh install
		AppContext.getInstance().loadPrefs();
		long start = SystemClock.uptimeMillis();
		splash = open(new Intent(context, AppStart.class));
		assertTrue(SystemClock.uptimeMillis() - start >= 3000);
		assertTrue(open(shadowOf(splash).getNextStartedActivity()) instanceof SmYunActivity);
	}

	@Test
	public void mainScreenShowsErrorWhenServerIsDown() throws Exception {
		server.stop(0);
		assertEquals("[加载失败，请检查网络]", shows(open(new Intent(RuntimeEnvironment.getApplication(), SmYunActivity.class))));
	}

	private static Activity open(Intent intent) throws Exception {
		// Builds the activity class named in the intent's component and runs it through setup.
		// While its visible text still contains the loading string, it idles the main looper up to
		// 400 times, every 50 ms, which is about 20 seconds.
		Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		for (int i = 0; i < 400 && shows(activity).contains(activity.getString(R.string.loading)); i++) {
			Thread.sleep(50);
			shadowOf(activity.getMainLooper()).idle();
		}
		System.out.println(activity.getClass().getSimpleName() + " shows " + shows(activity));
		return activity;
	}

	private static String shows(Activity activity) {
		return "[" + texts(activity.findViewById(android.R.id.content)) + "]";
	}

	private static String texts(View view) {
		// Concatenates, depth first in child order, the text of every shown TextView under the
		// view.
		String texts = view instanceof TextView && view.isShown() ? ((TextView) view).getText().toString() : "";
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			texts += texts(((ViewGroup) view).getChildAt(i));
		return texts;
	}
}
