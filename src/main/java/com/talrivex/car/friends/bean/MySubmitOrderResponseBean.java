/*
 * Extends BaseResponseBean with one resultRemark string, exposed by a getter and setter and null
 * until set; the class is Serializable.
 */
package com.talrivex.car.friends.bean;

import com.master.framework.http.BaseResponseBean;

import java.io.Serializable;

public class MySubmitOrderResponseBean extends BaseResponseBean implements Serializable {
	private String resultRemark;

	public String getResultRemark() {
		return resultRemark;
	}

	public void setResultRemark(String resultRemark) {
		this.resultRemark = resultRemark;
	}

}
