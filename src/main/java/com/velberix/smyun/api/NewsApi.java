/*
 * Fetches news, home and version-check data from one server endpoint over HTTP GET. Each public
 * fetch builds a query URL from a parameter map, reads the body through requestBody with retries,
 * and hands the text to a parser. Every exception leaves as an AppException. One that is already
 * an AppException passes through unchanged; any other goes through AppException.wrap so its
 * network cause is classified.
 */
package com.velberix.smyun.api;

import com.velberix.feiyun.app.AppContext;
import com.velberix.feiyun.app.AppException;
import com.velberix.smyun.bean.Result;
import com.velberix.smyun.bean.Update;

import android.net.Uri;

import java.io.IOException;
import java.util.Map;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.GetMethod;

/**
 * 客户端 api接口类
 * 
 */
public class NewsApi {

	/**
	 * 服务器地址(host[:port]),由系统属性 smyun.host 设定
	 */
	private static String host() {
		// The smyun.host system property overrides the default. It is read on every call and also
		// used for the Host header.
		return System.getProperty("smyun.host", "203.0.113.10");
	}

	/**
	 * 获取新闻列表
	 * 
	 * @return
	 * @throws AppException
	 */
	public static Result fetchNews(AppContext appContext) throws AppException {
		String url = buildUrl("http://" + host() + "/smyun/news/index.php?", new UserQueryParams());
		try {
			String resultStr = requestBody(appContext, url);

			// json解析
			return Result.parse(resultStr);
		} catch (Exception e) {
			// An AppException from requestBody, such as a non-200 status, keeps its type instead
			// of being wrapped again.
			if (e instanceof AppException)
				throw (AppException) e;
			throw AppException.wrap(e);
		}

	}

	/**
	 * 请求APK版本信息
	 * 
	 * @return
	 */
	public static Update fetchUpdate(AppContext appContext,
			String versionName, int system) throws AppException {
		String url = buildUrl("http://" + host() + "/smyun/news/index.php?", new VersionCheckParams(
				versionName, system));
		try {
			// json解析
			return Update.parse(requestBody(appContext, url));
		} catch (Exception e) {
			if (e instanceof AppException)
				throw (AppException) e;
			throw AppException.wrap(e);
		}
	}

	private static String requestBody(AppContext appContext, String url)
			throws AppException {
		// 数据处理
		String sReturn = "";
		// Makes at most three attempts. An HttpException or IOException increments time, waits 1 s
		// and retries while time < 3; the third failure is thrown. Example: fail, fail, succeed
		// returns the third body after about 2 s of waiting.
		int time = 0;
		do {
			GetMethod getMethod = null;
			try {
				// httpClient对象
				HttpClient httpClient = createClient();
				// 设置 请求的 conn 创建类型
				getMethod = createGet(url, null, null);

				// 发起 Get 请求
				int statusCode = httpClient.executeMethod(getMethod);

				// 判断访问的状态码
				if (statusCode != HttpStatus.SC_OK) {
					// The catches below do not catch this, so a bad status is thrown at once with
					// no retry; finally still releases the connection.
					throw AppException.fromStatus(statusCode);
				}

				// 获取 body str
				sReturn = getMethod.getResponseBodyAsString();
				break;
			} catch (HttpException e) {
				time++;
				if (time < 3) {
					try {
						// An interrupt during the wait is ignored and the retry goes ahead.
						Thread.sleep(1000);
					} catch (InterruptedException e1) {
					}
					continue;
				}
				e.printStackTrace();
				// 网络异常
				throw AppException.fromException(e);
			} catch (IOException e) {
				time++;
				if (time < 3) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e1) {
					}
					continue;
				}
				e.printStackTrace();
				// 网络异常
				throw AppException.wrap(e);
			} finally {
				// Runs on success, retry and throw alike, so every attempt releases its
				// connection.
				if (getMethod != null)
					getMethod.releaseConnection();
			}
		} while (time < 3);
		// Strips all control characters, newlines included, before the text is parsed.
		return sReturn.replaceAll("\\p{Cntrl}", "");
	}

	private static String buildUrl(final String url, final Map params) {
		final StringBuilder sb = new StringBuilder(url);
		// Adds '?' only if it is absent and appends each entry as &name=value, URI-encoding the
		// value, then collapses the leading "?&". Example: base ...index.php? with s=/x becomes
		// ...index.php?&s=%2Fx and then ...index.php?s=%2Fx. Names are not encoded, and HashMap
		// order is unspecified.
		if (sb.indexOf("?") < 0)
			sb.append('?');

		for (final Object name : params.keySet()) {
			sb.append('&').append(name).append('=')
					.append(Uri.encode(String.valueOf(params.get(name))));
		}
		return sb.toString().replace("?&", "?");
	}

	/**
	 * 创建 HttpClient 对象
	 * 
	 * @return
	 */
	private static HttpClient createClient() {
		// httpClient对象
		HttpClient httpClient = new HttpClient();
		// 创建对象
		httpClient.getHttpConnectionManager().getParams()
				.setConnectionTimeout(20 * 1000);
		// Both connecting and reading time out after 20 s.
		httpClient.getHttpConnectionManager().getParams()
				.setSoTimeout(20 * 1000);
		httpClient.getParams().setContentCharset("UTF-8");
		return httpClient;
	}

	/**
	 * 创建 GetMethod
	 * 
	 * @param url
	 * @param cookie
	 * @param referer
	 * @return
	 */
	private static GetMethod createGet(String url, String cookie, String referer) {
		// Get 请求
		GetMethod getMethod = new GetMethod(url);
		// 获取请求超时
		getMethod.getParams().setSoTimeout(20 * 1000);
		// The Host header repeats host(), including any port given in the property.
		getMethod.setRequestHeader("Host",
				host());
		getMethod.setRequestHeader("Connection", "Keep-Alive");
		return getMethod;
	}

	/**
	 * @return
	 * @throws AppException
	 */
	public static Result fetchHome(AppContext appContext) throws AppException {
		// Same endpoint as fetchNews, but built from UserInfoParams.
		String url = buildUrl("http://" + host() + "/smyun/news/index.php?", new UserInfoParams());

        try {
            String resultStr = requestBody(appContext, url);

            // json解析
            return Result.parse(resultStr);
        } catch (Exception e) {
            if (e instanceof AppException)
                throw (AppException) e;
            throw AppException.wrap(e);
        }  	
	}

}
