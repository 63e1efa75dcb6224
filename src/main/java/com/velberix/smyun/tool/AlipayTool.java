/*
 * Pays for the products set beforehand. It builds an order string, runs the SDK's pay call off the
 * UI thread with the current activity, and reports the raw answer through AppContext's callback
 * context, as success only when the answer contains the paid status.
 */
package com.velberix.smyun.tool;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.velberix.feiyun.app.ActivityCollector;
import com.velberix.feiyun.app.AppContext;
import com.velberix.smyun.bean.Products;

import org.apache.cordova.CallbackContext;

/** 支付宝支付 */
public class AlipayTool {

	/** 支付成功的状态 */
	private static final String PAID = "resultStatus={9000}";

	private Products products;

	public void setProducts(Products products) {
		this.products = products;
	}

	/** 在子线程中通过支付宝SDK支付,结果交给CallbackContext */
	public void alipay() {
		// setProducts must come first, or products is null here; the current time in milliseconds
		// serves as out_trade_no.
		final String orderInfo = "out_trade_no=\"" + System.currentTimeMillis()
				+ "\"&subject=\"" + products.subject + "\"&body=\""
				+ products.body + "\"&total_fee=\"" + products.price + "\"";
		final Activity activity = ActivityCollector.getInstance().currentActivity();
		new Thread(() -> {
			String result = new PayTask(activity).pay(orderInfo, true);
			// The callback is read after pay returns, not when alipay was called.
			CallbackContext callback = AppContext.getCallbackContext();
			if (result.contains(PAID))
				callback.success(result);
			else
				callback.error(result);
		}).start();
	}
}
