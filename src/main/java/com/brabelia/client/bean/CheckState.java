/*
 * Plain data holder for a merchant account's status: account name, full name, address, main
 * picture and account status. Each is a string with a getter and a setter and no checks.
 */
package com.brabelia.client.bean;

/**
 * No field has an initializer, so every getter returns null until its setter runs.
 */
public class CheckState {

	/** 账户名称 */
	private String txtAccountName;
	/** 商家全称 */
	private String txtFullName;
	/** 商家地址 */
	private String txtAddress;
	/** 商家主图 */
	private String txtMainPic;
	/** 账号状态 */
	private String txtAccountStatus;

	public String getTxtAccountName() {
		return txtAccountName;
	}

	public void setTxtAccountName(String txtAccountName) {
		this.txtAccountName = txtAccountName;
	}

	public String getTxtFullName() {
		return txtFullName;
	}

	public void setTxtFullName(String txtFullName) {
		this.txtFullName = txtFullName;
	}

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

	public String getTxtAccountStatus() {
		return txtAccountStatus;
	}

	public void setTxtAccountStatus(String txtAccountStatus) {
		this.txtAccountStatus = txtAccountStatus;
	}

}
