/*
 * Holds one of the user's coupons: id, name, couponSts, price, explain, applyService and
 * serviceId, and the start and end times. All are strings with getters only.
 */
package com.talrivex.car.me.bean;

import java.io.Serializable;

/**
 * 我的一张优惠券
 */
public class CouponBean implements Serializable {

    private String couponId;
    private String couponName;
    private String couponSts;
    private String price;
    private String explain;
    private String applyService;
    private String serviceId;
    /**
     * startTime and endTime are kept as given, and nothing here parses them or checks that the
     * start comes before the end.
     */
    private String startTime;
    private String endTime;

    public String getCouponId() {
        return couponId;
    }

    public String getCouponName() {
        return couponName;
    }

    public String getCouponSts() {
        return couponSts;
    }

    public String getPrice() {
        return price;
    }

    public String getExplain() {
        return explain;
    }

    public String getApplyService() {
        return applyService;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

}
