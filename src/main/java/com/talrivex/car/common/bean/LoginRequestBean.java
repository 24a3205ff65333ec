/*
 * Holds the user name and password of a login attempt; only setters exist, so nothing in this
 * class reads them back.
 */
package com.talrivex.car.common.bean;

import com.master.framework.http.BaseRequestBean;

/**
 * 登录的请求bean类
 */
public class LoginRequestBean extends BaseRequestBean {

	private String userName;
	private String passWord;

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

}
