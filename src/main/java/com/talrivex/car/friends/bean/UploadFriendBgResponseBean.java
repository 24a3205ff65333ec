/*
 * Response bean adding one riderBgImage string to BaseResponseBean; it is Serializable, and the
 * value stays null until setRiderBgImage runs.
 */
package com.talrivex.car.friends.bean;

import com.master.framework.http.BaseResponseBean;

import java.io.Serializable;

public class UploadFriendBgResponseBean extends BaseResponseBean implements Serializable {
	private String riderBgImage;

	public String getRiderBgImage() {
		return riderBgImage;
	}

	public void setRiderBgImage(String riderBgImage) {
		this.riderBgImage = riderBgImage;
	}

}
