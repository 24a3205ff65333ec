/*
 * Asks for the series of one car brand, named by brandId, which the caller sets.
 */
package com.talrivex.car.me.bean;

import com.master.framework.http.BaseRequestBean;

/**
 * 车系列表的请求bean类
 */
public class CarSeriesRequestBean extends BaseRequestBean {

    private String brandId;

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

}
