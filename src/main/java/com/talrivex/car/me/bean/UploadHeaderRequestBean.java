/*
 * Holds the head-image upload parameters with the picture as raw bytes; the setter keeps the
 * caller's array itself, not a copy.
 */
package com.talrivex.car.me.bean;

import com.master.framework.http.BaseRequestBean;

/**
 * 上传头像（图片字节）的请求bean类
 */
public class UploadHeaderRequestBean extends BaseRequestBean {

    private String userId;
    private byte[] userImgUrl;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserImgUrl(byte[] userImgUrl) {
        this.userImgUrl = userImgUrl;
    }

}
