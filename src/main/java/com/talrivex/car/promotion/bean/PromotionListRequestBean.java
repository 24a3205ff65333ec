/*
 * Holds the parameters of the promotion-list request, which asks by city name rather than by user.
 */
package com.talrivex.car.promotion.bean;

import com.master.framework.http.BaseRequestBean;

/**
 * 活动列表的请求bean类
 */
public class PromotionListRequestBean extends BaseRequestBean {

	private String cityName;

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

}
