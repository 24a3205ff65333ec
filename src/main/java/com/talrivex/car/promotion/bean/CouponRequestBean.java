/*
 * Holds the parameters of the claim-coupon request: which user claims which coupon, both as
 * strings.
 */
package com.talrivex.car.promotion.bean;

import com.master.framework.http.BaseRequestBean;

/**
 * 领取优惠券的请求bean类
 */
public class CouponRequestBean extends BaseRequestBean {

	private String userId;
	private String couponId;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setCouponId(String couponId) {
		this.couponId = couponId;
	}

}
