/*
 * One dealer shop: name, picture, address, phone, distance, a discounted and an original price,
 * and coordinates, all as text. The original price is spelled orginPrice, so its getter is
 * getOrginPrice.
 */
package com.talrivex.car.characteristicservice.bean;

import java.io.Serializable;

/**
 * 4S店信息
 */
public class IssuesInfo implements Serializable {

	private String issuesName;
	private String issuesImgUrl;
	private String address;
	private String phone;
	private String distance;
	private String offPrice;
	private String orginPrice;
	private String latitude;
	private String longitude;

	public String getIssuesName() {
		return issuesName;
	}

	public String getIssuesImgUrl() {
		return issuesImgUrl;
	}

	public String getAddress() {
		return address;
	}

	public String getPhone() {
		return phone;
	}

	public String getDistance() {
		return distance;
	}

	public String getOffPrice() {
		return offPrice;
	}

	public String getOrginPrice() {
		return orginPrice;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

}
