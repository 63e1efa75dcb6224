/*
 * Plays two roles. As a checked exception, it tags network failures with a type byte and an
 * optional HTTP status; wrap and the from* factories build this form. As a thread-wide uncaught
 * exception handler, built by getAppExceptionHandler, it remembers the handler that was the
 * default before it. On a crash it asks ActivityCollector for the current activity, and only when
 * there is none does it pass the crash to that earlier handler.
 */
package com.velberix.feiyun.app;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.UnknownHostException;

import org.apache.commons.httpclient.HttpException;

/**
 * 全局异常处理
 */
public class AppException extends Exception implements Thread.UncaughtExceptionHandler {

	/** 记录类型 */
	private byte type;
	/**
	 * HTTP status for type 3, and 0 for every other type.
	 */
	private int code;
	/** 系统默认的UncaughtException处理类 */
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private AppException(byte type,int code,Exception excp){
		super(excp);
		this.type = type;
		this.code = code;
	}

	/**
	 * 空构造被私有化
	 */
	private AppException() {
		// Records the default handler in place at the moment of construction.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	/**
	 * 获取APP异常崩溃处理对象
	 * @return
	 */
	public static AppException getAppExceptionHandler() {
		return new AppException();
	}

	/**
	 * APP Http异常（提供给外部的接口实例化 ）
	 * @param e
	 * @return
	 */
	public static AppException fromException(Exception e){
		// Type 4 is also the fallback used by wrap.
		return new AppException((byte) 4, 0, e);
	}

	/**
	 * APP Socket异常（提供给外部的接口实例化 ）
	 * @param e
	 * @return
	 */
	public static AppException fromSocket(Exception e){
		return new AppException((byte) 2, 0, e);
	}

	/**
	 * APP Http状态码异常（提供给外部的接口实例化 ）
	 * @param code
	 * @return
	 */
	public static AppException fromStatus(int code){
		// There is no cause here; the status code carries the failure.
		return new AppException((byte) 3, code, null);
	}

	private String buildReport(Context ctx, Throwable ex) {
		// This cast only works if the application object is an AppContext.
		AppContext appContext = (AppContext) ctx.getApplicationContext();
		PackageInfo pi = appContext.getPackageInfo();
		final StringBuffer sb = new StringBuffer();
		// getPackageInfo never returns null, so this line still works after a failed lookup and
		// prints null(0).
		sb.append("Version: " + pi.versionName + "(" + pi.versionCode + ")\n");
		sb.append("Android: " + Build.VERSION.RELEASE + "(" + Build.MODEL
				+ ")\n");
		sb.append("Exception: " + ex.getMessage() + "\n");
		StackTraceElement[] stackTrace = ex.getStackTrace();
		for (int i = 0; i < stackTrace.length; i++) {
			sb.append(stackTrace[i].toString() + "\n");
		}
		return sb.toString();
	}

	/**
	 * 处理异常
	 * @param ex
	 * @return
	 */
	private boolean handleCrash(Throwable ex) {
		// Returning false, either here or when no activity is current, makes uncaughtException
		// hand the crash to the earlier handler.
		if (ex == null)
			return false;
		final ActivityCollector actManager = ActivityCollector.getInstance();// 获取activity管理实例
		final Activity activity = actManager.currentActivity(); // 获取当前Activity对象
		if (activity == null)
			return false;
		// 构建异常报告
		buildReport(activity, ex);
		new LooperThread(this).start() ;// 开启Looper();
		return true ;
	}

	/**
	 * 捕获异常并处理
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// When handleCrash returns true, the earlier handler is not called.
		if (!handleCrash(ex) && mDefaultHandler != null)
			mDefaultHandler.uncaughtException(thread, ex);
	}

	public static AppException wrap(Exception e) {

		// This check comes before the SocketException one because ConnectException is a subclass
		// of SocketException and would otherwise get type 2.
		if (e instanceof UnknownHostException
				|| e instanceof ConnectException) {
			return new AppException((byte) 1, 0, e);
		}else if(e instanceof HttpException){
			return fromException(e) ;
		}
		else if (e instanceof SocketException) {
			return fromSocket(e);
		}

		return fromException(e);
	}

}
