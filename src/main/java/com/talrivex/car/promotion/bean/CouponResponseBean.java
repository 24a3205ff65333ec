/*
 * Response for claiming a coupon: it adds one remark string to the BaseResponseBean fields and is
 * Serializable, so it can be put into intents.
 */
package com.talrivex.car.promotion.bean;

import com.master.framework.http.BaseResponseBean;

import java.io.Serializable;

/**
 * 领取优惠券响应bean
 */
@SuppressWarnings("serial")
public class CouponResponseBean extends BaseResponseBean implements Serializable{

    private String resultRemark;

    public String getResultRemark() {
        return resultRemark;
    }

    public void setResultRemark(String resultRemark) {
        this.resultRemark = resultRemark;
    }
}
