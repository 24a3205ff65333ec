/*
 * Carries one like action on a trend: the liker's id and nickname, the date, the trend and its
 * author, and the isPraise flag. Each is set through its own setter.
 */
package com.talrivex.car.friends.bean;

import com.master.framework.http.BaseRequestBean;

/**
 * 点赞动态的请求bean类
 */
public class LikeTrendRequestBean extends BaseRequestBean {

	/**
	 * There are no getters, so nothing in this class reads these values back.
	 */
	private String userId;
	private String userNickName;
	private String likeDate;
	private String trendId;
	private String trendUserId;
	private String isPraise;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserNickName(String userNickName) {
		this.userNickName = userNickName;
	}

	public void setLikeDate(String likeDate) {
		this.likeDate = likeDate;
	}

	public void setTrendId(String trendId) {
		this.trendId = trendId;
	}

	public void setTrendUserId(String trendUserId) {
		this.trendUserId = trendUserId;
	}

	public void setIsPraise(String isPraise) {
		this.isPraise = isPraise;
	}

}
