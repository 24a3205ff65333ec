/*
 * Holds the parameters of the cancel-order request: the user, the order, the business that holds
 * it and a service name. Each is a string set through its own setter, with no checks on the value.
 */
package com.talrivex.car.me.bean;

import com.master.framework.http.BaseRequestBean;

/**
 * 取消订单的请求bean类
 */
public class DeleteOrderRequestBean extends BaseRequestBean {

    private String userId;
    private String orderId;
    private String businessId;
    private String servName;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setServName(String servName) {
        this.servName = servName;
    }

}
