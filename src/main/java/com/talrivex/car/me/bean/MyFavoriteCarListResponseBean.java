/*
 * Response model that holds the user's cars as an ArrayList of MyFavoriteCarBean records, beside
 * the base response fields.
 */
package com.talrivex.car.me.bean;

import com.master.framework.http.BaseResponseBean;

import java.util.ArrayList;

public class MyFavoriteCarListResponseBean extends BaseResponseBean {

    private ArrayList<MyFavoriteCarBean> myCarList;

    public ArrayList<MyFavoriteCarBean> getMyCarList() {
        return myCarList;
    }

    public void setMyCarList(ArrayList<MyFavoriteCarBean> myCarList) {
        this.myCarList = myCarList;
    }
}
