/*
 * Requests one page of dealer shops for a user in a city near a position, sorted by orderType and
 * filtered by serviceType. Paging values are strings, so the first page of ten is setPageNo("1")
 * and setPageSize("10"). Any field left unset stays null.
 */
package com.talrivex.car.characteristicservice.bean;

import com.master.framework.http.BaseRequestBean;

/**
 * 4S店列表的请求bean类
 */
public class IssuesListRequestBean extends BaseRequestBean {

	private String userId;
	private String currentCity;
	private String latitude;
	private String longitude;
	private String orderType;
	private String serviceType;
	private String pageNo;
	private String pageSize;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setCurrentCity(String currentCity) {
		this.currentCity = currentCity;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

	public void setPageNo(String pageNo) {
		this.pageNo = pageNo;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

}
