/*
 * Runs MsgService against a local NewsServer with a 100 ms interval. It waits up to 5 s for two
 * notifications, then checks that about ten more rounds neither replace notification 1 nor add
 * any. Finally it clears serviceEnabled and expects the worker to end within 5 s.
 */
package com.velberix.smyun.msg.service;

import android.app.NotificationManager;

import com.sun.net.httpserver.HttpServer;
import com.velberix.feiyun.app.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowNotificationManager;

import server.NewsServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MsgServiceTest {

	@Test
	public void postsEachNewItemOnceAndEndsWhenDisabled() throws Exception {
		HttpServer server = NewsServer.start(0);
		System.setProperty("smyun.host", "127.0.0.1:" + server.getAddress().getPort());
		MsgService.interval = 100;
		MsgService service = Robolectric.setupService(MsgService.class);
		ShadowNotificationManager notifications = shadowOf(service.getSystemService(NotificationManager.class));
		for (int i = 0; i < 100 && notifications.size() < 2; i++)
			Thread.sleep(50);
		Object first = notifications.getNotification(1);
		Thread.sleep(1000);
		assertSame(first, notifications.getNotification(1));
		assertEquals(2, notifications.size());
		AppContext.serviceEnabled = false;
		service.worker.join(5000);
		assertFalse(service.worker.isAlive());
		// Restores serviceEnabled and stops the server, so later tests can start polling again.
		AppContext.serviceEnabled = true;
		server.stop(0);
	}
}
