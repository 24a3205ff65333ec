/*
 * Reads text from assets or files and writes text to files, all as UTF-8. On IO failure the
 * readers return an empty string and the writer only prints the error.
 */
package com.master.framework.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件读写工具
 */
public class FileTools {

	/**
	 * 读取assets下的文本文件，读取失败返回空串
	 */
	public static String readAssetsTXT(Context context, String fileName) {
		try {
			return read(context.getAssets().open(fileName));
		} catch (IOException e) {
			return "";
		}
	}

	/**
	 * 读取文件内容，文件不存在或读取失败返回空串
	 */
	public static String readFileString(String path) {
		File file = new File(path);
		if (!file.exists()) {
			return "";
		}
		try {
			// read closes the stream in every case, so callers here only open it.
			return read(new FileInputStream(file));
		} catch (IOException e) {
			return "";
		}
	}

	/**
	 * 覆盖写入文件，目录不存在时先创建
	 */
	public static void writeFile(String path, String content) {
		File file = new File(path);
		// getParentFile is null for a bare file name, so there is no directory to create.
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		try (FileOutputStream out = new FileOutputStream(file)) {
			// A null content still creates the file or truncates it to zero bytes.
			out.write(content == null ? new byte[0] : content.getBytes("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static String read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			// Loops until read returns -1; the 4096-byte buffer sets only the chunk size, not any
			// size limit.
			while ((n = in.read(buffer)) >= 0) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
