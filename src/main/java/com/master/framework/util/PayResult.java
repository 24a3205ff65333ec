/*
 * Pulls resultStatus and result out of a raw payment result string; a missing key or a null string
 * leaves the field null.
 */
package com.master.framework.util;

/**
 * 支付宝支付结果。结果串形如 resultStatus={9000};memo={...};result={...}：各项以";"分隔，值在花括号内。
 */
public class PayResult {

	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		if (rawResult != null) {
			resultStatus = getValue(rawResult, "resultStatus");
			result = getValue(rawResult, "result");
		}
	}

	/**
	 * 项的值：从"key={"到其后的"};"，末项到最后一个"}"。值里的花括号（如JSON）因此保留。
	 */
	private static String getValue(String rawResult, String key) {
		// The leading ";" lets the first item match the same ";key={" pattern, and stops "result"
		// from matching inside "resultStatus".
		String text = ";" + rawResult;
		int start = text.indexOf(";" + key + "={");
		if (start < 0) {
			return null;
		}
		// Skips ";", the key and "={"; for "result" the start moves 1+6+2=9 characters, to the
		// first character of the value.
		start += key.length() + 3;
		int end = text.indexOf("};", start);
		if (end < 0) {
			end = text.lastIndexOf('}');
		}
		return end < start ? null : text.substring(start, end);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
