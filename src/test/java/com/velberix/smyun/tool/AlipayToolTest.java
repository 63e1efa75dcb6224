/*
 * Runs AppContext.pay under Robolectric and reads the first line logged by CallbackContext. The
 * PayTask stub answers unpaid by default, and PaidPayTask shadows it in one test.
 */
package com.velberix.smyun.tool;

import com.alipay.sdk.app.PayTask;
import com.velberix.feiyun.app.AppContext;
import com.velberix.feiyun.app.AppStart;
import com.velberix.smyun.bean.Products;

import org.apache.cordova.CallbackContext;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.*;

/**
 * Instrumenting com.alipay.sdk lets Robolectric put PaidPayTask in place of PayTask.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.alipay.sdk")
public class AlipayToolTest {

	/** Test-only: the SDK answers paid, with the order. */
	@Implements(PayTask.class)
	public static class PaidPayTask {
		@Implementation
		protected String pay(String orderInfo, boolean showLoading) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "}";
		}
	}

	@Test
	public void unpaidAnswerGoesToError() throws Exception {
		assertEquals("error: resultStatus={6001};memo={用户取消};result={}", pay());
	}

	@Test
	@Config(shadows = PaidPayTask.class)
	public void paidAnswerGoesToSuccess() throws Exception {
		// The paid answer echoes the order, so its tail shows the subject, body and price quoted
		// as AlipayTool builds them.
		assertTrue(pay().matches("success: resultStatus=\\{9000}.*&subject=\"会员\"&body=\"一年会员\"&total_fee=\"30.00\"}"));
	}

	private static String pay() throws InterruptedException {
		Robolectric.buildActivity(AppStart.class).setup();
		AppContext.setCallbackContext(new CallbackContext());
		AppContext.getInstance().pay(new Products("会员", "一年会员", "30.00"));
		// The answer arrives on another thread, so this polls up to 100 times, every 50 ms, for
		// the first log line.
		for (int i = 0; i < 100 && ShadowLog.getLogsForTag("CallbackContext").isEmpty(); i++)
			Thread.sleep(50);
		return ShadowLog.getLogsForTag("CallbackContext").get(0).msg;
	}
}
