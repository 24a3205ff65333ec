/*
 * Reads device, network, screen and package details through Android system services and the
 * package manager, and most lookups return an empty string or zero instead of throwing.
 * getDeviceIMEI chains the others: the telephony device id first, then the Wi-Fi MAC address, then
 * a generated value kept in SharedPreferencesUtil and reused on later calls. checkPermissions
 * gates the device id, MAC address and running-task lookups, and each of these logs and returns ""
 * when the permission is missing. The screen-size methods come in pairs: one form uses the given
 * Context, the other the BaseApplication singleton's application context.
 */
package com.master.framework.util;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.master.framework.application.BaseApplication;

import java.util.Locale;
import java.util.TimeZone;

public class DeviceUtil {

	private static final String TAG = DeviceUtil.class.getName();

	public final static String OS_NAME = "Android";

	/**
	 * TIME_ZONE and LANGUAGE are computed once when the class loads, so a later change to the
	 * default time zone or locale is not reflected in them.
	 */
	public final static String TIME_ZONE = TimeZone.getDefault()
			.getDisplayName();

	public final static String LANGUAGE = Locale.getDefault().getLanguage();

	/**
	 * 国家编号
	 * 
	 * @param context
	 * @return
	 */
	public static String getCountry(Context context) {
		String _country = "";
		// Any exception from the telephony lookup is swallowed, and the method then returns the
		// initial "".
		try {
			TelephonyManager mTelephonyMgr = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (mTelephonyMgr != null) {
				_country = mTelephonyMgr.getNetworkCountryIso();
			}
		} catch (Exception e) {

		}
		return _country;
	}

	/**
	 * 电话号码
	 * 
	 * @param context
	 * @return
	 */
	public static String getPhoneNbr(Context context) {
		String phoneNbr = "";
		try {
			TelephonyManager mTelephonyMgr = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (mTelephonyMgr != null) {
				phoneNbr = mTelephonyMgr.getLine1Number();
			}
		} catch (Exception e) {

		}
		return phoneNbr;
	}

	/**
	 * DeviceId
	 * 
	 * @return
	 */
	public static String getDeviceIMEI(Context mContext) {
		// Fallback order: device id, then MAC address, then the stored or newly generated id, so a
		// later source is used only when every earlier one is empty.
		String devicdId = getDeviceID(mContext);
		if (TextUtils.isEmpty(devicdId))
			devicdId = getMacAddress(mContext);

		if (TextUtils.isEmpty(devicdId)) {
			SharedPreferencesUtil sspUtil = SharedPreferencesUtil
					.getInstance(mContext);
			String deviceIMEI = sspUtil.getRecordImei();
			if (TextUtils.isEmpty(deviceIMEI)) {
				// Math.random() is in [0, 1), so the number falls in [1000000000, 9999999999] and
				// always has ten digits; for example, 0.5 gives 4499999999.5 + 1000000000 =
				// 5499999999.5, which rounds to "DIMEI5500000000".
				deviceIMEI = "DIMEI"
						+ Math.round(Math.random() * 8999999999.0 + 1000000000.0);
				// Storing the generated id means the next call finds it through getRecordImei and
				// returns the same value instead of drawing a new random one.
				sspUtil.setRecordImei(deviceIMEI);
			}
			devicdId = deviceIMEI;
		}
		return devicdId;
	}

	/**
	 * DeviceId
	 * 
	 * @return
	 */
	public static String getDeviceID(Context mContext) {
		String deviceId = "";
		if (checkPermissions(mContext,
				Manifest.permission.READ_PHONE_STATE)) {
			TelephonyManager tm = (TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE);
			deviceId = tm.getDeviceId();
			// A null id is turned into "", so callers always get a string.
			if (deviceId != null) {
				Log.d(TAG, "getDeviceID--->" + deviceId);
			} else {
				Log.e(TAG, "getDeviceID--->deviceId is null");
				deviceId = "";
			}

		} else {
			Log.e(TAG, "getDeviceID--->"
					+ Manifest.permission.READ_PHONE_STATE);
		}
		return deviceId;
	}

	public static String getIMSI(Context context) {
		String _imsi = "";
		try {
			TelephonyManager mTelephonyMgr = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (mTelephonyMgr != null) {
				_imsi = mTelephonyMgr.getSubscriberId();
			}

		} catch (Exception e) {

		}

		return _imsi;
	}

	// MAC地址（去掉冒号）
	public static String getMacAddress(Context mContext) {
		String macAddress = "";
		if (checkPermissions(mContext,
				Manifest.permission.ACCESS_WIFI_STATE)) {
			WifiManager wm = (WifiManager) mContext
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wm.getConnectionInfo();
			if (wifiInfo != null) {
				macAddress = wifiInfo.getMacAddress();
				Log.d(TAG, "getMacAddress--->" + macAddress);
				if (macAddress != null) {
					// Colons are stripped, for example "01:23:45:67:89:ab" becomes "0123456789ab";
					// a null address becomes "".
					macAddress = macAddress.replace(":", "");
				} else {
					macAddress = "";
				}
			} else {
				Log.e(TAG, "getMacAddress--->wifiInfo is null");
				macAddress = "";
			}
		} else {
			Log.e(TAG, "getMacAddress--->"
					+ Manifest.permission.ACCESS_WIFI_STATE);
		}

		return macAddress;
	}

