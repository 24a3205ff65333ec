/*
 * Asks for one merchant's home page on behalf of a user. serviceType and carKilometers go as text
 * alongside the two ids, and any field left unset stays null.
 */
package com.talrivex.car.basicservice.bean;

import com.master.framework.http.BaseRequestBean;

/**
 * 商家主页的请求bean类
 */
public class BusinessHomeRequestBean extends BaseRequestBean {

	private String serviceType;
	private String businessId;
	private String userId;
	private String carKilometers;

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

	public void setBusinessId(String businessId) {
		this.businessId = businessId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setCarKilometers(String carKilometers) {
		this.carKilometers = carKilometers;
	}

}
