/*
 * Carries a background-image update: the user id and riderImgUrl, each set by the caller and not
 * read back here.
 */
package com.talrivex.car.friends.bean;

import com.master.framework.http.BaseRequestBean;

/**
 * 上传车友圈背景图的请求bean类
 */
public class UploadFriendBgRequestBean extends BaseRequestBean {

	private String userId;
	private String riderImgUrl;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setRiderImgUrl(String riderImgUrl) {
		this.riderImgUrl = riderImgUrl;
	}

}
