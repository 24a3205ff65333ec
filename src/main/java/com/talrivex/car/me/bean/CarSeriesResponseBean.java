/*
 * Response model that adds a list of car series records to the base response fields. The getter
 * hands back the stored list itself, not a copy.
 */
package com.talrivex.car.me.bean;

import com.master.framework.http.BaseResponseBean;

import java.util.ArrayList;

public class CarSeriesResponseBean extends BaseResponseBean{

    private ArrayList<CarSeriesBean> seriesList;
    
    public ArrayList<CarSeriesBean> getSeriesList() {
        return seriesList;
    }

    public void setSeriesList(ArrayList<CarSeriesBean> seriesList) {
        this.seriesList = seriesList;
    }
}
