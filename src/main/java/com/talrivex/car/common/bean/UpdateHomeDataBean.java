package com.talrivex.car.common.bean;

/**
 * 点击退出，刷新主界面数据
 */
public class UpdateHomeDataBean {
}
