/*
 * Extends BaseRequestBean with a single riderId string, read and written through its getter and
 * setter.
 */
package com.talrivex.car.friends.bean;

import com.master.framework.http.BaseRequestBean;

public class DeleteTrendRequestBean extends BaseRequestBean {
	private String riderId;

	public String getRiderId() {
		return riderId;
	}

	public void setRiderId(String riderId) {
		this.riderId = riderId;
	}
}
