/*
 * Reads dictionary text files from the test assets through DictUtil and DictDataManager and checks
 * counts and names. It covers cancel-order reasons, top-level phone areas, the children of parent
 * id 3, a name looked up by id and the ids under a flag.
 */
package com.master.framework.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.master.framework.bean.DictUnit;
import com.master.framework.manager.DictDataManager;
import com.master.framework.manager.DictDataManager.DictType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DictUtilTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void dictionariesAreReadFromTheAssets() {
        // The second argument is a parent id, and 0 asks for the top level.
        List<DictUnit> reasons = DictUtil.getCancelOrderReasons(context, 0, "cancelOrderReason.txt");
        assertEquals(4, reasons.size());
        assertEquals("预约时间不合适", reasons.get(1).name);

        // Top level, then the children of one parent.
        assertEquals(5, DictUtil.getPhoneAreas(context, 0, "phoneArea.txt").size());
        List<DictUnit> guangdong = DictUtil.getPhoneAreas(context, 3, "phoneArea.txt");
        assertEquals("广州", guangdong.get(0).name);
        assertEquals("深圳", guangdong.get(1).name);

        assertEquals("南京", DictDataManager.getNameById(context, DictType.PHONE_AREA, 7));
        // Returns the ids under flag 6 as one comma-joined string, not as a list.
        assertEquals("7,8", DictDataManager.getIdListByFlag(context, DictType.PHONE_AREA, 6));
    }
}
