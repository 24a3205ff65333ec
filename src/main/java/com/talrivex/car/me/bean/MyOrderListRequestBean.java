/*
 * Holds the parameters of the paged my-order-list request: user id, page number and page size.
 * Each is a string, so callers turn page numbers into text before setting them.
 */
package com.talrivex.car.me.bean;

import com.master.framework.http.BaseRequestBean;

/**
 * 我的订单列表的请求bean类
 */
public class MyOrderListRequestBean extends BaseRequestBean {

    private String userId;
    private String pageNo;
    private String pageSize;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

}
