/*
 * Adds a resultRemark string to the framework's base response type and can be written with Java
 * serialization.
 */
package com.talrivex.car.basicservice.bean;

import com.master.framework.http.BaseResponseBean;

import java.io.Serializable;

public class CancleResponseBean extends BaseResponseBean implements Serializable {

	private String resultRemark;

	public String getResultRemark() {
		return resultRemark;
	}

	public void setResultRemark(String resultRemark) {
		this.resultRemark = resultRemark;
	}
	
}
