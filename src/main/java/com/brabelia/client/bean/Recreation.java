/*
 * List item for an entertainment venue: main picture, name, address, discount, distance with its
 * unit, and the merchant's id.
 */
package com.brabelia.client.bean;

/**
 * Has the same fields as RmdMerchant, except that distance is a string here and an int there.
 */
public class Recreation {

	/**********************  娱乐场列表实体类  *********************/
	
	
	/** 主图 */
	private String txtMainPic;
	/** 商家名称 */
	private String txtFullName;
	/** 商家地址 */
	private String txtAddress;
	/** 优惠 */
	private Double txtDiscount;
	/** 距离 */
	private String txtDistance;
	/** 距离单位 */
	private String txtDistanceUnit;
	/** 商家ID */
	private String txtID;

	public String getTxtAddress() {
		return txtAddress;
	}

	public void setTxtAddress(String txtAddress) {
		this.txtAddress = txtAddress;
	}
	
	/**
	 * Distance is a string and its unit is kept in a separate field, e.g. "1.2" with "km", so the
	 * two must be read together to show a distance.
	 */
	public String getTxtDistance() {
		return txtDistance;
	}

	public void setTxtDistance(String txtDistance) {
		this.txtDistance = txtDistance;
	}

	public String getTxtDistanceUnit() {
		return txtDistanceUnit;
	}

	public void setTxtDistanceUnit(String txtDistanceUnit) {
		this.txtDistanceUnit = txtDistanceUnit;
	}

	public String getTxtMainPic() {
		return txtMainPic;
	}

	public void setTxtMainPic(String txtMainPic) {
		this.txtMainPic = txtMainPic;
	}

	public String getTxtID() {
		return txtID;
	}

	public void setTxtID(String txtID) {
		this.txtID = txtID;
	}

	public String getTxtFullName() {
		return txtFullName;
	}

	public void setTxtFullName(String txtFullName) {
		this.txtFullName = txtFullName;
	}

	/**
	 * The discount is a boxed Double that may be null, and unboxing a null value throws
	 * NullPointerException.
	 */
	public Double getTxtDiscount() {
		return txtDiscount;
	}

	public void setTxtDiscount(Double txtDiscount) {
		this.txtDiscount = txtDiscount;
	}

}
