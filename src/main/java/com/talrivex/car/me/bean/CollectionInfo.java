/*
 * Holds one favourite business for display: id, name, image URL, address, rate, rank, assure,
 * distance and sellCount. All are strings with getters only, and the class is Serializable.
 */
package com.talrivex.car.me.bean;

import java.io.Serializable;

/**
 * 收藏的一个商家
 */
public class CollectionInfo implements Serializable {

    private String businessId;
    private String businessName;
    private String imageUrl;
    private String address;
    /**
     * rate, rank, distance and sellCount stay strings, so any numeric reading is up to the caller.
     * Each may be null when never set.
     */
    private String rate;
    private String rank;
    private String assure;
    private String distance;
    private String sellCount;

    public String getBusinessId() {
        return businessId;
    }

    public String getBusinessName() {
        return businessName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getAddress() {
        return address;
    }

    public String getRate() {
        return rate;
    }

    public String getRank() {
        return rank;
    }

    public String getAssure() {
        return assure;
    }

    public String getDistance() {
        return distance;
    }

    public String getSellCount() {
        return sellCount;
    }

}
