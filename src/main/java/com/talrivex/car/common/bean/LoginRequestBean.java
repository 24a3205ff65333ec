package com.talrivex.car.common.bean;

import com.master.framework.http.BaseRequestBean;

/**
 * 登录的请求bean类
 */
public class LoginRequestBean extends BaseRequestBean {

	private String userName;
	private String passWord;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassWord() {
		return passWord;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

}
