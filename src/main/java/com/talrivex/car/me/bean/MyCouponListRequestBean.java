/*
 * Holds the parameters of the my-coupon-list request, which carry only the user id as a string.
 */
package com.talrivex.car.me.bean;

import com.master.framework.http.BaseRequestBean;

/**
 * 我的优惠券列表的请求bean类
 */
public class MyCouponListRequestBean extends BaseRequestBean {

    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
