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
    private String startTime;
    private String endTime;

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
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

    public void setPrice(String price) {
        this.price = price;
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

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

}
