/*
 * Carries the data for submitting one order: the customer id, the price, and the business and the
 * service, each as an id and a name.
 */
package com.talrivex.car.friends.bean;

import com.master.framework.http.BaseRequestBean;

/**
 * 提交订单的请求bean类
 */
public class MySubmitOrderRequestBean extends BaseRequestBean {

	private String custId;
	/**
	 * price stays a string, and nothing here parses it or checks its range.
	 */
	private String price;
	private String businessId;
	private String businessName;
	private String servId;
	private String servName;

	public void setCustId(String custId) {
		this.custId = custId;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setBusinessId(String businessId) {
		this.businessId = businessId;
	}

	public void setBusinessName(String businessName) {
		this.businessName = businessName;
	}

	public void setServId(String servId) {
		this.servId = servId;
	}

	public void setServName(String servName) {
		this.servName = servName;
	}

}
