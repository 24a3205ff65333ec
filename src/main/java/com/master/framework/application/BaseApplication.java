/*
 * Application subclass that, at process start, fills public static fields with device, version,
 * screen and network details. It also starts the Baidu map SDK, registers with EventBus and the
 * Tencent XG push service, creates the shared HttpExecutor and installs the crash handler. Other
 * code reads these statics, and reaches the instance through getInstance(). BaiDuLocation writes
 * each new fix into latitude, longitude, locationCity and addr. Static helpers such as
 * isNewVersion depend on onCreate having run first, since it sets spUtil and version.
 */
package com.master.framework.application;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Environment;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.TextView;

import com.baidu.location.GeofenceClient;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.master.framework.crash.CrashHandler;
import com.master.framework.http.BaseResponseBean;
import com.master.framework.http.HttpExecutor;
import com.master.framework.util.DeviceUtil;
import com.master.framework.util.SharedPreferencesUtil;
import com.master.framework.util.TextUtil;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.mm.sdk.openapi.IWXAPI;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

/**
 * 主Application类 - 包含程序所有需要获取或创建的资源
 */
public class BaseApplication extends Application {

	public static final String ENCODING = "UTF-8";
	public static final String LANGUAGE = "zh";
	public static final String ANDROID = "android";

	public static final String TAG = "StartCarApp";

	/**
	 * 应用标识
	 */
	public static String appName;
	/**
	 * Filled from DeviceUtil in onCreate; these stay null until then.
	 */
	public static String phoneNbr;
	public static String imei;
	public static String imsi;
	public static String version;
	/**
	 * The location fields start as empty strings rather than null, so callers such as the
	 * promotion list can test them for blankness before any fix has arrived.
	 */
	public static String city="";
	public static String cityCode="";
	public static String currentCity = "";
	public static String locationCity = "";
	public static String addr="";
	public static String longitude = "";
	public static String latitude = "";
	public static int versionCode;
	public static String packageName;// 应用包名
	public static String sdkVersion;// sdk版本名称
	public static String country;// 国家
	public static int screenWidth;
	public static int screenHeight;
	public static float density;
	public static String screenSize; // 分辨率
	public static String networkType;
	public static boolean debuggable; // 可调试版本才把明文请求和返回写入日志
	// 微信对象
	public static IWXAPI msgApi = null;

	/**
	 * Set as the first step of onCreate; getInstance returns null before that.
	 */
	public static BaseApplication app;

	/**
	 * Read once in onCreate right after registerPush. The success callback logs the token it
	 * receives but does not store it here.
	 */
	public static String xgPushToken = ""; // 信鸽生成的token
	public static boolean isXgPushSuccess = false; // 信鸽注册是否成功
	
	// 百度地图
	public LocationClient mLocationClient;
	public GeofenceClient mGeofenceClient;
	public TextView mLocationResult, logMsg;
	public TextView trigger, exit;
	public Vibrator mVibrator;
	public static String appId;
	public static String password;

	/**
	 * Written through setT under the class lock, the same lock onCreate uses for appId and
	 * password.
	 */
	public static String t;

	public HttpExecutor httpExecutor;

	private static SharedPreferencesUtil spUtil;


