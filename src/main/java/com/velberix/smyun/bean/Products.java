/*
 * Holds the subject, body and price of one purchase, which AlipayTool quotes into its order
 * string.
 */
package com.velberix.smyun.bean;

/** 购买的商品 */
public class Products {

	public String subject;
	public String body;
	/** 价格(元) */
	public String price;

	public Products(String subject, String body, String price) {
		this.subject = subject;
		this.body = body;
		this.price = price;
	}
}
