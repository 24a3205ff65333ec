/*
 * Response model for deleting an order. It adds one free-text resultRemark string to the base
 * response fields.
 */
package com.talrivex.car.me.bean;

import com.master.framework.http.BaseResponseBean;

import java.io.Serializable;

public class DeleteOrderResponseBean extends BaseResponseBean implements Serializable {

    private String resultRemark;

    public String getResultRemark() {
        return resultRemark;
    }

    public void setResultRemark(String resultRemark) {
        this.resultRemark = resultRemark;
    }
}
