/*
 * Event that carries the RequestParams of a request when there is no network.
 */
package com.master.framework.http;

/**
 * <p/>
 * 无网络事件
 */
public class NoNetworkEvent {
    public RequestParams requestParams;
}
