/*
 * Builds a new JSON head on each call from BaseApplication's static fields, so later changes to
 * those fields appear in the next request.
 */
package com.master.framework.http;

import com.master.framework.application.BaseApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求报文头：BaseApplication启动时收集的设备与应用信息
 */
public class RequestHeadData {

	public static JSONObject getRequestHeadData() throws JSONException {
		// JSONObject.put removes the key when the value is null, so an unset field leaves its key
		// out of the head.
		JSONObject head = new JSONObject();
		head.put("appName", BaseApplication.appName);
		head.put("version", BaseApplication.version);
		head.put("versionCode", BaseApplication.versionCode);
		head.put("os", BaseApplication.ANDROID);
		head.put("language", BaseApplication.LANGUAGE);
		head.put("encoding", BaseApplication.ENCODING);
		head.put("imei", BaseApplication.imei);
		head.put("imsi", BaseApplication.imsi);
		head.put("networkType", BaseApplication.networkType);
		head.put("country", BaseApplication.country);
		head.put("screenSize", BaseApplication.screenSize);
		return head;
	}
}
