/*
 * Groups child BusinessServiceBean entries under one parent service name, with an isDiscount flag
 * kept as a string. All three fields stay null until set. The child list is stored as given, so a
 * caller that changes that list also changes the group.
 */
package com.talrivex.car.basicservice.bean;

import java.io.Serializable;
import java.util.List;

public class BusinessServiceGroupBean implements Serializable{

	private String parentServiceName;
	
	private String  isDiscount;
	
	private List<BusinessServiceBean> childServiceList;

	public String getIsDiscount() {
		return isDiscount;
	}

	public void setIsDiscount(String isDiscount) {
		this.isDiscount = isDiscount;
	}

	public String getParentServiceName() {
		return parentServiceName;
	}

	public void setParentServiceName(String parentServiceName) {
		this.parentServiceName = parentServiceName;
	}

	public List<BusinessServiceBean> getChildServiceList() {
		return childServiceList;
	}

	public void setChildServiceList(List<BusinessServiceBean> childServiceList) {
		this.childServiceList = childServiceList;
	}

	
}
