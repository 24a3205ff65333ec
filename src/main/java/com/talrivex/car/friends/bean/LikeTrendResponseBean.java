/*
 * Extends BaseResponseBean with a single resultRemark string, which stays null until the setter is
 * called; the class is Serializable.
 */
package com.talrivex.car.friends.bean;

import com.master.framework.http.BaseResponseBean;

import java.io.Serializable;

public class LikeTrendResponseBean extends BaseResponseBean implements Serializable{
	private String resultRemark;

	public String getResultRemark() {
		return resultRemark;
	}

	public void setResultRemark(String resultRemark) {
		this.resultRemark = resultRemark;
	}
}
