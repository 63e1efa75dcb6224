/*
 * Query parameters for fetchUpdate; buildUrl turns the int system into text with String.valueOf.
 */
package com.velberix.smyun.api;

import java.util.HashMap;

class VersionCheckParams extends HashMap {

	VersionCheckParams(String versionName, int system) {
		put("s", "/Home/loop/checkVersion");
		put("version", versionName);
		put("system", system);
	}
}
