/*
 * Holds one car series as an id and a name, read-only here; CarSeriesAdapter shows the name.
 */
package com.talrivex.car.me.bean;

import java.io.Serializable;

/**
 * 汽车车系
 */
public class CarSeriesBean implements Serializable {

    private String seriesId;
    private String seriesName;

    public String getSeriesId() {
        return seriesId;
    }

    public String getSeriesName() {
        return seriesName;
    }

}
