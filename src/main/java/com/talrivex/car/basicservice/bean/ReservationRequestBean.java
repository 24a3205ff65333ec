/*
 * Asks for the time slots of one service at one merchant on bookTime for a user. All four values
 * are plain strings and stay null until set.
 */
package com.talrivex.car.basicservice.bean;

import com.master.framework.http.BaseRequestBean;

/**
 * 预约时间段的请求bean类
 */
public class ReservationRequestBean extends BaseRequestBean {

	private String userId;
	private String bookTime;
	private String businessId;
	private String serviceId;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setBookTime(String bookTime) {
		this.bookTime = bookTime;
	}

	public void setBusinessId(String businessId) {
		this.businessId = businessId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

}
