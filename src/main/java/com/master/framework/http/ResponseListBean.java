/*
 * Response bean that adds a list of T items to BaseResponseBean.
 */
package com.master.framework.http;

import java.util.ArrayList;

/**
 * <p/>
 * list的响应结果序列化实体类,附加配置请统一编写
 */
public class ResponseListBean<T> extends BaseResponseBean {

    public ArrayList<T> responseList;
}
