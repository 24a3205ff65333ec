/*
 * Carries a user id and a car id as the parameters of the set-default-car request, filled in
 * through its setters only.
 */
package com.talrivex.car.me.bean;

import com.master.framework.http.BaseRequestBean;

/**
 * 设置默认车辆的请求bean类
 */
public class DefaultCarRequestBean extends BaseRequestBean {

    private String userId;
    private String carId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

}
