/*
 * Response bean that adds a list of FriendsTrendBean entries and a trend count to what
 * BaseResponseBean supplies, and is Serializable.
 */
package com.talrivex.car.friends.bean;

import com.master.framework.http.BaseResponseBean;

import java.io.Serializable;
import java.util.ArrayList;

public class FriendsTrendListResponseBean extends BaseResponseBean implements Serializable {
	private ArrayList<FriendsTrendBean> trendList;
	/**
	 * The count is kept as a String, so callers must parse it and handle null or non-numeric
	 * values themselves; nothing ties it to trendList.size().
	 */
	private String trendCount;
	public ArrayList<FriendsTrendBean> getTrendList() {
		return trendList;
	}
	public void setTrendList(ArrayList<FriendsTrendBean> trendList) {
		this.trendList = trendList;
	}
	public String getTrendCount() {
		return trendCount;
	}
	public void setTrendCount(String trendCount) {
		this.trendCount = trendCount;
	}
}
