/*
 * Holds a single image URL string behind a getter and setter, and is Serializable.
 */
package com.talrivex.car.friends.bean;

import java.io.Serializable;

public class ContentImgBean implements Serializable {
	private String contentImgUrl;

	public String getContentImgUrl() {
		return contentImgUrl;
	}

	public void setContentImgUrl(String contentImgUrl) {
		this.contentImgUrl = contentImgUrl;
	}
}
