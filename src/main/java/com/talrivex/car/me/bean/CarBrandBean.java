package com.talrivex.car.me.bean;

import java.io.Serializable;

/**
 * 汽车品牌
 */
public class CarBrandBean implements Serializable {

    private String brandId;
    private String brandName;
    private String alphaCode;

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

    public String getAlphaCode() {
        return alphaCode;
    }

    public void setAlphaCode(String alphaCode) {
        this.alphaCode = alphaCode;
    }

}
