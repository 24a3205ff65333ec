/*
 * Response model carrying userIconUrl. The field has no setter, so other classes can only read it.
 */
package com.talrivex.car.me.bean;

import com.master.framework.http.BaseResponseBean;

import java.io.Serializable;

/**
 * <p> 上传头像返回解析实体 <p/>
 * 
 */
public class UploadHeaderResponseBean extends BaseResponseBean implements Serializable {

    private String userIconUrl;

    public String getUserIconUrl() {
        return userIconUrl;
    }
}