	@Override
	public void onCreate() {
		super.onCreate();
        // Assigned before anything else, so the later steps in this method, such as building
        // HttpExecutor with app, get a non-null instance.
        app = this;
		SDKInitializer.initialize(this.getApplicationContext());
		// The matching unregister is in onTerminate, and onEventMainThread below gives the class
		// the handler method that registration looks for.
		EventBus.getDefault().register(this); //事件总线注册
		synchronized (BaseApplication.class) {
			appId = "";
			password = "";
			appId = "YOUR_APP_ID";
			password = "YOUR_PASSWORD";
		}

		appName = DeviceUtil.getAppKey(this);

		version = DeviceUtil.getCurVersion(this);
		versionCode = DeviceUtil.getCurVersionCode(this);
		imei = DeviceUtil.getDeviceIMEI(this);
		imsi = DeviceUtil.getIMSI(this);
		phoneNbr = DeviceUtil.getPhoneNbr(this);
		networkType = DeviceUtil.getNetworkType(this);
		packageName = this.getPackageName();
		// Tests the FLAG_DEBUGGABLE bit of the manifest flags; a nonzero result means a debuggable
		// build.
		debuggable = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		// Must be set before isNewVersion is called, because that static method dereferences
		// spUtil.
		spUtil = SharedPreferencesUtil.getInstance(this);
		country = DeviceUtil.getCountry(this);
		initScreenSize();

		//==============创建SD卡缓存目录===============
		File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/starcar");
		// Creates the directory, with any missing parents, only when it is absent; the result of
		// mkdirs is not checked.
		if (!file.exists()){
			file.mkdirs();
		}
		//=============================================

		httpExecutor = new HttpExecutor(app);

		//注册信鸽服务
        XGPushManager.registerPush(app, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                Log.d("TPush","注册成功，设备token为：" + data);
                isXgPushSuccess = true;
            }
            @Override
            public void onFail(Object data, int errCode, String msg) {
                Log.d("TPush","注册失败，错误码：" + errCode + ",错误信息：" + msg);
                isXgPushSuccess = false;
            }
        });
		xgPushToken = XGPushConfig.getToken(this);
		
		CrashHandler crashHandler = CrashHandler.getInstance();  
	    // 注册crashHandler  
	    crashHandler.init(getApplicationContext()); 

	}
	
	/**
	 * Reads the default display's metrics. For a display 1080 pixels wide and 1920 high,
	 * screenSize becomes "1080x1920".
	 */
	private void initScreenSize() {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		screenHeight = dm.heightPixels;
		screenWidth = dm.widthPixels;
		density = dm.density;
		screenSize = screenWidth + "x" + screenHeight;
	}

	
	/**
	 * 判断应用是否为新版本 [新: 返回 true; 旧: 返回 false]
	 * @return
	 */
	public static boolean isNewVersion() {
		// Dots are removed and both versions are compared as integers. A saved "1.2.3" gives 123
		// and a current "1.2.4" gives 124; since 123 < 124, the method returns true. An empty
		// saved or current version returns false, and so does an equal or lower number.
		String lastVersion = spUtil.getLastSaveVersion().replace(".", "");
		String newVersion = version.replace(".", "");

		if (!TextUtil.isEmpty(lastVersion) && !(TextUtil.isEmpty(newVersion))) {
			// 最后一次保存的版本号 < 更新后的版本号 (即新版本大于老版本)
			if (Integer.parseInt(lastVersion) < Integer.parseInt(newVersion)) {
				return true;
			}
		}
		return false;
	}

	public static String getT() {
		return t;
	}

	public static void setT(String t) {
		synchronized (BaseApplication.class) {
			BaseApplication.t = t;
		}
	}

	public static BaseApplication getInstance() {
		return app;
	}

	/**
	 * Runs on the main thread for every posted BaseResponseBean and does nothing with it.
	 */
	public void onEventMainThread(BaseResponseBean newBaseResponseBean) {

	}

	
	/**
	 * 判断程序是否在前台运行
	 * @return
	 */
	public boolean appIsRunning() {
		// Returns true only when a running process named exactly as the package has foreground
		// importance; a null process list gives false.
		boolean isForeground = false;
		String packageName = BaseApplication.packageName;
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> run = am.getRunningAppProcesses();
		if (run != null) {
			for (ActivityManager.RunningAppProcessInfo ra : run) {
				if (ra.processName.equals(packageName)
						&& ra.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					isForeground = true;
					break;
				}
			}
		}
		return isForeground;
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		// Undoes the registration made in onCreate. The platform calls onTerminate only in
		// emulated processes, not on production devices, so this normally does not run.
		EventBus.getDefault().unregister(this); //事件总线取消注册
		super.onTerminate();
	}

}
