/*
 * Plain holder for one balance change: its time and its amount, both kept as strings with
 * unchecked accessors.
 */
package com.brabelia.client.bean;

public class Account {
	/**  变动时间 */
    private String txtChangeDateTime;
    /**  变动金额 */
	private String txtChangeAmount;
	public String getTxtChangeDateTime() {
		return txtChangeDateTime;
	}
	public void setTxtChangeDateTime(String txtChangeDateTime) {
		this.txtChangeDateTime = txtChangeDateTime;
	}
	public String getTxtChangeAmount() {
		return txtChangeAmount;
	}
	public void setTxtChangeAmount(String txtChangeAmount) {
		this.txtChangeAmount = txtChangeAmount;
	}
	
}
