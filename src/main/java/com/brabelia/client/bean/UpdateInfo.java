/*
 * Carries one version-update response: version, update action, download url and change text, all
 * as plain strings.
 */
package com.brabelia.client.bean;

/**
 * 版本更新信息
 */
public class UpdateInfo {

	/** 版本号 */
	private String version;
	/** 更新方式,1为强制更新 */
	private String action;
	/** 下载地址 */
	private String url;
	/** 更新内容 */
	private String content;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * action is a string, so the forced-update value "1" has to be compared as text, not as a
	 * number.
	 */
	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
