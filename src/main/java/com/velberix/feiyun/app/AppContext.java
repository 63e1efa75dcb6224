/*
 * Holds the app's shared state: static user fields, a payment tool created on first use, a message
 * service manager and a Cordova callback slot. onCreate registers the instance, restores saved
 * user settings, installs the crash handler and activity tracker, then starts the message service
 * if it is not already running. Other code reads the static fields directly. Network loads go
 * through loadNews and loadHome, which pass this object to NewsApi.
 */
package com.velberix.feiyun.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.velberix.smyun.api.NewsApi;
import com.velberix.smyun.bean.Products;
import com.velberix.smyun.bean.Result;
import com.velberix.smyun.msg.service.MsgServiceManager;
import com.velberix.smyun.tool.AlipayTool;
import com.velberix.smyun.tool.StringUtils;

import org.apache.cordova.CallbackContext;

/**
 * 全局应用程序类
 * 
 */
public class AppContext extends Application {

	public static CallbackContext callbackContext;
	/**
	 * 静态上下文对象
	 */
	public static Context appContext;

	public static AlipayTool alipayTool;

	/**
	 * Reads the device id only when the cached value is null or empty. If the telephony call
	 * throws, the empty string is stored, so the next call asks again. getInstance must already be
	 * set, which onCreate does first.
	 */
	public static String getImei() {
		if (imei == null || imei.equals("")) {
			TelephonyManager tm = (TelephonyManager) getInstance()
					.getSystemService(TELEPHONY_SERVICE);
			// This local shadows the static field and is copied back into it below.
			String imei = "";
			try {
				imei = tm.getDeviceId();
			} catch (Exception e) {
				Log.i("error", e.getMessage());
			}
			AppContext.imei = imei;
		}
		return imei;
	}

	/**
	 * Both steps act on the single instance returned by getAlipayTool.
	 */
	public void pay(Products products) {
		getAlipayTool().setProducts(products);
		getAlipayTool().alipay();
	}

	public static CallbackContext getCallbackContext() {
		return callbackContext;
	}

	public static void setCallbackContext(CallbackContext callbackContext) {
		AppContext.callbackContext = callbackContext;
	}

	/**
	 * Created on first use and reused after that.
	 */
	public static AlipayTool getAlipayTool() {
		if (alipayTool == null) {
			alipayTool = new AlipayTool();
		}
		return alipayTool;
	}

	/**
	 * MSG服务类
	 */
	private MsgServiceManager msgService;

	public static AppContext getInstance() {
		return instance;
	}

	private static AppContext instance;

	/**
	 * imei;
	 */
	public static String imei = "";

	/**
	 * Msg Service Class
	 */
	public static String msgServiceClass = "com.velberix.smyun.msg.service.MsgService";

	public static int userId = 0;

	/**
	 * user's userid ;
	 */
	public static String user = "";

	/**
	 * Version code last recorded by AppStart. It stays 0 until saved, so the first launch counts
	 * as a newer version.
	 */
	public static int cacheVersion = 0;

	public static boolean serviceEnabled = true;

	/**
	 * 获取MSG服务类
	 * 
	 * @return MsgService
	 */
	public MsgServiceManager getMsgService() {
		// Built once with appContext, so this needs onCreate to have set that field.
		if (msgService == null) {
			msgService = new MsgServiceManager(appContext, msgServiceClass);
		}
		return msgService;
	}

	/**
	 * 初始化用户配置信息
	 */
	public void loadPrefs() {
		// Each key falls back to the current static value, so a missing key leaves the in-memory
		// default as it is.
		SharedPreferences sp = getSharedPreferences("smyun", MODE_PRIVATE);
		AppContext.userId = sp.getInt("user_id", AppContext.userId);
		AppContext.imei = sp.getString("MIEI", AppContext.imei);
		AppContext.user = sp.getString("user", AppContext.user);
		AppContext.cacheVersion = sp.getInt("cacheVersion",
				AppContext.cacheVersion);
	}

	/**
	 * 保存用户配置信息
	 */
	public void savePrefs() {
		SharedPreferences.Editor editor = getSharedPreferences("smyun",
				MODE_PRIVATE).edit();
		editor.putInt("user_id", AppContext.userId);
		editor.putString("MIEI", AppContext.imei);
		editor.putString("user", AppContext.user);
		editor.putInt("cacheVersion", AppContext.cacheVersion);
		// commit writes synchronously, and the reload then reads back the values just stored.
		editor.commit();
		loadPrefs();
	}

	/**
	 * 获取App安装包信息
	 * 
	 * @return
	 */
	public PackageInfo getPackageInfo() {
		PackageInfo info = null;
		try {
			info = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace(System.err);
		}
		// Never returns null. If the lookup fails, an empty PackageInfo is returned, with a null
		// versionName and a versionCode of 0.
		if (info == null)
			info = new PackageInfo();
		return info;
	}

	/**
	 * 获取网络类型
	 * 
	 * @return
	 */
	public int getNetworkType() {
		// Codes: 0 means no active network or an unhandled type, 1 is Wi-Fi, 2 is mobile with any
		// other extra info, and 3 is mobile whose extra info is "cmnet" in any case. For example,
		// "CMNET" lowercases and gives 3, while mobile with empty extra info stays 0.
		int netType = 0;
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		if (networkInfo == null) {
			return netType;
		}
		int nType = networkInfo.getType();
		if (nType == ConnectivityManager.TYPE_MOBILE) {
			String extraInfo = networkInfo.getExtraInfo();
			if (!StringUtils.isEmpty(extraInfo)) {
				if (extraInfo.toLowerCase().equals("cmnet")) {
					netType = 3;
				} else {
					netType = 2;
				}
			}
		} else if (nType == ConnectivityManager.TYPE_WIFI) {
			netType = 1;
		}
		return netType;
	}

	/**
	 * @return
	 * @throws AppException
	 */
	public Result loadNews() throws AppException {
		return NewsApi.fetchNews(this);
	}

	public Result loadHome() throws AppException {
		return NewsApi.fetchHome(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// instance and appContext are set first because getMsgService and getImei depend on them.
		instance = this;
		appContext = getApplicationContext();
		// Restores saved fields before any activity reads them, such as AppStart's cacheVersion
		// check.
		loadPrefs();
		// getAppExceptionHandler records the current default handler before this call replaces it,
		// so a crash can still be passed on to it.
		Thread.setDefaultUncaughtExceptionHandler(AppException.getAppExceptionHandler());
		registerActivityLifecycleCallbacks(ActivityCollector.getInstance());
		if (!getInstance().getMsgService().isRunning()) {
			getInstance().getMsgService().start();
			System.out.println("开启服务");
		}
	}
}
