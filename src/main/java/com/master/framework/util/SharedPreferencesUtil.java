/*
 * Wraps one SharedPreferences file and its editor in a process-wide singleton that holds the
 * recorded device id, first-use flags and the last saved version. getInstance must be called with
 * a non-null Context before any other method, because it opens the file, named after the package,
 * on the first such call, and later calls reuse it. Instance methods read through saveInfo and
 * write through the shared editor, committing each change synchronously.
 */
package com.master.framework.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {

	private static Context mContext;
	private static SharedPreferencesUtil spUtil = new SharedPreferencesUtil();
	private static SharedPreferences saveInfo;
	private static SharedPreferences.Editor saveEditor;

	public static synchronized SharedPreferencesUtil getInstance(
			Context context) {
		// mContext is replaced on every call, but the file is opened only once, so a later context
		// never changes which file is used.
		mContext = context == null ? null : context.getApplicationContext();
		if (saveInfo == null && mContext != null) {
			saveInfo = mContext.getSharedPreferences("agent_online_setting_"
					+ context.getPackageName(), Context.MODE_PRIVATE);
			saveEditor = saveInfo.edit();
		}
		return spUtil;
	}

	public boolean isContainsKey(String key) {
		// Before getInstance has opened the file, saveInfo is null, and this and every other
		// instance method throws NullPointerException.
		return saveInfo.contains(key);

	}

	public String getString(String key) {
		return saveInfo.getString(key, "");
	}

	public String getString(String key, String defaultValue) {
		return saveInfo.getString(key, defaultValue);
	}

	/**
	 * 清除某项的值
	 */
	public boolean clearItem(String key) {
		saveEditor.remove(key);
		// commit returns whether the write reached storage; the setters below ignore that result.
		return saveEditor.commit();
	}

	/**
	 * 清除值
	 */
	public boolean clearAllItem() {
		saveEditor.clear();
		return saveEditor.commit();
	}

	/**
	 * 系统_记录IMEI
	 */
	public void setRecordImei(String _value) {
		saveEditor.putString("RECORD_IMEI", _value);
		saveEditor.commit();
	}

	public String getRecordImei() {
		return saveInfo.getString("RECORD_IMEI", "");
	}

	/**
	 * 第一次激活大山左右滑动
	 */
	public boolean isFirstSwipeRightDashan() {
		// Stored under "firstLogin"; it stays true until setFirstSwipeRightDashan writes false.
		return saveInfo.getBoolean("firstLogin", true);
	}

	public void setFirstSwipeRightDashan() {
		saveEditor.putBoolean("firstLogin", false);
		saveEditor.commit();
	}

	/**
	 * 第一次使用
	 */
	public boolean isFirstUse() {
		return saveInfo.getBoolean("isFirstUse", true);
	}

	public void setFirstUseToFalse() {
		saveEditor.putBoolean("isFirstUse", false);
		saveEditor.commit();
	}
	
	
	/**
	 * 保存版本号
	 */
	public void saveVersion(String _version) {
		saveEditor.putString("last_save_version", _version);
		saveEditor.commit();
	}

	public String getLastSaveVersion() {
		// Returns "" when no version has been saved yet.
		return saveInfo.getString("last_save_version", "");
	}
	
}
