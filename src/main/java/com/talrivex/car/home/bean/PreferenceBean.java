/*
 * Holds one offer shown on the home page: id, name, image URL, sceneType and link. All are strings
 * that can only be read, with no setters.
 */
package com.talrivex.car.home.bean;

/**
 * 首页热门优惠
 */
public class PreferenceBean {

	private String preferenceId;
	private String preferenceName;
	private String imageUrl;
	private String sceneType;
	private String link;

	public String getPreferenceId() {
		return preferenceId;
	}

	public String getPreferenceName() {
		return preferenceName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getSceneType() {
		return sceneType;
	}

	public String getLink() {
		return link;
	}

}
