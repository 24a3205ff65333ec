/*
 * Holds a page of merchants in storeList and a total kept as text. storeList.size() is the number
 * of rows actually received.
 */
package com.talrivex.car.basicservice.bean;

import com.master.framework.http.BaseResponseBean;

import java.util.ArrayList;

/**
 * 基础服务商家列表的响应bean类
 */
public class BasicServiceBusinessListResponseBean extends BaseResponseBean {

	private String total;
	private ArrayList<BasicServiceBusinessBean> storeList;

	public String getTotal() {
		return total;
	}

	public ArrayList<BasicServiceBusinessBean> getStoreList() {
		return storeList;
	}

}
