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

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserIcon() {
		return userIcon;
	}

	public void setUserIcon(String userIcon) {
		this.userIcon = userIcon;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getCarId() {
		return carId;
	}

	public void setCarId(String carId) {
		this.carId = carId;
	}

	public String getCarImageUrl() {
		return carImageUrl;
	}

	public String getCarKilometers() {
		return carKilometers;
	}

	public void setCarKilometers(String carKilometers) {
		this.carKilometers = carKilometers;
	}

	public String getCustLevel() {
		return custLevel;
	}

	public void setCustLevel(String custLevel) {
		this.custLevel = custLevel;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getRiderBgImage() {
		return riderBgImage;
	}

	public String getCarBrandName() {
		return carBrandName;
	}

	public void setCarBrandName(String carBrandName) {
		this.carBrandName = carBrandName;
	}

}
