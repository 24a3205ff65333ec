/*
 * Holds the parameters of the order-detail request, which carry only the order id as a string.
 */
package com.talrivex.car.me.bean;

import com.master.framework.http.BaseRequestBean;

/**
 * 订单详情的请求bean类
 */
public class OrderDetailRequestBean extends BaseRequestBean {

    private String orderId;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

}