	/**
	 * Android SDK版本号
	 * 
	 * @return
	 */
	public static int getSDKVersionNumber() {
		int sdkVersion;
		try {
			// Build.VERSION.SDK is a string, and a value that does not parse gives 0.
			sdkVersion = Integer.valueOf(Build.VERSION.SDK);
		} catch (NumberFormatException e) {
			sdkVersion = 0;
		}
		return sdkVersion;
	}

	public static int getPhoneScreenWidth(Context mContext) {
		BaseApplication.getInstance().getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	public static int getPhoneScreenHeight(Context mContext) {
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}

	public static int getPhoneScreenWidth() {
		// Relies on the BaseApplication singleton, so no Context argument is needed once that
		// instance exists.
		WindowManager wm = (WindowManager) BaseApplication.getInstance()
				.getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	public static int getPhoneScreenHeight() {
		WindowManager wm = (WindowManager) BaseApplication.getInstance()
				.getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);

		return dm.heightPixels;
	}

	/**
	 * 当前网络环境状态
	 */
	public static boolean checkNetWorkStatus(Context _context) {
		boolean result;
		ConnectivityManager cm = (ConnectivityManager) _context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = cm.getActiveNetworkInfo();
		// True only when there is an active network and it reports itself connected; no active
		// network gives false.
		if (netinfo != null && netinfo.isConnected()) {
			result = true;
		} else {
			result = false;

		}
		return result;
	}

	/**
	 * 获取AppKey
	 * 
	 * @param _context
	 * @return
	 */
	public static String getAppKey(Context _context) {
		try {
			PackageManager localPackageManager = _context.getPackageManager();
			// Reads the "APP_KEY" entry from the application's manifest meta-data; if the
			// meta-data bundle is absent, the resulting NullPointerException is caught and logged,
			// and "" is returned.
			ApplicationInfo localApplicationInfo = localPackageManager
					.getApplicationInfo(_context.getPackageName(),
							PackageManager.GET_META_DATA);

			if (localApplicationInfo != null) {
				String appKey = localApplicationInfo.metaData
						.getString("APP_KEY");
				if (appKey != null) {
					return appKey;
				} else {
					Log.e(TAG, "getAppKey---> Could not read APPKEY");
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "getAppKey--->" + e.getMessage());
		}

		return "";
	}

	/**
	 * 当前版本
	 * 
	 * @param context
	 * @return
	 */
	public static String getCurVersion(Context context) {
		String curversion = "";
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			curversion = pi.versionName;
			if (curversion != null && curversion.length() > 0) {
				StringBuilder sb = new StringBuilder();
				String[] codes = curversion.split("\\.");
				if (codes.length == 4) {
					sb.append(codes[0]).append(".").append(codes[1]).append(".")
							.append(codes[3]);
					curversion = sb.toString();
				}
			} else {
				curversion = "";
			}
		} catch (Exception e) {
			Log.e(TAG, "getCurVersion--->" + e.getMessage());
		}

		return curversion;
	}

	/**
	 * 程序的版本号
	 * 
	 * @param context
	 * @return
	 */
	public static int getCurVersionCode(Context context) {
		int versionCode = 0;

		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			// If the package lookup fails, the error is logged and versionCode stays 0.
			versionCode = pi.versionCode;

		} catch (Exception e) {
			Log.e(TAG, "getCurVersion--->" + e.getMessage());
		}

		return versionCode;
	}

	/**
	 * 判断当前网络类型
	 * 
	 * @param context
	 * @return
	 */

	public static String getNetworkType(Context context) {
		// "3G" is the default for any active network other than one whose type name is "WIFI", and
		// it is also returned when no network is available.
		String netType = "3G";
		ConnectivityManager cManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cManager.getActiveNetworkInfo();
		if (info != null && info.isAvailable()) {
			if (info.getTypeName().equals("WIFI")) {
				netType = "WIFI";
			}
		}
		return netType;
	}

	/**
	 * 检查应用是否拥有指定权限
	 * 
	 * @param context
	 * @param permissionName
	 * @return
	 */
	public static boolean checkPermissions(Context context, String permissionName) {

		PackageManager localPackageManager = context.getPackageManager();
		// Checks whether this package holds the permission, and returns true only for
		// PERMISSION_GRANTED.
		int i = localPackageManager.checkPermission(permissionName,
				context.getPackageName());
		if (i != PackageManager.PERMISSION_GRANTED)
			return false;
		else
			return true;
	}

	/**
	 * 获取当前栈顶应用的包名
	 * 
	 * @param context
	 * @return
	 */
	public static String getPackageName(Context context) {
		String packageName = "";
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		if (DeviceUtil.checkPermissions(context,
				android.Manifest.permission.GET_TASKS)) {
			// Asks for a single running task and reads the package of the top activity from its
			// first entry.
			ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
			packageName = cn.getPackageName();
		} else {
			Log.e(TAG, "getPackageName--->"
					+ android.Manifest.permission.GET_TASKS);
		}

		return packageName;
	}

}
