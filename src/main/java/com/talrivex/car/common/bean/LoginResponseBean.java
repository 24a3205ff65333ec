/*
 * Returns the signed-in user's profile: id, icon, nickname, sex, address, level and a background
 * image. It also carries the user's car id, picture, brand name and kilometres. carKilometers is
 * text, the same form that BusinessHomeRequestBean and MaintainCobmoRequestBean take, so it can be
 * passed to them without conversion.
 */
package com.talrivex.car.common.bean;

import com.master.framework.http.BaseResponseBean;

/**
 * 登录的响应bean类
 */
public class LoginResponseBean extends BaseResponseBean {

	private String userId;
	private String userIcon;
	private String nickName;
	private String carId;
	private String carImageUrl;
	private String carKilometers;
	private String custLevel;
	private String sex;
	private String address;
	private String riderBgImage;
	private String carBrandName;

	public String getUserId() {
		return userId;
	}

	public String getUserIcon() {
		return userIcon;
	}

	public String getNickName() {
		return nickName;
	}

	public String getCarId() {
		return carId;
	}

	public String getCarImageUrl() {
		return carImageUrl;
	}

	public String getCarKilometers() {
		return carKilometers;
	}

	public String getCustLevel() {
		return custLevel;
	}

	public String getSex() {
		return sex;
	}

	public String getAddress() {
		return address;
	}

	public String getRiderBgImage() {
		return riderBgImage;
	}

	public String getCarBrandName() {
		return carBrandName;
	}

}
