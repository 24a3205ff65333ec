/*
 * Pairs a user id with a merchant id to add that merchant to the user's collection; both stay null
 * until set.
 */
package com.talrivex.car.basicservice.bean;

import com.master.framework.http.BaseRequestBean;

/**
 * 收藏商家的请求bean类
 */
public class CollectionRequestBean extends BaseRequestBean {

	private String userId;
	private String businessId;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setBusinessId(String businessId) {
		this.businessId = businessId;
	}

}
