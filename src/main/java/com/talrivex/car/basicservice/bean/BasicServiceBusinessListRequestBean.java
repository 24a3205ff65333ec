/*
 * Carries the query for one page of the basic-service merchant list: position, city, page, service
 * type and sort order. Only setters exist, so values go in here and nothing in this class reads
 * them back.
 */
package com.talrivex.car.basicservice.bean;

import com.master.framework.http.BaseRequestBean;

/**
 * 基础服务商家列表的请求bean类
 */
public class BasicServiceBusinessListRequestBean extends BaseRequestBean {

	private String latitude;
	private String longitude;
	private String currentCity;
	/**
	 * Paging numbers are text, so page two of ten rows is setPageNo("2") with setPageSize("10").
	 */
	private String pageNo;
	private String pageSize;
	private String serviceType;
	private String orderType;

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setCurrentCity(String currentCity) {
		this.currentCity = currentCity;
	}

	public void setPageNo(String pageNo) {
		this.pageNo = pageNo;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

}
