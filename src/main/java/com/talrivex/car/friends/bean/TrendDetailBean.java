/*
 * Holds one trend as the detail page shows it. That means the author's id, nickname, head image
 * and car brand name, the text and date, an isliked flag, width and height, and three lists built
 * on FriendsTrendBean's nested types for images, likes and replies. It is a plain mutable holder:
 * each field has a getter and a setter, and neither checks anything.
 */
package com.talrivex.car.friends.bean;

import java.util.ArrayList;

/**
 * 动态详情页显示的数据（来自车友圈或个人相册的一条动态）
 */
public class TrendDetailBean {

	private String trendId;
	private String userId;
	private String userNikeName;
	private String headUrl;
	private String carBrankName;
	private String isDefault;
	private String content;
	private String publishDate;
	/**
	 * isliked, isDefault, width and height are strings, and this class neither parses them nor
	 * limits their values.
	 */
	private String isliked;
	private String width;
	private String height;
	/**
	 * The three lists are stored and returned by reference with no copy. A caller that edits a
	 * returned list therefore edits this bean's own state.
	 */
	private ArrayList<FriendsTrendBean.TrendInfo.ContentImgUrl> contentImgUrls;
	private ArrayList<FriendsTrendBean.LikeInfo> likeList;
	private ArrayList<FriendsTrendBean.ReplyInfo> replyList;

	public String getTrendId() {
		return trendId;
	}

	public void setTrendId(String trendId) {
		this.trendId = trendId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserNikeName() {
		return userNikeName;
	}

	public void setUserNikeName(String userNikeName) {
		this.userNikeName = userNikeName;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public String getCarBrankName() {
		return carBrankName;
	}

	public void setCarBrankName(String carBrankName) {
		this.carBrankName = carBrankName;
	}

	public String getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPublishDate() {
		return publishDate;
	}

	public void setPublishDate(String publishDate) {
		this.publishDate = publishDate;
	}

	public String getIsliked() {
		return isliked;
	}

	public void setIsliked(String isliked) {
		this.isliked = isliked;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public ArrayList<FriendsTrendBean.TrendInfo.ContentImgUrl> getContentImgUrls() {
		return contentImgUrls;
	}

	/**
	 * Null is accepted here. getContentImgUrls then returns null, so readers must check before
	 * iterating, and the same holds for the like and reply lists.
	 */
	public void setContentImgUrls(ArrayList<FriendsTrendBean.TrendInfo.ContentImgUrl> contentImgUrls) {
		this.contentImgUrls = contentImgUrls;
	}

	public ArrayList<FriendsTrendBean.LikeInfo> getLikeList() {
		return likeList;
	}

	public void setLikeList(ArrayList<FriendsTrendBean.LikeInfo> likeList) {
		this.likeList = likeList;
	}

	public ArrayList<FriendsTrendBean.ReplyInfo> getReplyList() {
		return replyList;
	}

	public void setReplyList(ArrayList<FriendsTrendBean.ReplyInfo> replyList) {
		this.replyList = replyList;
	}

}
