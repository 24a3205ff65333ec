/*
 * Response model that adds a list of car brand records to the base response fields. The list stays
 * null unless something sets it.
 */
package com.talrivex.car.me.bean;

import com.master.framework.http.BaseResponseBean;

import java.io.Serializable;
import java.util.ArrayList;

public class CarBrandListResponseBean extends BaseResponseBean implements Serializable {
    
    private ArrayList<CarBrandBean> brandList;

    public ArrayList<CarBrandBean> getBrandList() {
        return brandList;
    }

    public void setBrandList(ArrayList<CarBrandBean> brandList) {
        this.brandList = brandList;
    }
    
}
