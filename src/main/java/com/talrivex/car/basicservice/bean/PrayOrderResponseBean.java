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

	public void setOrderInfo(String orderInfo) {
		this.orderInfo = orderInfo;
	}

	public String getPrivateKey() {
		return privateKey;
	}

	public void setPrivateKey(String privateKey) {
		this.privateKey = privateKey;
	}

	public String getWechatAppId() {
		return wechatAppId;
	}

	public void setWechatAppId(String wechatAppId) {
		this.wechatAppId = wechatAppId;
	}

	public String getPrepayId() {
		return prepayId;
	}

	public void setPrepayId(String prepayId) {
		this.prepayId = prepayId;
	}

	public String getWechatMchId() {
		return wechatMchId;
	}

	public void setWechatMchId(String wechatMchId) {
		this.wechatMchId = wechatMchId;
	}

	public String getWechatApiKey() {
		return wechatApiKey;
	}

	public void setWechatApiKey(String wechatApiKey) {
		this.wechatApiKey = wechatApiKey;
	}

}
