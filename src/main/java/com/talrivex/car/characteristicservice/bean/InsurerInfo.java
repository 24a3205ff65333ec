/*
 * One insurer in a nearby list: name, picture, address, phone, distance, a sales contact with
 * their own phone, and coordinates. Every value is text, so distance or position must be parsed
 * before any arithmetic, and a missing value comes back as null.
 */
package com.talrivex.car.characteristicservice.bean;

import java.io.Serializable;

/**
 * 保险公司信息
 */
public class InsurerInfo implements Serializable {

	private String insurerName;
	private String insurerImgUrl;
	private String address;
	private String phone;
	private String distance;
	private String salesRepresentative;
	private String salesPhone;
	private String latitude;
	private String longitude;

	public String getInsurerName() {
		return insurerName;
	}

	public String getInsurerImgUrl() {
		return insurerImgUrl;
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

	public String getSalesRepresentative() {
		return salesRepresentative;
	}

	public String getSalesPhone() {
		return salesPhone;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

}
