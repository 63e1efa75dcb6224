package org.apache.cordova;

import android.util.Log;

/**
 * Stand-in for Cordova's CallbackContext (Cordova, the web container, is not served by Maven Central):
 * the members the app calls, logging what they are handed.
 */
public class CallbackContext {

	public void success(String message) {
		// Here success and error only log the message; Cordova's versions send it back to the
		// JavaScript callback.
		Log.i("CallbackContext", "success: " + message);
	}

	public void error(String message) {
		Log.i("CallbackContext", "error: " + message);
	}
}
