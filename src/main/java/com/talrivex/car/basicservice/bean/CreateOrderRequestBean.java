/*
 * Bundles a pay-at-shop order: coupon, price, consumption and amount paid, customer, service and
 * shop ids, an order number, the payment type, and the subject, body and total_fee texts. Every
 * amount is a string, so callers format numbers themselves, e.g. String.valueOf(total). Fields
 * left unset stay null.
 */
package com.talrivex.car.basicservice.bean;

import com.master.framework.http.BaseRequestBean;

/**
 * 买单下单的请求bean类
 */
public class CreateOrderRequestBean extends BaseRequestBean {

	private String couponId;
	private String price;
	private String consumption;
	private String pay;
	private String custId;
	private String servId;
	private String shopId;
	private String soNbr;
	private String payType;
	private String subject;
	private String body;
	private String total_fee;

	public void setCouponId(String couponId) {
		this.couponId = couponId;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setConsumption(String consumption) {
		this.consumption = consumption;
	}

	public void setPay(String pay) {
		this.pay = pay;
	}

	public void setCustId(String custId) {
		this.custId = custId;
	}

	public void setServId(String servId) {
		this.servId = servId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public void setSoNbr(String soNbr) {
		this.soNbr = soNbr;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setBody(String body) {
		this.body = body;
	}

	/**
	 * The underscore in total_fee carries over into the setter name, setTotal_fee.
	 */
	public void setTotal_fee(String total_fee) {
		this.total_fee = total_fee;
	}

}
