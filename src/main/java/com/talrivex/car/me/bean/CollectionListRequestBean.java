/*
 * Asks for one user's favourites list along with a latitude and longitude as strings. Each value
 * is set by the caller and not read back here.
 */
package com.talrivex.car.me.bean;

import com.master.framework.http.BaseRequestBean;

/**
 * 我的收藏列表的请求bean类
 */
public class CollectionListRequestBean extends BaseRequestBean {

    private String userId;
    private String latitude;
    private String longitude;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

}
