package com.talrivex.car.me.bean;

import com.master.framework.http.BaseResponseBean;

/**
 * 保存个人信息的响应bean类
 */
public class PersonalInfoResponseBean extends BaseResponseBean {

}
