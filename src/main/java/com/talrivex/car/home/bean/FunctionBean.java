/*
 * Holds one home shortcut entry: id, code, name, image URL and link. Only code and name have
 * setters, while id, image URL and link can only be read here.
 */
package com.talrivex.car.home.bean;

/**
 * 首页快捷入口（洗车、美容、保养等）
 */
public class FunctionBean {

	private String functionId;
	private String functionCode;
	private String functionName;
	private String imageUrl;
	private String link;

	public String getFunctionId() {
		return functionId;
	}

	public String getFunctionCode() {
		return functionCode;
	}

	public void setFunctionCode(String functionCode) {
		this.functionCode = functionCode;
	}

	public String getFunctionName() {
		return functionName;
	}

	public void setFunctionName(String functionName) {
		this.functionName = functionName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getLink() {
		return link;
	}

}
