/*
 * Parses a version-check JSON reply into its four fields.
 */
package com.velberix.smyun.bean;

import org.json.JSONException;
import org.json.JSONObject;

/** 版本更新信息 */
public class Update {

	public int versionCode;
	public String versionName;
	public String downloadUrl;
	public String updateLog;

	public static Update parse(String json) throws JSONException {
		JSONObject obj = new JSONObject(json);
		Update update = new Update();
		update.versionCode = obj.getInt("versionCode");
		update.versionName = obj.getString("versionName");
		update.downloadUrl = obj.getString("downloadUrl");
		// Only updateLog may be absent: optString then gives an empty string, while the getters
		// above throw JSONException.
		update.updateLog = obj.optString("updateLog");
		return update;
	}
}
