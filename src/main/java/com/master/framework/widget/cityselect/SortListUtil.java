/*
 * Sorts DictUnit entries by the pinyin of their name, compared with a Collator for the China
 * locale. Each name's uppercase pinyin is computed once per comparator instance and kept in a map,
 * which getPinyinMap hands to callers along with all names seen while sorting.
 */
package com.master.framework.widget.cityselect;

import com.master.framework.bean.DictUnit;

import java.text.Collator;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;

public class SortListUtil implements Comparator<DictUnit> {
    /**
     * 缓存汉字和拼音的关系，效率更高
     * <字,拼音>
     */
    HashMap<String, String> nameAndPinyin = new HashMap<>();

    @Override
    public int compare(DictUnit ls, DictUnit rs) {
        Collator ca = Collator.getInstance(Locale.CHINA);
        String one = null;
        // Names already cached skip the pinyin conversion, so a sort of n items converts each
        // distinct name once.
        if (!nameAndPinyin.containsKey(ls.name)) {
            one = Pinyin4j.getStringPinYin(ls.name).toUpperCase(Locale.CHINA);
            nameAndPinyin.put(ls.name, one);
        } else {
            one = nameAndPinyin.get(ls.name);
        }
        String two = null;
        if (!nameAndPinyin.containsKey(rs.name)) {
            two = Pinyin4j.getStringPinYin(rs.name).toUpperCase(Locale.CHINA);
            nameAndPinyin.put(rs.name, two);
        } else {
            two = nameAndPinyin.get(rs.name);
        }

        int flags = 0;
        // The collator's result collapses to -1, 0 or 1, so names whose uppercase pinyin collate
        // equal keep the order the sort gives ties.
        if (ca.compare(one, two) < 0) {// 正序
            flags = -1;
        } else if (ca.compare(one, two) > 0) {
            flags = 1;
        } else {
            flags = 0;
        }
        return flags;
    }

    public HashMap<String, String> getPinyinMap() {
        return nameAndPinyin;
    }
}
