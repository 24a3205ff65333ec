/*
 * Holds the parameters of the favorite-car-list request; unlike the other beans here, it names the
 * user by userName, not userId.
 */
package com.talrivex.car.me.bean;

import com.master.framework.http.BaseRequestBean;

/**
 * 我的爱车列表的请求bean类
 */
public class MyFavoriteCarListRequestBean extends BaseRequestBean {

    private String userName;

    public void setUserName(String userName) {
        this.userName = userName;
    }

}
