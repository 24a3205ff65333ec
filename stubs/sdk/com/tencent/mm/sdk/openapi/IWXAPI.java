/*
 * Stand-in for the WeChat SDK's API handle (billing): only named as a field type here.
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
}
