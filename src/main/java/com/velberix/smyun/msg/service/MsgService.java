/*
 * Polls for news on its own worker thread, which starts when the service is created, and posts one
 * notification for each news id not yet seen by this service instance. Each round loads the news
 * and then sleeps interval milliseconds. The loop ends when AppContext.serviceEnabled is false at
 * the top of a round, or when the sleep is interrupted. A failed load only skips that round.
 */
package com.velberix.smyun.msg.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.velberix.feiyun.R;
import com.velberix.feiyun.app.AppContext;
import com.velberix.feiyun.app.AppException;
import com.velberix.smyun.bean.Result;

import java.util.HashSet;
import java.util.Set;

/** MSG服务:子线程按轮拉取新闻,为每条未显示过的新闻发通知 */
public class MsgService extends Service implements Runnable {

	/** 两轮之间等待的毫秒数 */
	static long interval = 10 * 60 * 1000;

	/**
	 * Holds the ids already notified; add returns false for a repeat, so an item that stays in the
	 * list is shown only once.
	 */
	private final Set<Integer> shown = new HashSet<>();

	Thread worker;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(
				"msg", getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
		worker = new Thread(this);
		worker.start();
	}

	@Override
	public void run() {
		while (AppContext.serviceEnabled) {
			try {
				for (Result.News news : AppContext.getInstance().loadNews().list) {
					if (shown.add(news.id))
						show(news);
				}
			} catch (AppException e) {
				// 本轮跳过
			}
			try {
				Thread.sleep(interval);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	private void show(Result.News news) {
		Notification notification = new Notification.Builder(this, "msg")
				.setSmallIcon(android.R.drawable.stat_notify_chat)
				.setContentTitle(getString(R.string.app_name))
				.setContentText(news.title).build();
		getSystemService(NotificationManager.class).notify(news.id, notification);
	}
}
