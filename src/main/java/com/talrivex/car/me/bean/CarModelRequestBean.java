/*
 * Asks for the models of one car series, named by seriesId, which the caller sets.
 */
package com.talrivex.car.me.bean;

import com.master.framework.http.BaseRequestBean;

/**
 * 车型列表的请求bean类
 */
public class CarModelRequestBean extends BaseRequestBean {

    private String seriesId;

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

}
