/*
 * Loads dictionary entries from a text asset named by a DictType, parses them into DictUnit lists,
 * and answers lookups by id and by flag over that list. Each lookup rereads and reparses the
 * asset, since nothing is cached. The singleton holds no state, because all the work is in static
 * methods. getYearList builds its list without reading any asset.
 */
package com.master.framework.manager;

import android.content.Context;

import com.master.framework.bean.DictUnit;
import com.master.framework.config.CacheConfig;
import com.master.framework.util.FileTools;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class DictDataManager {

    private static DictDataManager mInstance;

    public enum DictType {
        // 国家区域
        PHONE_AREA(CacheConfig.PHONE_AREA);

        /**
         * Asset file name from CacheConfig, read by getSingleColumnData.
         */
        String fileName;

        DictType(String fileName) {
            this.fileName = fileName;
        }

        public String getFileName() {
            return fileName;
        }
    }

    private DictDataManager() {

    }

    /**
     * 获取单例
     */
    public static DictDataManager getInstance() {
        if (mInstance == null) {
            mInstance = new DictDataManager();
        }
        return mInstance;
    }

    /**
     * 获取表单字典数据
     * 条目以";"分隔,字段以","分隔:id,name[,flag]
     */
    public static List<DictUnit> getSingleColumnData(Context context, DictType type) {

        List<DictUnit> ret = new ArrayList<DictUnit>();

        String strs = FileTools.readAssetsTXT(context, type.getFileName());
        // Example: "1,A,0;2,B" gives two units, id 1 named A with flag 0, and id 2 named B with
        // flag left unset.
        String[] strings = strs.split(";");

        for (int i = 0; i < strings.length; i++) {
            // Every entry needs an id and a name: an entry without a comma makes items[1] throw
            // ArrayIndexOutOfBoundsException, and a non-numeric id throws NumberFormatException.
            String[] items = strings[i].split(",");
            DictUnit tmp = new DictUnit();
            tmp.id = Integer.parseInt(items[0].trim());
            // Unlike id and flag, the name is not trimmed, so "1, A" yields the name " A".
            tmp.name = items[1];
            if (items.length > 2) {
                tmp.flag = Integer.parseInt(items[2].trim());
            }
            ret.add(tmp);
        }
        return ret;
    }

    /**
     * 通过父级字典,获取id对应的名字
     *
     * @param id 子级的id
     */
    public static String getNameById(Context context, DictType dictType, int id) {
        List<DictUnit> tmp = DictDataManager.getSingleColumnData(context, dictType);

        if (tmp != null) {
            for (DictUnit dictUnit : tmp) {
                if (dictUnit.id == id) {
                    return dictUnit.name;
                }
            }
        } else {
            return "";
        }
        // When no entry matches, id 0 gives "不限" and any other id gives an empty string.
        return id == 0 ? "不限" : "";
    }

    /**
     * 通过父级flag,获取id对应的名字，形成id1,id2的list
     *
     * @param flag 父级flag
     */
    public static String getIdListByFlag(Context context, DictType dictType, int flag) {
        List<DictUnit> tmp = DictDataManager.getSingleColumnData(context, dictType);

        if (tmp == null) {
            return "";
        } else {
            StringBuilder builder = new StringBuilder();
            int count = 0;
            // Example: ids 10, 11, 12 with flags 3, 5, 3 and flag 3 give "10,12"; no match gives
            // "". count only marks whether the first id has been written.
            for (int i = 0; i < tmp.size(); i++) {
                if (tmp.get(i).flag == flag) {
                    if (count == 0) {
                        builder.append(tmp.get(i).id);
                        count++;
                    } else {
                        builder.append(",").append(tmp.get(i).id);
                    }
                }
            }
            return builder.toString();
        }
    }

    /**
     * 生成年份列表1971-当前年
     */
    public static List<DictUnit> getYearList() {
        List<DictUnit> ret = new ArrayList<DictUnit>();

        int num = Calendar.getInstance().get(Calendar.YEAR);

        // The list runs from 1971 through the current year inclusive, so it has current year minus
        // 1970 entries, each with only its name set.
        for (int i = 1971; i <= num; i++) {
            DictUnit tmp = new DictUnit();
            tmp.name = i + "";
            ret.add(tmp);
        }
        return ret;
    }

}
