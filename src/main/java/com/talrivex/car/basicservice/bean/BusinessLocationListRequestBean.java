/*
 * Describes a map area in which to search for merchants of one service type: a centre point, a
 * location and two further points, point1 and point2, all held as strings in whatever format the
 * caller sets.
 */
package com.talrivex.car.basicservice.bean;

import com.master.framework.http.BaseRequestBean;

/**
 * 地图范围内商家列表的请求bean类
 */
public class BusinessLocationListRequestBean extends BaseRequestBean {

	private String centerpoint;
	private String location;
	private String point1;
	private String point2;
	private String serviceType;

	public void setCenterpoint(String centerpoint) {
		this.centerpoint = centerpoint;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setPoint1(String point1) {
		this.point1 = point1;
	}

	public void setPoint2(String point2) {
		this.point2 = point2;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

}
