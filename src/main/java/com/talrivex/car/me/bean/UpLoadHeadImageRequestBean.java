/*
 * Holds the head-image upload parameters, where the picture travels in the userImgUrl string field
 * rather than as bytes, next to the user id.
 */
package com.talrivex.car.me.bean;

import com.master.framework.http.BaseRequestBean;

/**
 * 上传头像（Base64文本）的请求bean类
 */
public class UpLoadHeadImageRequestBean extends BaseRequestBean {

    private String userId;
    private String userImgUrl;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserImgUrl(String userImgUrl) {
        this.userImgUrl = userImgUrl;
    }

}
