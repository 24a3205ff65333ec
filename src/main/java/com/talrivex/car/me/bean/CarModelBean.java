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

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

}
