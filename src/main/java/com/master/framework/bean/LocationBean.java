/*
 * Carries one location result with all four location values kept as strings; only activityName can
 * be read back through this class.
 */
package com.master.framework.bean;

/**
 * 定位结果事件（BaiDuLocation发布）
 */
public class LocationBean {

	private String locationCity;
	private String address;
	private String latitude;
	private String longitude;
	/**
	 * 发起定位的页面类名，为空时表示任何页面都可处理
	 */
	private String activityName;

	public void setLocationCity(String locationCity) {
		this.locationCity = locationCity;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}
}
