/*
 * Carries a new trend to publish: the author's id and nickname, the text, location and city name,
 * the publish date, a width and height, and the list of content images. No field is read back in
 * this class.
 */
package com.talrivex.car.friends.bean;

import com.master.framework.http.BaseRequestBean;

import java.util.ArrayList;

/**
 * 发表动态的请求bean类
 */
public class PublishFriendTrendRequestBean extends BaseRequestBean {

	private String userId;
	private String userNickName;
	private String content;
	private String location;
	private String cityName;
	private String publishDate;
	private String height;
	private String width;
	private ArrayList<ContentImgBean> contentImgUrlList;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserNickName(String userNickName) {
		this.userNickName = userNickName;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setPublishDate(String publishDate) {
		this.publishDate = publishDate;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	/**
	 * The list is stored by reference, so any later change the caller makes to it shows in this
	 * request.
	 */
	public void setContentImgUrlList(ArrayList<ContentImgBean> contentImgUrlList) {
		this.contentImgUrlList = contentImgUrlList;
	}

}
