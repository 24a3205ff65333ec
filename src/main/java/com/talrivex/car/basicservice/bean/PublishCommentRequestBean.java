/*
 * Sends a new comment on a merchant: who writes it, for which order and service, the rating, the
 * text, the date and a list of uploaded pictures. The picture list is kept by reference, so
 * changes made to it after setCommentImgUrlList also reach this bean. Rate, like every other value
 * here, is a string.
 */
package com.talrivex.car.basicservice.bean;

import com.master.framework.http.BaseRequestBean;

import java.util.ArrayList;

/**
 * 发表评论的请求bean类
 */
public class PublishCommentRequestBean extends BaseRequestBean {

	private String userId;
	private String userNickName;
	private String businessId;
	private String orderId;
	private String serviceName;
	private String rate;
	private String commentContent;
	private String commentDate;
	private ArrayList<CommentImgRequestBean> commentImgUrlList;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserNickName(String userNickName) {
		this.userNickName = userNickName;
	}

	public void setBusinessId(String businessId) {
		this.businessId = businessId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}

	public void setCommentDate(String commentDate) {
		this.commentDate = commentDate;
	}

	/**
	 * Takes CommentImgRequestBean items, a different type from the CommentImgBean items that
	 * comments come back with.
	 */
	public void setCommentImgUrlList(ArrayList<CommentImgRequestBean> commentImgUrlList) {
		this.commentImgUrlList = commentImgUrlList;
	}

}
