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

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
