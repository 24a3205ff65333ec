/*
 * Reports free external storage in whole megabytes.
 */
package com.master.framework.util;

import android.os.Environment;
import android.os.StatFs;

/**
 * SD卡工具
 */
public class SDCardUtil {

	/**
	 * SD卡剩余空间(MB)，没有SD卡时为0
	 */
	public static long getSDFreeSize() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return 0;
		}
		StatFs sf = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// Multiplies as longs before dividing, and each division rounds down, so 1.9 MB free
		// reports 1.
		return sf.getAvailableBlocksLong() * sf.getBlockSizeLong() / 1024 / 1024;
	}
}
