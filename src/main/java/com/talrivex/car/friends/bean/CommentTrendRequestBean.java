/*
 * Sends a comment on a friends trend: the commenter's id and nickname, the text and date, and both
 * the trend's id and the id of its author.
 */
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

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserNickName(String userNickName) {
		this.userNickName = userNickName;
	}

	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}

	public void setCommentDate(String commentDate) {
		this.commentDate = commentDate;
	}

	public void setTrendId(String trendId) {
		this.trendId = trendId;
	}

	public void setTrendUserId(String trendUserId) {
		this.trendUserId = trendUserId;
	}

}
