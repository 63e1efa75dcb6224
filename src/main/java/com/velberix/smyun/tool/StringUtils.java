/*
 * Two static helpers: a null-or-blank check, and the installed package's versionCode read through
 * AppContext.
 */
package com.velberix.smyun.tool;

import com.velberix.feiyun.app.AppContext;

/** 字符串工具 */
public class StringUtils {

	/** 是否为null或空白 */
	public static boolean isEmpty(String input) {
		return input == null || input.trim().length() == 0;
	}

	/** 安装包的versionCode */
	public static int getVersionCode() {
		return AppContext.getInstance().getPackageInfo().versionCode;
	}
}
