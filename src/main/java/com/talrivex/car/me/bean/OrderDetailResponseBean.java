/*
 * Holds the answer to the order-detail request. It gives the order's id, creation and payment
 * times, score and service details, plus the serving business: its name, address, phone, opening
 * hours and map position. Every value is a string with a getter only.
 */
package com.talrivex.car.me.bean;

import com.master.framework.http.BaseResponseBean;

/**
 * 订单详情的响应bean类
 */
public class OrderDetailResponseBean extends BaseResponseBean {

    private String orderId;
    private String createTime;
    private String payTime;
    private String orderScore;
    private String serviceDetail;
    private String businessId;
    private String businessName;
    private String businessAddr;
    private String businessPhone;
    /**
     * Opening and closing times are plain strings, and no format is enforced here.
     */
    private String businessBeginTime;
    private String businessEndTime;
    /**
     * Latitude and longitude arrive as text, so they must be parsed to numbers before any
     * coordinate math; when unset, they are null.
     */
    private String businessLatitude;
    private String businessLongitude;

    public String getOrderId() {
        return orderId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getOrderScore() {
        return orderScore;
    }

    public String getServiceDetail() {
        return serviceDetail;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getBusinessName() {
        return businessName;
    }

    public String getBusinessAddr() {
        return businessAddr;
    }

    public String getBusinessPhone() {
        return businessPhone;
    }

    public String getBusinessBeginTime() {
        return businessBeginTime;
    }

    public String getBusinessEndTime() {
        return businessEndTime;
    }

    public String getBusinessLatitude() {
        return businessLatitude;
    }

    public String getBusinessLongitude() {
        return businessLongitude;
    }

}
