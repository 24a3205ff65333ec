/*
 * Carries one page request for a personal trend list: two user ids (userId and localUserId), the
 * page number and the page size, all strings.
 */
package com.talrivex.car.friends.bean;

import com.master.framework.http.BaseRequestBean;

/**
 * 个人相册动态列表的请求bean类
 */
public class MyTrendListViewRequestBean extends BaseRequestBean {

	private String userId;
	private String localUserId;
	private String pageNo;
	private String pageSize;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setLocalUserId(String localUserId) {
		this.localUserId = localUserId;
	}

	/**
	 * Only pageNo can be read back.
	 */
	public String getPageNo() {
		return pageNo;
	}

	public void setPageNo(String pageNo) {
		this.pageNo = pageNo;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

}
