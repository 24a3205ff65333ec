/*
 * Holds app-wide constants: payment identifiers, a limit on previewed photos, a list key, and file
 * locations under the external storage root. The file locations are computed once, when the class
 * loads.
 */
package com.master.framework.config;

import android.os.Environment;

import java.io.File;

public class Constants {
    public static final String PARTNER = "";// 商家ID
    public static final String SELLER = "";// 卖家ID
    public static final String RSA_PRIVATE = "";// 商家私钥pkcs8格式
    public static final String RSA_PUBLIC = "";

    /**
     * 公用常量
     */
    public static final int previewPhotoCount = 9;
    public static final String LAT_LNG_LIST = "lat_lng_list";

    /**
     * 微信支付
     */
    public static final String Wechat_App_Id = "";
    public static final String Wechat_MCH_ID = "";
    public static final String Wechat_App_Secret = "";
    public static final String Wechat_Parent_Secret = "";
    public static final String Wechat_API_KEY = "";

    /***
     * 文件保存路径
     */
    public static final String file_str = Environment.getExternalStorageDirectory().getPath();// 直接获取外部存储设备的路径
    /**
     * Subdirectory under the storage root. mars_file is that directory, and imgFile is a fixed
     * temporary image inside it.
     */
    public static final String cacheImgPath = "/starcar";
    public static final File mars_file = new File(file_str + cacheImgPath);
    /**
     * 图片临时缓存处理
     */
    public static final File imgFile = new File(file_str + cacheImgPath + "/" + Constants.imgTempName);
    /**
     * Declared after imgFile but still usable there: a compile-time constant String is inlined, so
     * imgFile's path never contains null.
     */
    public static final String imgTempName = "starcarTemp.png";
}
