/*
 * Holds the parameters of the personal-info request, which carry only the user id as a string.
 */
package com.talrivex.car.me.bean;

import com.master.framework.http.BaseRequestBean;

/**
 * 个人信息的请求bean类
 */
public class MeFragmentRequestBean extends BaseRequestBean {

    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
