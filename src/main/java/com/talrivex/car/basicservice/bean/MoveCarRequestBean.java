/*
 * Carries three strings on the framework's base request type: otherSidePlateNbr, currentLocation
 * and userId. Unlike the response beans here, it is not declared Serializable.
 */
package com.talrivex.car.basicservice.bean;

import com.master.framework.http.BaseRequestBean;

public class MoveCarRequestBean extends BaseRequestBean {

	private String otherSidePlateNbr;
	
	private String currentLocation;
	
	private String userId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getOtherSidePlateNbr() {
		return otherSidePlateNbr;
	}

	public void setOtherSidePlateNbr(String otherSidePlateNbr) {
		this.otherSidePlateNbr = otherSidePlateNbr;
	}

	public String getCurrentLocation() {
		return currentLocation;
	}

	public void setCurrentLocation(String currentLocation) {
		this.currentLocation = currentLocation;
	}
	
	
	
}
