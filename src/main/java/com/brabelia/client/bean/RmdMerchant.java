/*
 * Holds one recommended merchant for display: main picture, full name, address, discount, distance
 * with its unit, and the merchant's id.
 */
package com.brabelia.client.bean;

/** 
 * 推荐商家
 * 
*/
public class RmdMerchant {

	/** 主图 */
	private String txtMainPic;
	/** 商家全称 */
	private String txtFullName;
	/** 商家地址 */
	private String txtAddress;
	/** 优惠 */
	private Double txtDiscount;
	/** 距离 */
	private int txtDistance;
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
	 * The discount is a boxed Double that may be null, and it is returned unchanged.
	 */
	public Double getTxtDiscount() {
		return txtDiscount;
	}

	public void setTxtDiscount(Double txtDiscount) {
		this.txtDiscount = txtDiscount;
	}

	/**
	 * Distance is a primitive int, so it reads 0 when never set and cannot hold fractions. Any
	 * fractional distance has to be expressed as a whole number in a smaller unit stored in
	 * txtDistanceUnit.
	 */
	public int getTxtDistance() {
		return txtDistance;
	}

	public void setTxtDistance(int txtDistance) {
		this.txtDistance = txtDistance;
	}

	public String getTxtDistanceUnit() {
		return txtDistanceUnit;
	}

	public void setTxtDistanceUnit(String txtDistanceUnit) {
		this.txtDistanceUnit = txtDistanceUnit;
	}
	 
}
