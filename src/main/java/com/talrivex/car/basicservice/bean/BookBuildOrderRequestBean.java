/*
 * Gathers what a booking order sends: who books (custId, userId), where and for what (shopId,
 * servId, serviceName), when (createDate, startTime) and the price. All fields are strings set one
 * at a time, and nothing here checks that each one has been set.
 */
package com.talrivex.car.basicservice.bean;

import com.master.framework.http.BaseRequestBean;

/**
 * 预约下单的请求bean类
 */
public class BookBuildOrderRequestBean extends BaseRequestBean {

	private String createDate;
	private String custId;
	private String userId;
	private String shopId;
	private String startTime;
	private String orderPrice;
	private String servId;
	private String serviceName;

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public void setCustId(String custId) {
		this.custId = custId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setOrderPrice(String orderPrice) {
		this.orderPrice = orderPrice;
	}

	public void setServId(String servId) {
		this.servId = servId;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

}
