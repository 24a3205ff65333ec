/*
 * Requests one page of a merchant's comments, filtered by commentType. pageNo and pageSize are
 * text, so the third page of twenty is "3" and "20".
 */
package com.talrivex.car.basicservice.bean;

import com.master.framework.http.BaseRequestBean;

/**
 * 评论列表的请求bean类
 */
public class CommentListRequestBean extends BaseRequestBean {

	private String businessId;
	private String commentType;
	private String pageNo;
	private String pageSize;

	public void setBusinessId(String businessId) {
		this.businessId = businessId;
	}

	public void setCommentType(String commentType) {
		this.commentType = commentType;
	}

	public void setPageNo(String pageNo) {
		this.pageNo = pageNo;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

}
