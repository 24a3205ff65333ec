/*
 * Carries the home data request: latitude and longitude as strings, the city name and the user id,
 * each set by the caller with no getter to read it back.
 */
package com.talrivex.car.home.bean;

import com.master.framework.http.BaseRequestBean;

/**
 * 首页数据的请求bean类
 */
public class HomeRequestBean extends BaseRequestBean {

	private String latitude;
	private String longitude;
	private String cityName;
	private String userId;

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
