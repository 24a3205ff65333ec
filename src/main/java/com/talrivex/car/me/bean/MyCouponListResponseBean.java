/*
 * Holds the answer to the my-coupon-list request: the user's coupons as a list of CouponBean,
 * which is null until set.
 */
package com.talrivex.car.me.bean;

import com.master.framework.http.BaseResponseBean;

import java.util.ArrayList;

/**
 * 我的优惠券列表的响应bean类
 */
public class MyCouponListResponseBean extends BaseResponseBean {

    private ArrayList<CouponBean> couponList;

    public ArrayList<CouponBean> getCouponList() {
        return couponList;
    }

}
