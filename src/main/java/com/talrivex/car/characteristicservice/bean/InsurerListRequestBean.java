/*
 * Asks for insurers around a place, given as a city name plus a latitude and a longitude held as
 * strings.
 */
package com.talrivex.car.characteristicservice.bean;

import com.master.framework.http.BaseRequestBean;

/**
 * 保险公司列表的请求bean类
 */
public class InsurerListRequestBean extends BaseRequestBean {

	private String cityName;
	private String latitude;
	private String longitude;

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

}
