/*
 * Holds the returned model list, which is null when never set, so callers check before use.
 */
package com.talrivex.car.me.bean;

import com.master.framework.http.BaseResponseBean;

import java.util.ArrayList;

/**
 * 车型列表的响应bean类
 */
public class CarModelResponseBean extends BaseResponseBean {

    private ArrayList<CarModelBean> modelList;

    public ArrayList<CarModelBean> getModelList() {
        return modelList;
    }

}
