/*
 * Carries one page request for the trend list: user, area, page number and page size, all kept as
 * strings.
 */
package com.talrivex.car.friends.bean;

import com.master.framework.http.BaseRequestBean;

/**
 * 车友圈动态列表的请求bean类
 */
public class FriendsTrendListRequestBean extends BaseRequestBean {

	private String userId;
	private String pageNo;
	private String pageSize;
	private String area_id;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * pageNo is the only field that can be read back from this object.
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

	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}

}
