/*
 * Screen height helpers: getActualHeight reads the real display metrics, and the others delegate
 * to DeviceUtil.
 */
package com.master.framework.util;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸。屏幕宽高即DeviceUtil的同名方法（继承而来）。
 */
public class PhoneUtil extends DeviceUtil {

	/**
	 * Returns the same value as getPhoneScreenHeight.
	 */
	public static int getPhoneScreenHeght() {
		return getPhoneScreenHeight();
	}

	/**
	 * 屏幕的物理高度，含虚拟按键栏
	 */
	public static int getActualHeight(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
		return dm.heightPixels;
	}

	/**
	 * 应用可用的显示高度，不含虚拟按键栏
	 */
	public static int getDisplyHeight(Activity activity) {
		return getPhoneScreenHeight(activity);
	}

	/**
	 * 状态栏高度
	 */
	public static int getStatusHeight(Activity activity) {
		// Looks up the platform's status_bar_height dimension by name; when it is not found the id
		// is 0 and the reported height is 0.
		int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
	}
}
