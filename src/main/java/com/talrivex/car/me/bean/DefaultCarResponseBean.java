package com.talrivex.car.me.bean;

import com.master.framework.http.BaseResponseBean;

import java.io.Serializable;

/**
 * <p> 默认车辆返回解析实体 <p/>
 * 
 */
public class DefaultCarResponseBean extends BaseResponseBean implements Serializable {

}
