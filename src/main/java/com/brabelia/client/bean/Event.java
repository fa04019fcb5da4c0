/*
 * Describes one merchant promotion: id, title, start and end dates, a discount, content text and
 * the owning merchant's id.
 */
package com.brabelia.client.bean;

public class Event {

	/************************************** 活动详情 **************************************/
	/** 活动ID */
	private String txtID;
	/** 活动标题 */
	private String txtTitle;
	/** 活动开始时间 */
	private String txtDateStart;
	/** 活动结束时间 */
	private String txtDateEnd;
	/** 活动优惠 */
	private Double txtDiscount;
	/** 活动内容 */
	private String txtContent;
	/** 商家ID */
	private String txtMerchantsID;

	public String getTxtID() {
		return txtID;
	}

	public void setTxtID(String txtID) {
		this.txtID = txtID;
	}

	public String getTxtTitle() {
		return txtTitle;
	}

	public void setTxtTitle(String txtTitle) {
		this.txtTitle = txtTitle;
	}

	public String getTxtDateStart() {
		return txtDateStart;
	}

	/**
	 * Dates are kept as plain strings; nothing here parses them or checks that the start comes
	 * before the end.
	 */
	public void setTxtDateStart(String txtDateStart) {
		this.txtDateStart = txtDateStart;
	}

	public String getTxtDateEnd() {
		return txtDateEnd;
	}

	public void setTxtDateEnd(String txtDateEnd) {
		this.txtDateEnd = txtDateEnd;
	}

	/**
	 * The discount is a boxed Double, so it may be null, and unboxing a null value into a double
	 * throws NullPointerException.
	 */
	public Double getTxtDiscount() {
		return txtDiscount;
	}

	public void setTxtDiscount(Double txtDiscount) {
		this.txtDiscount = txtDiscount;
	}

	public String getTxtContent() {
		return txtContent;
	}

	public void setTxtContent(String txtContent) {
		this.txtContent = txtContent;
	}

	public String getTxtMerchantsID() {
		return txtMerchantsID;
	}

	public void setTxtMerchantsID(String txtMerchantsID) {
		this.txtMerchantsID = txtMerchantsID;
	}

}
