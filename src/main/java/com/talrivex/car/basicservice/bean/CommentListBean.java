/*
 * One merchant comment with its author, text, date, the service it concerns and its pictures. The
 * picture list is what CommentItemGridAdapter shows, and that adapter treats a null list as having
 * no pictures.
 */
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

	public String getUserNickName() {
		return userNickName;
	}

	public String getCommentContent() {
		return commentContent;
	}

	public String getCommentDate() {
		return commentDate;
	}

	public String getServiceName() {
		return serviceName;
	}

	public ArrayList<CommentImgBean> getCommentImgUrlList() {
		return commentImgUrlList;
	}

}
