/*
 * Calls the news API through AppContext and NewsApi against a local NewsServer named by the
 * smyun.host property. It covers items that depend on the user, the newest release for a system,
 * and how failures surface as AppException.
 */
package com.velberix.smyun.api;

import com.sun.net.httpserver.HttpServer;
import com.velberix.feiyun.app.AppContext;
import com.velberix.feiyun.app.AppException;
import com.velberix.smyun.bean.Result;
import com.velberix.smyun.bean.Update;

import java.net.ConnectException;
import java.util.List;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.NewsServer;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class NewsApiTest {

	private HttpServer server;
	private String host;

	@Before
	public void startServer() throws Exception {
		server = NewsServer.start(0);
		host = "127.0.0.1:" + server.getAddress().getPort();
		System.setProperty("smyun.host", host);
	}

	@After
	public void stopServer() {
		server.stop(0);
		// Resets the static user after each test, since the tests set it.
		AppContext.user = "";
	}

	@Test
	public void newsAndHomeHoldTheItemsForTheUser() throws Exception {
		AppContext.user = "alice li";
		// For alice li the news list has one more item than bob's home list, which holds only the
		// items every user gets.
		assertEquals(List.of("飞云新闻上线", "今日天气：晴", "alice 的会员消息"), titles(AppContext.getInstance().loadNews()));
		AppContext.user = "bob";
		assertEquals(List.of("飞云新闻上线", "今日天气：晴"), titles(AppContext.getInstance().loadHome()));
	}

	private static List<String> titles(Result result) {
		return result.list.stream().map(news -> news.title).toList();
	}

	@Test
	public void updateIsTheNewestRelease() throws Exception {
		// Asking as version 1.0 with code 1 returns release 1.1 with code 2, with its download
		// link and log.
		Update update = NewsApi.fetchUpdate(AppContext.getInstance(), "1.0", 1);
		assertEquals(List.of(2, "1.1", "http://downloads.example/feiyun-1.1.apk", "修复若干问题"),
				List.of(update.versionCode, update.versionName, update.downloadUrl, update.updateLog));
	}

	@Test
	public void badStatusFailsAtOnceAndADownServerAfterRetries() {
		// Adding a path to the host makes the server answer 404, which fails at once with no
		// cause. A stopped server fails with ConnectException as the cause, but only after retries
		// lasting at least 2000 ms.
		System.setProperty("smyun.host", host + "/unknown");
		assertNull(assertThrows(AppException.class, AppContext.getInstance()::loadNews).getCause());
		System.setProperty("smyun.host", host);
		server.stop(0);
		long start = System.currentTimeMillis();
		assertTrue(assertThrows(AppException.class, AppContext.getInstance()::loadNews).getCause() instanceof ConnectException);
		assertTrue(System.currentTimeMillis() - start >= 2000);
	}
}
