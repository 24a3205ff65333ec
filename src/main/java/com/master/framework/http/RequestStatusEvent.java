package com.master.framework.http;

import com.android.volley.VolleyError;

/**
 * <p/>
 * 请求状态事件
 */
public class RequestStatusEvent {

    // 初始状态
    public static final int STATUS_REQUEST_NONE = -1;

    // 请求开始
    public static final int STATUS_REQUEST_START = 0;

    // 请求解析结束,成功
    public static final int STATUS_REQUEST_END_SUCCESS = 1;

    // 请求解析结束,失败
    public static final int STATUS_REQUEST_END_ERROR = 2;

    // 请求状态
    public int requestStatus = STATUS_REQUEST_NONE;

    // 请求参数
    public RequestParams requestParams;

    // 错误详情
    public VolleyError volleyError;
}
