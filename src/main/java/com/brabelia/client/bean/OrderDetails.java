/*
 * Holds one order's full detail: order id, order amount, discount amount, amount paid, creation
 * time and review, plus the merchant's coordinates, address and phone.
 */
package com.brabelia.client.bean;

/**
 * 
 * 订单详情
 * 
 */
public class OrderDetails {

	/** 订单编号 */
	private String txtOrderID = "";
	/** 订单金额 */
	private String txtOrderAmount= "";
	/** 抵扣金额 */
	private String txtDiscountAmount= "";
	/** 实付金额 */
	private String txtPaidAmount= "";
	/** 下单时间 */
	private String txtCreateDateTime= "";
	/** 评价 */
	private String txtReview= "";
	
	/** 商家经度 */
	private String txtLongitude = "";
	/** 商家纬度 */
	private String txtLatitude = "";
	/** 商家地址 */
	private String txtAddress = "";
	/** 商家电话 */
	private String txtPhone = "";

	/**
	 * Every field starts as an empty string, so getters return "" instead of null until a setter
	 * stores something else. Passing null to a setter does make the getter return null.
	 */
	public String getTxtPhone() {
		return txtPhone;
	}

	public void setTxtPhone(String txtPhone) {
		this.txtPhone = txtPhone;
	}

	public String getTxtReview() {
		return txtReview;
	}

	public void setTxtReview(String txtReview) {
		this.txtReview = txtReview;
	}

	public String getTxtLongitude() {
		return txtLongitude;
	}

	public void setTxtLongitude(String txtLongitude) {
		this.txtLongitude = txtLongitude;
	}

	public String getTxtLatitude() {
		return txtLatitude;
	}

	public void setTxtLatitude(String txtLatitude) {
		this.txtLatitude = txtLatitude;
	}

	public String getTxtAddress() {
		return txtAddress;
	}

	public void setTxtAddress(String txtAddress) {
		this.txtAddress = txtAddress;
	}

	public String getTxtOrderID() {
		return txtOrderID;
	}
	
	public void setTxtOrderID(String txtOrderID) {
		this.txtOrderID = txtOrderID;
	}

	public String getTxtOrderAmount() {
		return txtOrderAmount;
	}

	public void setTxtOrderAmount(String txtOrderAmount) {
		this.txtOrderAmount = txtOrderAmount;
	}

	/**
	 * Amounts are strings, and nothing here ties the paid amount to the order amount minus the
	 * discount. For example, 100, 20 and 80 are stored as three independent values.
	 */
	public String getTxtPaidAmount() {
		return txtPaidAmount;
	}

	public void setTxtPaidAmount(String txtPaidAmount) {
		this.txtPaidAmount = txtPaidAmount;
	}

	public String getTxtDiscountAmount() {
		return txtDiscountAmount;
	}

	public void setTxtDiscountAmount(String txtDiscountAmount) {
		this.txtDiscountAmount = txtDiscountAmount;
	}

	/**
	 * The creation time is kept as the string given, with no date parsing.
	 */
	public String getTxtCreateDateTime() {
		return txtCreateDateTime;
	}

	public void setTxtCreateDateTime(String txtCreateDateTime) {
		this.txtCreateDateTime = txtCreateDateTime;
	}

}
