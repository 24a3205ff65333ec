package com.talrivex.car.friends.bean;

import com.master.framework.http.BaseRequestBean;

/**
 * 评论动态的请求bean类
 */
public class CommentTrendRequestBean extends BaseRequestBean {

	private String userId;
	private String userNickName;
	private String commentContent;
	private String commentDate;
	private String trendId;
	private String trendUserId;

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

	public String getCommentContent() {
		return commentContent;
	}

	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}

	public String getCommentDate() {
		return commentDate;
	}

	public void setCommentDate(String commentDate) {
		this.commentDate = commentDate;
	}

	public String getTrendId() {
		return trendId;
	}

	public void setTrendId(String trendId) {
		this.trendId = trendId;
	}

	public void setTrendUserId(String trendUserId) {
		this.trendUserId = trendUserId;
	}

}
