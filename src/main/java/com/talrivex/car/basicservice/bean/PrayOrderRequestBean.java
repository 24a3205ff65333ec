/*
 * Holds custId, soNbr, subject, price, body and payType as strings on the framework's base request
 * type. Each getter takes a String argument that it does not read. It returns the value last
 * stored by the matching setter, or null if none was set.
 */
package com.talrivex.car.basicservice.bean;

import com.master.framework.http.BaseRequestBean;

public class PrayOrderRequestBean extends BaseRequestBean {
	
	private String custId;
	
	private String soNbr;
	
	private String subject;

	private String price;
	
	private String body;
	
	private String payType;
	
	public String getCustId(String userId) {
		return custId;
	}

	public void setCustId(String custId) {
		this.custId = custId;
	}

	public String getSoNbr(String orderId) {
		return soNbr;
	}

	public void setSoNbr(String soNbr) {
		this.soNbr = soNbr;
	}

	public String getSubject(String businessName) {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getPrice(String orderPrice) {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getBody(String orderName) {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getPayType(String payWay) {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}
	
}
