/*
 * One row of an order list: order id, the merchant's main picture and name, the cost and the
 * review. All are strings with plain accessors.
 */
package com.brabelia.client.bean;

/**
 * 
 * 订单列表项
 * 
 */
public class OrderList {

	/** 订单编号 */
	private String txtOrderID;
	/** 主图 */
	private String txtMainPic;
	/** 商家名称 */
	private String txtFullName;
	/** 消费 金额 */
	private String txtCost;
	/** 评价 */
	private String txtReview;
	/**
	 * Unlike OrderDetails, these fields have no initializer, so each getter returns null until it
	 * is set; the amount is called cost here.
	 */
	public String getTxtOrderID() {
		return txtOrderID;
	}
	public void setTxtOrderID(String txtOrderID) {
		this.txtOrderID = txtOrderID;
	}
	public String getTxtMainPic() {
		return txtMainPic;
	}
	public void setTxtMainPic(String txtMainPic) {
		this.txtMainPic = txtMainPic;
	}
	public String getTxtFullName() {
		return txtFullName;
	}
	public void setTxtFullName(String txtFullName) {
		this.txtFullName = txtFullName;
	}
	public String getTxtCost() {
		return txtCost;
	}
	public void setTxtCost(String txtCost) {
		this.txtCost = txtCost;
	}
	public String getTxtReview() {
		return txtReview;
	}
	public void setTxtReview(String txtReview) {
		this.txtReview = txtReview;
	}

}
