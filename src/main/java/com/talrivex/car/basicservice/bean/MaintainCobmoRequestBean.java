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

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getBusinessId() {
		return businessId;
	}

	public void setBusinessId(String businessId) {
		this.businessId = businessId;
	}

	public String getCarKilometers() {
		return carKilometers;
	}

	public void setCarKilometers(String carKilometers) {
		this.carKilometers = carKilometers;
	}

	public String getServiceType() {
		return serviceType;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

}
