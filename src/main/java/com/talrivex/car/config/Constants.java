/*
 * Holds shared keys and paths: photo request codes, service type names, and files under a starcar
 * folder on external storage. The path and File fields are computed once, when the class
 * initializes.
 */
package com.talrivex.car.config;

import android.os.Environment;

import java.io.File;

public class Constants {

    /**
     * 微信支付app的id
     */
    public static final String Wechat_App_Id = "YOUR_WECHAT_APP_ID";

    public static final String cacheImgPath = "/starcar";

    /******************************************
     * 调用图库的请求码
     ******************************************/
    public static final String choosePhoto = "CHOOSE_PHOTO";
    public static final String takePhoto = "TAKE_PHOTO";

    /******************************************
     * 图像裁剪
     ******************************************/
    public static final String imgTempName = "starcarTemp.png";

    /**
     * These service names are not final, so any code can reassign them for every reader.
     */
    public static String washService = "WASH";
    public static String beautyService = "BEAUTY";
    public static String maintainService = "MAINTAIN";
    public static String allService = "ALL";

    public static final String file_str = Environment
            .getExternalStorageDirectory().getPath();
    public static final File mars_file = new File(file_str + cacheImgPath);
    /**
     * For a storage root of /sdcard this yields /sdcard/starcar/starcarTemp.png.
     */
    public static final File imgFile = new File(file_str + cacheImgPath + "/"
            + imgTempName);

    /**
     * 存好友动态文件
     */
    public static final String friendFilePath = file_str + cacheImgPath
            + "/friendTrend.txt";
    
    /**
     * 存城市列表
     */
    public static final String cityFilePath = file_str + cacheImgPath
            + "/city.txt";
}
