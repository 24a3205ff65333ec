/*
 * Serializes objects to JSON with a new Gson for each call, and converts an object to a string map
 * by serializing it and parsing the JSON back as Map<String, String>; null input yields null.
 */
package com.master.framework.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * 使用Gson来将对象转换为Json字符串
 */
public class JSONUtil {

	/**
	 * @param obj
	 *            将对象转换为Json字符串
	 * @return
	 */
	public static String assembleString(Object obj) {
		if (obj == null) {
			return null;
		}
		Gson gson = new Gson();
		return gson.toJson(obj);
	}

	/**
	 * @param obj
	 *            将对象转换为Map类型
	 */
	public static Map<String, String> assembleMap(Object obj) {
		if (obj == null) {
			return null;
		}
		Gson gson = new Gson();
		String jsonRaw = gson.toJson(obj);
		if (!TextUtils.isEmpty(jsonRaw)) {
			Type type = new TypeToken<Map<String, String>>() {
			}.getType();
			// Number and boolean values come back as their text, so {"age":3} maps "age" to "3".
			return gson.fromJson(jsonRaw, type);
		}
		return null;
	}
}
