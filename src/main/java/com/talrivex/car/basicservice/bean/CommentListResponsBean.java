/*
 * Wraps the returned comments in commentList; the getter gives back the stored list itself, not a
 * copy.
 */
package com.talrivex.car.basicservice.bean;

import com.master.framework.http.BaseResponseBean;

import java.util.ArrayList;

/**
 * 评论列表的响应bean类
 */
public class CommentListResponsBean extends BaseResponseBean {

	private ArrayList<CommentListBean> commentList;

	public ArrayList<CommentListBean> getCommentList() {
		return commentList;
	}

}
