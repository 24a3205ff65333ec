/*
 * Reads the returnCode and result strings from a JSON response head.
 */
package com.master.framework.http;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返回报文头：returnCode（"0"成功，"1"业务提示）与result
 */
public class ReturnHeadData {

	public String returnCode;
	public String result;

	/**
	 * 无法解析时returnCode与result为null
	 */
	public static ReturnHeadData parserReturnHeadFromStr(String str) {
		ReturnHeadData data = new ReturnHeadData();
		try {
			JSONObject json = new JSONObject(str);
			// The null fallback keeps absent keys null, while a present non-string value such as
			// the number 0 comes back as the text "0".
			data.returnCode = json.optString("returnCode", null);
			data.result = json.optString("result", null);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}
}
