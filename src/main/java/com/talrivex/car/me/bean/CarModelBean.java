/*
 * Holds one car model as an id and a name, read-only here; CarModelAdapter shows the name.
 */
package com.talrivex.car.me.bean;

import java.io.Serializable;

/**
 * 汽车车型
 */
public class CarModelBean implements Serializable {

    private String modelId;
    private String modelName;

    public String getModelId() {
        return modelId;
    }

    public String getModelName() {
        return modelName;
    }

}
