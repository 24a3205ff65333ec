/*
 * Asks for a merchant's maintenance packages for one user, passing the car's kilometres and a
 * service type as text alongside the two ids.
 */
package com.talrivex.car.basicservice.bean;

import com.master.framework.http.BaseRequestBean;

/**
 * 保养套餐的请求bean类
 */
public class MaintainCobmoRequestBean extends BaseRequestBean {

	private String userId;
	private String businessId;
	private String carKilometers;
	private String serviceType;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setBusinessId(String businessId) {
		this.businessId = businessId;
	}

	public void setCarKilometers(String carKilometers) {
		this.carKilometers = carKilometers;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

}
