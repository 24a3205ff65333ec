/*
 * Carries a list of BasicServiceBusinessBean entries on top of the framework's base response type;
 * shopList stays null until it is set.
 */
package com.talrivex.car.basicservice.bean;

import com.master.framework.http.BaseResponseBean;

import java.io.Serializable;
import java.util.ArrayList;

public class BusinessLocationListResponseBean extends BaseResponseBean implements Serializable {
	
	private ArrayList<BasicServiceBusinessBean> shopList;

	public ArrayList<BasicServiceBusinessBean> getShopList() {
		return shopList;
	}

	public void setShopList(ArrayList<BasicServiceBusinessBean> shopList) {
		this.shopList = shopList;
	}


	
}
