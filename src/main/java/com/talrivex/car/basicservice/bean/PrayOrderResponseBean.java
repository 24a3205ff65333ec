/*
 * Carries the values a client payment call needs: orderInfo and privateKey for one payment path,
 * and the wechat-prefixed ids and key for the other. CreateOrderResponseBean extends this class,
 * so any field added here appears in both.
 */
package com.talrivex.car.basicservice.bean;

import com.master.framework.http.BaseResponseBean;

/**
 * 订单支付的响应bean类：支付宝或微信支付所需信息
 */
public class PrayOrderResponseBean extends BaseResponseBean {

	private String orderInfo;
	private String privateKey;
	private String wechatAppId;
	private String prepayId;
	private String wechatMchId;
	private String wechatApiKey;

	public String getOrderInfo() {
		return orderInfo;
	}

	public String getPrivateKey() {
		return privateKey;
	}

	public String getWechatAppId() {
		return wechatAppId;
	}

	public String getPrepayId() {
		return prepayId;
	}

	public String getWechatMchId() {
		return wechatMchId;
	}

	public String getWechatApiKey() {
		return wechatApiKey;
	}

}
