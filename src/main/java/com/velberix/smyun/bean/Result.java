/*
 * Parses the news-list JSON into News items, each with an id and a title, kept in array order.
 */
package com.velberix.smyun.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** 新闻列表结果 */
public class Result {

	public final List<News> list = new ArrayList<>();

	public static class News {
		public int id;
		public String title;
	}

	/**
	 * A missing list, id or title, or an id that is not numeric, throws JSONException rather than
	 * being skipped; an empty array gives an empty list.
	 */
	public static Result parse(String json) throws JSONException {
		JSONObject obj = new JSONObject(json);
		Result result = new Result();
		JSONArray array = obj.getJSONArray("list");
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			News news = new News();
			news.id = item.getInt("id");
			news.title = item.getString("title");
			result.list.add(news);
		}
		return result;
	}
}
