package com.talrivex.car.common.bean;

import com.master.framework.http.BaseRequestBean;

/**
 * 获取手机验证的请求bean类
 */
public class PhoneIdentifyCodeRequestBean extends BaseRequestBean {

	/** 手机号码 */
	private String phoneNbr;

	/**
	 * @return the phoneNbr
	 */
	public String getPhoneNbr() {
		return phoneNbr;
	}

	/**
	 * @param phoneNbr
	 *            the phoneNbr to set
	 */
	public void setPhoneNbr(String phoneNbr) {
		this.phoneNbr = phoneNbr;
	}

}
