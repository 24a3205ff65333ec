/*
 * Carries the data to add or edit one car: the owner, the brand, series and model each as an id
 * and a name, a default flag, the plate number, noviceDate and the kilometres. It is Serializable,
 * and every field except userId has a getter and a setter, so a filled request can be read back.
 */
package com.talrivex.car.me.bean;

import com.master.framework.http.BaseRequestBean;

import java.io.Serializable;

/**
 * 添加、修改车辆的请求bean类
 */
public class AddCarRequestBean extends BaseRequestBean implements Serializable {

    /**
     * userId has a setter only, unlike every other field here.
     */
    private String userId;
    /**
     * All twelve fields are strings with no checks. A caller may leave any of them null, and
     * noviceDate and carKilometers are never parsed here.
     */
    private String userCarId;
    /**
     * Ids and names are set separately, so nothing here keeps brandName matching brandId. The same
     * holds for the series and model pairs.
     */
    private String brandId;
    private String brandName;
    private String seriesId;
    private String seriesName;
    private String modelId;
    private String modelName;
    private String carDefault;
    private String plateNumbers;
    private String noviceDate;
    private String carKilometers;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserCarId() {
        return userCarId;
    }

    public void setUserCarId(String userCarId) {
        this.userCarId = userCarId;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getCarDefault() {
        return carDefault;
    }

    public void setCarDefault(String carDefault) {
        this.carDefault = carDefault;
    }

    public String getPlateNumbers() {
        return plateNumbers;
    }

    public void setPlateNumbers(String plateNumbers) {
        this.plateNumbers = plateNumbers;
    }

    public String getNoviceDate() {
        return noviceDate;
    }

    public void setNoviceDate(String noviceDate) {
        this.noviceDate = noviceDate;
    }

    public String getCarKilometers() {
        return carKilometers;
    }

    public void setCarKilometers(String carKilometers) {
        this.carKilometers = carKilometers;
    }

}
