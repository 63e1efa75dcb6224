/*
 * Builds route strings from the device id once, when the class is first loaded. Static fields
 * initialize in textual order, so getImei fills AppContext.imei before the second field reads it.
 */
package com.velberix.smyun.api;

import com.velberix.feiyun.app.AppContext;

import java.io.Serializable;

/**
 * 常用的地址
 */
public class Paths implements Serializable {

	public static final String indexPathByImei = "/Home/loop/index/id/"
			+ AppContext.getImei();

	public static final String indexPathByImeiField = "/Home/loop/index/id/"
			+ AppContext.imei;

}
