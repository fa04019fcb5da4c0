/*
 * Describes one push message: a numeric type, its text and a related order ID. Being Serializable,
 * it can go into an Intent or Bundle as a single extra.
 */
package com.brabelia.client.bean;

import java.io.Serializable;

/**
 * 推送消息
 */
public class XGNofity implements Serializable {

	/** 消息类型 */
	private int type;
	/** 消息内容 */
	private String content;
	/** 订单ID */
	private String orderID;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getOrderID() {
		return orderID;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}
}
