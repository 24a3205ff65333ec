package com.talrivex.car.common.bean;

import com.master.framework.http.BaseResponseBean;

/**
 * 接口调用成功后回调bean
 * 
 */
public class SuccessResponseBean extends BaseResponseBean {

	/** 回复参数 */
	private String resultRemark;

	/**
	 * @return the remarks
	 */
	public String getResultRemark() {
		return resultRemark;
	}

	/**
	 * @param remarks
	 *            the remarks to set
	 */
	public void setResultRemark(String remarks) {
		this.resultRemark = remarks;
	}

}
