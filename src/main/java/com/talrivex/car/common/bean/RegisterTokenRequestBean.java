/*
 * Registers a push token for a user, together with a city name and a device type, all given as
 * strings through setters.
 */
package com.talrivex.car.common.bean;

import com.master.framework.http.BaseRequestBean;

/**
 * 注册信鸽推送token的请求bean类
 */
public class RegisterTokenRequestBean extends BaseRequestBean {

	private String userId;
	private String cityName;
	private String token;
	private String deviceType;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

}
