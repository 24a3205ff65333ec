/*
 * Extends BaseResponseBean with a single trendId string, set and read through its accessors and
 * null until set.
 */
package com.talrivex.car.friends.bean;

import com.master.framework.http.BaseResponseBean;

public class PublishFriendTrendResponseBean extends BaseResponseBean {
	private String trendId;

	public String getTrendId() {
		return trendId;
	}

	public void setTrendId(String trendId) {
		this.trendId = trendId;
	}
}
