/*
 * Request model for deleting a car. On top of the base request fields it carries two string ids:
 * the user car id and the user id.
 */
package com.talrivex.car.me.bean;

import com.master.framework.http.BaseRequestBean;

public class DeleteCarRequestBean extends BaseRequestBean {
    
    private String userCarId;
    private String userId;

    public String getUserCarId() {
        return userCarId;
    }

    public void setUserCarId(String userCarId) {
        this.userCarId = userCarId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
