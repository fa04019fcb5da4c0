/*
 * Carries a merchant's verified profile: names, business type and licence, address and contact
 * mobile, a main picture, five qualification picture slots, four info picture slots, coordinates
 * and an account key. It implements Serializable so the whole object can go through Java
 * serialization. Every field is a String, so all of them serialize with it. The class only stores
 * and returns values, with no validation or derived data.
 */
package com.brabelia.client.bean;

import java.io.Serializable;

/**
 * 认证后的用户信息
 *
 * */
public class MerchantInfo implements Serializable {

	/** 账号全称 */
	private String txtAccountName;
	/** 商家全称 */
	private String txtFullName;
	/** 行业 */
	private String txtBusinessType;
	/** 营业执照ID */
	private String txtBusinessLicense;
	/** 营业地址 */
	private String txtAddress;
	/** 联系人手机号 */
	private String txtContactMobileNO;
	/** 商品与服务主图 */
	private String txtMainPic;
	/** 资质证明1 */
	private String txtQualificationPic1;
	/** 资质证明2 */
	private String txtQualificationPic2;
	/** 资质证明3 */
	private String txtQualificationPic3;
	/** 资质证明4 */
	private String txtQualificationPic4;
	/** 资质证明5 */
	private String txtQualificationPic5;
	/** 照片1 */
	private String txtInfoPic1;
	/** 照片2 */
	private String txtInfoPic2;
	/** 照片3 */
	private String txtInfoPic3;
	/** 照片4 */
	private String txtInfoPic4;
	/** 经度 */
	private String txtLongitude;
	/** 纬度 */
	private String txtLatitude;

	/** 账号Key */
	private String AccountKey;

	/**
	 * Getter and setter pairs hold no checks, so any string, including null, is stored exactly as
	 * given.
	 */
	public String getTxtContactMobileNO() {
		return txtContactMobileNO;
	}

	public void setTxtContactMobileNO(String txtContactMobileNO) {
		this.txtContactMobileNO = txtContactMobileNO;
	}

	public String getTxtAccountName() {
		return txtAccountName;
	}

	/**
	 * No field has a default value, so each one reads null until its setter runs.
	 */
	public void setTxtAccountName(String txtAccountName) {
		this.txtAccountName = txtAccountName;
	}

	public String getTxtFullName() {
		return txtFullName;
	}

	public void setTxtFullName(String txtFullName) {
		this.txtFullName = txtFullName;
	}

	public String getTxtBusinessType() {
		return txtBusinessType;
	}

	public void setTxtBusinessType(String txtBusinessType) {
		this.txtBusinessType = txtBusinessType;
	}

	public String getTxtBusinessLicense() {
		return txtBusinessLicense;
	}

	public void setTxtBusinessLicense(String txtBusinessLicense) {
		this.txtBusinessLicense = txtBusinessLicense;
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

	/**
	 * The five qualification pictures are separate fields rather than a list, so code that fills
	 * or reads them must name each slot, and any unused slot stays null.
	 */
	public String getTxtQualificationPic1() {
		return txtQualificationPic1;
	}

	public void setTxtQualificationPic1(String txtQualificationPic1) {
		this.txtQualificationPic1 = txtQualificationPic1;
	}

	public String getTxtQualificationPic2() {
		return txtQualificationPic2;
	}

	public void setTxtQualificationPic2(String txtQualificationPic2) {
		this.txtQualificationPic2 = txtQualificationPic2;
	}

	public String getTxtQualificationPic3() {
		return txtQualificationPic3;
	}

	public void setTxtQualificationPic3(String txtQualificationPic3) {
		this.txtQualificationPic3 = txtQualificationPic3;
	}

	public String getTxtQualificationPic4() {
		return txtQualificationPic4;
	}

	public void setTxtQualificationPic4(String txtQualificationPic4) {
		this.txtQualificationPic4 = txtQualificationPic4;
	}

	public String getTxtQualificationPic5() {
		return txtQualificationPic5;
	}

	public void setTxtQualificationPic5(String txtQualificationPic5) {
		this.txtQualificationPic5 = txtQualificationPic5;
	}

	/**
	 * The four info pictures follow the same separate-slot pattern.
	 */
	public String getTxtInfoPic1() {
		return txtInfoPic1;
	}

	public void setTxtInfoPic1(String txtInfoPic1) {
		this.txtInfoPic1 = txtInfoPic1;
	}

	public String getTxtInfoPic2() {
		return txtInfoPic2;
	}

	public void setTxtInfoPic2(String txtInfoPic2) {
		this.txtInfoPic2 = txtInfoPic2;
	}

	public String getTxtInfoPic3() {
		return txtInfoPic3;
	}

	public void setTxtInfoPic3(String txtInfoPic3) {
		this.txtInfoPic3 = txtInfoPic3;
	}

	public String getTxtInfoPic4() {
		return txtInfoPic4;
	}

	public void setTxtInfoPic4(String txtInfoPic4) {
		this.txtInfoPic4 = txtInfoPic4;
	}

	/**
	 * Longitude and latitude are held as strings, so any distance calculation has to parse them
	 * first.
	 */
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

	/**
	 * The field name starts with a capital letter, but the accessors are getAccountKey and
	 * setAccountKey. Bean introspection therefore sees a property named accountKey, while
	 * field-based serializers see AccountKey.
	 */
	public String getAccountKey() {
		return AccountKey;
	}

	/**
	 * The parameter name is lower case, so this plain assignment reaches the field without needing
	 * this.
	 */
	public void setAccountKey(String accountKey) {
		AccountKey = accountKey;
	}

}
