package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the Alipay SDK's PayTask (a billing service): logs the order and always answers unpaid.
 */
public class PayTask {

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo, boolean showLoading) {
		Log.i("PayTask", "order: " + orderInfo);
		// Ignores its arguments and returns a fixed unpaid answer, whereas the SDK's pay runs the
		// payment flow.
		return "resultStatus={6001};memo={用户取消};result={}";
	}
}
