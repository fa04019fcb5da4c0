/*
 * Holds one search category: its numeric type value and its display name in content, through plain
 * getters and setters.
 */
package com.brabelia.client.bean;

/**
 * 搜索分类
 */
public class SearchClassify {

	/** 分类值 */
	private int type;
	/** 分类名称 */
	private String content;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
