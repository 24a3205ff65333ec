package com.master.framework.http;

/**
 * 所有请求类的公共父类，里面可放置通用的请求参数
 *
 */
public class BaseRequestBean {

}
