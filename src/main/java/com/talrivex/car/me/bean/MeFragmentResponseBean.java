package com.talrivex.car.me.bean;

import com.master.framework.http.BaseResponseBean;

import java.io.Serializable;

/**
 * 个人信息的响应bean类
 */
public class MeFragmentResponseBean extends BaseResponseBean implements Serializable {

    private String userId;
    private String userNick;
    private String userRank;
    private String userImgUrl;
    private String sex;
    private String residence;
    private String riderBgImage;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserNick() {
        return userNick;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    public String getUserRank() {
        return userRank;
    }

    public String getUserImgUrl() {
        return userImgUrl;
    }

    public void setUserImgUrl(String userImgUrl) {
        this.userImgUrl = userImgUrl;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getResidence() {
        return residence;
    }

    public void setResidence(String residence) {
        this.residence = residence;
    }

    public String getRiderBgImage() {
        return riderBgImage;
    }

}
