/*
 * Holds one page of the order-list answer: its orders as OrderListInfo items and the total count,
 * kept as a string.
 */
package com.talrivex.car.me.bean;

import com.master.framework.http.BaseResponseBean;

import java.util.ArrayList;

/**
 * 我的订单列表的响应bean类
 */
public class MyOrderListResponseBean extends BaseResponseBean {

    private String totalCount;
    private ArrayList<OrderListInfo> orderList;

    public String getTotalCount() {
        return totalCount;
    }

    public ArrayList<OrderListInfo> getOrderList() {
        return orderList;
    }

}
