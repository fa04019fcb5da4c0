/*
 * Holds the parameters of one WeChat pay request: app ID, merchant ID, prepay ID, nonce,
 * timestamp, package value, signature and extra data, all as strings. It computes nothing: the
 * signature, nonce and timestamp are stored exactly as supplied.
 */
package com.brabelia.client.bean;

/**
 * 微信支付参数
 */
public class WXpayReq {

	/** 应用ID */
	private String appId;
	/** 商户号 */
	private String partnerId;
	/** 预支付交易会话ID */
	private String prepayId;
	/** 随机字符串 */
	private String nonceStr;
	/** 时间戳 */
	private String timeStamp;
	/** 扩展字段 */
	private String packageValue;
	/** 签名 */
	private String sign;
	/** 附加数据 */
	private String extData;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getPartnerId() {
		return partnerId;
	}

	public void setPartnerId(String partnerId) {
		this.partnerId = partnerId;
	}

	public String getPrepayId() {
		return prepayId;
	}

	public void setPrepayId(String prepayId) {
		this.prepayId = prepayId;
	}

	public String getNonceStr() {
		return nonceStr;
	}

	public void setNonceStr(String nonceStr) {
		this.nonceStr = nonceStr;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	/**
	 * timeStamp is a string, so a numeric time has to be turned into text before it is set.
	 */
	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public String getPackageValue() {
		return packageValue;
	}

	public void setPackageValue(String packageValue) {
		this.packageValue = packageValue;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getExtData() {
		return extData;
	}
}
