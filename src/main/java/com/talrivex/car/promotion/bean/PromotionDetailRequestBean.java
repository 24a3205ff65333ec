/*
 * Holds the parameters of the promotion-detail request: the promotion id and the asking user's id,
 * both strings set through setters.
 */
package com.talrivex.car.promotion.bean;

import com.master.framework.http.BaseRequestBean;

/**
 * 活动详情的请求bean类
 */
public class PromotionDetailRequestBean extends BaseRequestBean {

	private String userId;
	private String promotionId;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setPromotionId(String promotionId) {
		this.promotionId = promotionId;
	}

}
