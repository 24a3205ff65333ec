package com.master.framework.http;

import java.io.File;
import java.util.Map;

/**
 * <p/>
 * 自定义的请求,多个String文件和String key-value请求参数
 */
public interface MultiPartRequest {

    /**
     * 添加文件请求参数
     */
    public abstract void addFileUpload(String param, final File file);

    /**
     * 添加字符串key-value请求参数
     */
    public abstract void addStringUpload(String param, final String content);

    /**
     * 获取上传的所有文件集合
     */
    public abstract Map<String, File> getFileUploads();

    /**
     * 获取上传的所有字符集合
     */
    public abstract Map<String, String> getStringUploads();
}
