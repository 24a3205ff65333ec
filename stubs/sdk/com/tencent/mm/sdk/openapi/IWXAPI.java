/*
 * Stand-in for the WeChat SDK's API handle (billing). WXAPIFactory's handle answers as if WeChat
 * were not installed.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    boolean sendReq(PayReq request);
}
