/*
 * Loads two dictionaries from text files under assets into static fields on the first request,
 * then serves them from memory. Each file is split on ';' into records of the form
 * "id,name[,flag]". Records with flag 0 form the top-level list, and the others are grouped in a
 * map keyed by their flag. Because later calls reuse the cached data, the filepath matters only on
 * the first call for each dictionary.
 */
package com.master.framework.util;

import android.content.Context;

import com.master.framework.bean.DictUnit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * 公共的数据字典
 * 
 * 
 */
public class DictUtil {

	/**
	 * 取消理由
	 */
	public static List<DictUnit> cancelOrderReason;
	/**
	 * Child reason lists keyed by the flag value of their records, built together with
	 * cancelOrderReason.
	 */
	public static HashMap<Integer, ArrayList<DictUnit>> cancelOrderReasons;

	/**
	 * 
	 * 根据flag获取对应的list filepath Assets下配置文件的路径
	 * 
	 * 
	 */
	public static List<DictUnit> getPhoneAreas(Context context, int flag,
			String filepath) {
		// Loading is triggered only while phoneArea is null, so the file is read at most once
		// after a successful load.
		if (phoneArea == null)
			initPhoneAreas(context, filepath);

		if (flag == 0) { // 所有的即第一级别的
			return phoneArea;
		} else { // 根据父级来获取对应的一级
			// Returns null when no record in the file carried this flag.
			return phoneAreas.get(flag);
		}
	}

	private static void initPhoneAreas(Context context, String filepath) {
		String res = FileTools.readAssetsTXT(context, filepath);
		// For example, "1,A;2,B,1" gives phoneArea [1 A] and phoneAreas {1: [2 B]}. A record
		// without a comma throws ArrayIndexOutOfBoundsException, and a non-numeric id or flag
		// throws NumberFormatException. Names are not trimmed.
		String[] strings = res.split(";");
		phoneArea = new ArrayList<DictUnit>();
		phoneAreas = new HashMap<Integer, ArrayList<DictUnit>>();
		for (int i = 0; i < strings.length; i++) {
			String[] items = strings[i].split(",");
			DictUnit tmp = new DictUnit();
			tmp.id = Integer.parseInt(items[0].trim());
			tmp.name = items[1];
			if (items.length > 2)
				tmp.flag = Integer.parseInt(items[2].trim());
			if (tmp.flag == 0) {
				phoneArea.add(tmp);
			} else {
				// The list for a flag is created when its first child record appears; later
				// children with the same flag are appended to it.
				if (phoneAreas.get(tmp.flag) == null) {
					ArrayList<DictUnit> temp = new ArrayList<DictUnit>();
					temp.add(tmp);
					phoneAreas.put(tmp.flag, temp);
				} else {
					phoneAreas.get(tmp.flag).add(tmp);
				}
			}
		}
	}

	/**
	 * 
	 * 根据flag获取对应的list filepath Assets下配置文件的路径
	 * 
	 * 
	 */
	public static List<DictUnit> getCancelOrderReasons(Context context,
			int flag, String filepath) {
		if (cancelOrderReason == null)
			initCancelOrderReasons(context, filepath);

		if (flag == 0) { // 所有的即第一级别的
			return cancelOrderReason;
		} else { // 根据父级来获取对应的一级
			return cancelOrderReasons.get(flag);
		}
	}

	/**
	 * Parses the same "id,name[,flag]" format as initPhoneAreas, but fills the cancel-reason
	 * fields instead.
	 */
	private static void initCancelOrderReasons(Context context, String filepath) {
		String res = FileTools.readAssetsTXT(context, filepath);
		String[] strings = res.split(";");
		cancelOrderReason = new ArrayList<DictUnit>();
		cancelOrderReasons = new HashMap<Integer, ArrayList<DictUnit>>();
		for (int i = 0; i < strings.length; i++) {
			String[] items = strings[i].split(",");
			DictUnit tmp = new DictUnit();
			tmp.id = Integer.parseInt(items[0].trim());
			tmp.name = items[1];
			if (items.length > 2)
				tmp.flag = Integer.parseInt(items[2].trim());
			if (tmp.flag == 0) {
				cancelOrderReason.add(tmp);
			} else {
				if (cancelOrderReasons.get(tmp.flag) == null) {
					ArrayList<DictUnit> temp = new ArrayList<DictUnit>();
					temp.add(tmp);
					cancelOrderReasons.put(tmp.flag, temp);
				} else {
					cancelOrderReasons.get(tmp.flag).add(tmp);
				}
			}
		}
	}

	/**
	 * 手机区号
	 */
	public static List<DictUnit> phoneArea;
	public static HashMap<Integer, ArrayList<DictUnit>> phoneAreas;

}
