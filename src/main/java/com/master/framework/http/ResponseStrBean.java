/*
 * Holder pairing a request's RequestParams with the response text, set and read through plain
 * getters and setters; both fields start as null.
 */
package com.master.framework.http;

/**
 * <p/>
 * String响应结果
 */
public class ResponseStrBean {

    // 请求参数
    private RequestParams requestParams;

    // 响应的结果字符串
    private String resultRemark;

    public RequestParams getRequestParams() {
        return requestParams;
    }

    public void setRequestParams(RequestParams requestParams) {
        this.requestParams = requestParams;
    }

    public String getResultRemark() {
        return resultRemark;
    }

    public void setResultRemark(String resultRemark) {
        this.resultRemark = resultRemark;
    }
}
