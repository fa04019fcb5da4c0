/*
 * Holds the logged-in account: phone-number user name, password, login flag, account key, and the
 * bound WeChat details such as nickname, avatar url, city, sex, access token and openid. It is
 * Serializable so User can keep it on the device. It does no checking of its own: each setter
 * stores its argument as given.
 */
package com.brabelia.client.bean;

import java.io.Serializable;

/**
 * 登录用户信息,由User保存在本地
 */
public class UserInfo implements Serializable {

	/** 用户名(手机号) */
	private String userName;
	/** 密码 */
	private String passWord;
	/** 是否已登录 */
	private boolean LOGIN;
	/** 账户标识 */
	private String AccountKey;
	/** 绑定的微信 */
	private String txtWeiXin;
	/** 微信昵称 */
	private String nickname;
	/** 微信头像 */
	private String headimgurl;
	/** 城市 */
	private String city;
	/** 性别 */
	private int sex;
	/** 微信授权access_token */
	private String access_token;
	/** 微信openid */
	private String openid;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

	/**
	 * The LOGIN flag is kept apart from the other fields; a filled-in account key does not by
	 * itself mark the user as logged in.
	 */
	public boolean isLOGIN() {
		return LOGIN;
	}

	public void setLOGIN(boolean LOGIN) {
		this.LOGIN = LOGIN;
	}

	public String getAccountKey() {
		return AccountKey;
	}

	public void setAccountKey(String AccountKey) {
		this.AccountKey = AccountKey;
	}

	public String getTxtWeiXin() {
		return txtWeiXin;
	}

	public void setTxtWeiXin(String txtWeiXin) {
		this.txtWeiXin = txtWeiXin;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getHeadimgurl() {
		return headimgurl;
	}

	public void setHeadimgurl(String headimgurl) {
		this.headimgurl = headimgurl;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}
}
