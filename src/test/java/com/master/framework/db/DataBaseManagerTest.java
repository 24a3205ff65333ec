/*
 * Checks DataBaseManager's bean storage with SlideInfo rows. Inserts with the flag false append in
 * order, and null fields read back as null. An insert with the flag true leaves only its own rows.
 */
package com.master.framework.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.master.framework.widget.fragment.SlideInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataBaseManagerTest {

    /**
     * Builds a SlideInfo with a name, a link that may be null and a fixed scene type.
     */
    private static SlideInfo slide(String adsName, String link) {
        SlideInfo slide = new SlideInfo();
        slide.setAdsName(adsName);
        slide.setLink(link);
        slide.setSceneType("AD_URL");
        return slide;
    }

    @Test
    public void beansRoundTripAndReplaceClearsTheOldOnes() {
        DataBaseManager db = DataBaseManager.getInstance(RuntimeEnvironment.getApplication());
        // The test starts from an empty table, so the counts below are exact.
        assertTrue(db.selectAll(SlideInfo.class).isEmpty());

        db.insert(SlideInfo.class, Arrays.asList(slide("洗车节", "http://a"), slide("保养季", null)), false);
        db.insert(SlideInfo.class, Arrays.asList(slide("新店开业", "http://c")), false);
        List<SlideInfo> kept = db.selectAll(SlideInfo.class);
        // Two inserts with false append two rows, then one, giving three rows in insertion order.
        assertEquals(3, kept.size());
        assertEquals("洗车节", kept.get(0).getAdsName());
        assertEquals("http://a", kept.get(0).getLink());
        assertEquals("AD_URL", kept.get(1).getSceneType());
        assertEquals(null, kept.get(1).getLink());
        assertEquals("新店开业", kept.get(2).getAdsName());

        // With true, the three earlier rows are gone and only the new row remains.
        db.insert(SlideInfo.class, Arrays.asList(slide("会员日", "http://d")), true);
        kept = db.selectAll(SlideInfo.class);
        assertEquals(1, kept.size());
        assertEquals("会员日", kept.get(0).getAdsName());
    }
}
