/*
 * Builds the framework's cache and image paths under the external storage root, resolved once when
 * the class initializes. The non-final paths can be reassigned, but a path derived from another
 * keeps the value computed at load.
 */
package com.master.framework.config;

import android.os.Environment;

public class CacheConfig {
	public static final String FRAMEWORK_ROOT_DIR = "/MyFrameWork";
	public static final String FRAMEWORK_CACHE_DIR = FRAMEWORK_ROOT_DIR + "/cache";
	public final static String SD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
	public static String DOWNLOAD_SD_PATH = SD_PATH + FRAMEWORK_CACHE_DIR + "/download";
	public static String STRATEGY_PATH = DOWNLOAD_SD_PATH + "/job_strategy";
	public static String IMAGE_PATH = SD_PATH + FRAMEWORK_ROOT_DIR + "/image_cache";
	public static String TMP_IMAGE_NAME = IMAGE_PATH + "/tmp.jpg";
	public static String TMP_IMAGE_CROP_NAME = IMAGE_PATH + "/tmp_crop.jpg";
	/**
	 * Bare file names with no directory, so the caller chooses the folder they go in.
	 */
	public static String PHONE_AREA = "phoneArea.txt"; // 本地存储电话归属地文件的名称
	public static String CANCEL_ORDER_REASON = "cancelOrderReason.txt"; // 本地存储取消订单原因的文件名

}
