/*
 * Base response type that carries back the RequestParams of its own request.
 */
package com.master.framework.http;

import com.master.framework.widget.swipemenu.SwipeMenuAdapter;

public class BaseResponseBean extends SwipeMenuAdapter.BaseData {

    public RequestParams requestParams;

}
