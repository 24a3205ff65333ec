/*
 * Holds the parameters of the save-personal-info request: user id, nickname, sex and residence.
 * Each is a string set through its setter, and any value not set stays null.
 */
package com.talrivex.car.me.bean;

import com.master.framework.http.BaseRequestBean;

/**
 * 保存个人信息的请求bean类
 */
public class PersonalInfoRequestBean extends BaseRequestBean {

    private String userId;
    private String userNick;
    private String sex;
    private String residence;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setResidence(String residence) {
        this.residence = residence;
    }

}
