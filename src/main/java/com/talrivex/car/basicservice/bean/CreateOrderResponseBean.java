/*
 * Adds the order number soNbr to the payment fields inherited from PrayOrderResponseBean.
 */
package com.talrivex.car.basicservice.bean;

/**
 * 买单下单的响应bean类：订单号及支付所需信息
 */
public class CreateOrderResponseBean extends PrayOrderResponseBean {

	private String soNbr;

	public String getSoNbr() {
		return soNbr;
	}

}
