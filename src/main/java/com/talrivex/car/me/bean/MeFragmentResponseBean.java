/*
 * Holds the answer to the personal-info request: the user's id, nickname, rank, avatar image
 * address, sex, residence and rider background image. All are strings with getters only, so a
 * caller can read the profile but cannot change it.
 */
package com.talrivex.car.me.bean;

import com.master.framework.http.BaseResponseBean;

import java.io.Serializable;

/**
 * 个人信息的响应bean类
 */
public class MeFragmentResponseBean extends BaseResponseBean implements Serializable {

    private String userId;
    private String userNick;
    /**
     * Rank arrives as text, not as a number, so a caller must parse it before comparing ranks.
     */
    private String userRank;
    private String userImgUrl;
    private String sex;
    private String residence;
    private String riderBgImage;

    public String getUserId() {
        return userId;
    }

    public String getUserNick() {
        return userNick;
    }

    public String getUserRank() {
        return userRank;
    }

    public String getUserImgUrl() {
        return userImgUrl;
    }

    public String getSex() {
        return sex;
    }

    public String getResidence() {
        return residence;
    }

    public String getRiderBgImage() {
        return riderBgImage;
    }

}
