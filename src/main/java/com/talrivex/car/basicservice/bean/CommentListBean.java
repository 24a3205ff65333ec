package com.talrivex.car.basicservice.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 商家的一条评论
 */
public class CommentListBean implements Serializable {

	private String userImgUrl;
	private String userNickName;
	private String commentContent;
	private String commentDate;
	private String serviceName;
	private ArrayList<CommentImgBean> commentImgUrlList;

	public String getUserImgUrl() {
		return userImgUrl;
	}

	public void setUserImgUrl(String userImgUrl) {
		this.userImgUrl = userImgUrl;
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

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public ArrayList<CommentImgBean> getCommentImgUrlList() {
		return commentImgUrlList;
	}

	public void setCommentImgUrlList(ArrayList<CommentImgBean> commentImgUrlList) {
		this.commentImgUrlList = commentImgUrlList;
	}

}
