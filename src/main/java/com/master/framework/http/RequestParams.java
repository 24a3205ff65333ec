package com.master.framework.http;

/**
 * <p/>
 * 请求参数
 */
public class RequestParams {

    /**
     * 请求方法(GET/PSOT/QUERY/ADD/MODIFY/DELETE/DETAIL...)
     */
    public int method;

    /**
     * 功能号
     */
    public String funCode;

    /**
     * 请求的参数实体类
     */
    public BaseRequestBean requestBean;

    /**
     * 回调的父级类
     */
    public Class<?> posterClass;

    /**
     * 请求配置
     */
    public ConfigOption configOption;
}
