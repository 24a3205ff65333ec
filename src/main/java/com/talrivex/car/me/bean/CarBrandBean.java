/*
 * Holds one car brand: id, name and alphaCode. CarBrandAdapter uses alphaCode to group rows and
 * place the letter headers, and the class has getters only.
 */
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

    public String getBrandName() {
        return brandName;
    }

    public String getAlphaCode() {
        return alphaCode;
    }

}
