/*
 * Describes one order in the order list. It gives the name, time, price, amount paid, status text
 * and status id, the business and shop with their images, booking and end dates, coupon id and
 * price, and an online-pay flag. Because it is Serializable, it can be stored or passed as a
 * single object.
 */
package com.talrivex.car.me.bean;

import java.io.Serializable;

/**
 * 我的一个订单
 */
public class OrderListInfo implements Serializable {

    private String orderId;
    private String orderName;
    private String orderTime;
    private String orderPrice;
    private String orderPay;
    private String orderStatus;
    private String orderStatusId;
    private String businessId;
    private String businessName;
    private String businessImage;
    private String shopName;
    private String shopImage;
    private String bookDate;
    private String endDate;
    private String couponId;
    private String couponPrice;
    /**
     * The online-pay flag is a string, not a boolean.
     */
    private String isSupportOnlinePay;

    public String getOrderId() {
        return orderId;
    }

    public String getOrderName() {
        return orderName;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public String getOrderPay() {
        return orderPay;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getOrderStatusId() {
        return orderStatusId;
    }

    /**
     * This is the only setter, so the status id is the one value that can change on an existing
     * item. orderStatus keeps its old text, so after a change the status id and status text can
     * disagree.
     */
    public void setOrderStatusId(String orderStatusId) {
        this.orderStatusId = orderStatusId;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getBusinessName() {
        return businessName;
    }

    public String getBusinessImage() {
        return businessImage;
    }

    public String getShopName() {
        return shopName;
    }

    public String getShopImage() {
        return shopImage;
    }

    public String getBookDate() {
        return bookDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getCouponId() {
        return couponId;
    }

    public String getCouponPrice() {
        return couponPrice;
    }

    public String getIsSupportOnlinePay() {
        return isSupportOnlinePay;
    }

}
