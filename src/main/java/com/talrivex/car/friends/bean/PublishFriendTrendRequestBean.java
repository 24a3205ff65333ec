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

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserNickName() {
		return userNickName;
	}

	public void setUserNickName(String userNickName) {
		this.userNickName = userNickName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getPublishDate() {
		return publishDate;
	}

	public void setPublishDate(String publishDate) {
		this.publishDate = publishDate;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public ArrayList<ContentImgBean> getContentImgUrlList() {
		return contentImgUrlList;
	}

	public void setContentImgUrlList(ArrayList<ContentImgBean> contentImgUrlList) {
		this.contentImgUrlList = contentImgUrlList;
	}

}
