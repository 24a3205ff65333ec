/*
 * Checks that store 1001's maintenance plan list shows three plans, each row showing kilometres,
 * unit, name and items. With the default car at 15000 km, the 20000 km plan's name is orange and
 * the 10000 km plan's is not. The test then passes the highlighted row back as the recycled view
 * for position 0 to show that the adapter resets both the texts and the colour when a row is
 * reused.
 */
package com.talrivex.car.basicservice;

import static com.talrivex.car.basicservice.StoreTestSupport.texts;
import static com.talrivex.car.testing.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talrivex.car.R;
import com.talrivex.car.basicservice.activity.MaintainComboActivity;

import com.talrivex.car.testing.AppRule;
import com.talrivex.car.testing.Login;
import com.talrivex.car.testing.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MaintainComboActivityTest {

    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void theStoresPlansByKilometresWithTheOneForTheCarHighlighted() {
        Login.as(app.backend, "13900020002");
        // 15000 km lies between the first plan's 10000 and the second's 20000. The asserts expect
        // the 20000 km plan, the first one above the car's reading, to be highlighted.
        app.prefs.setDefaultCarKilometers("15000");
        // As the store home's maintain plans "more" row starts it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MaintainComboActivity.class).putExtra("businessId", "1001");
        MaintainComboActivity activity = Screens.start(MaintainComboActivity.class, intent);
        ListView list = (ListView) activity.findViewById(R.id.maintain_combo_list);
        // Rows are read only once all three plans have arrived.
        idleUntil(() -> list.getAdapter().getCount() == 3);

        View first = list.getAdapter().getView(0, null, list);
        assertEquals("[10000, km, 1万公里保养, 更换机油, 更换机油滤清器, 全车安全检查]", texts(first).toString());
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("[20000, km, 2万公里保养, 更换机油, 更换机油滤清器, 更换空气滤清器, 更换空调滤清器]", texts(second).toString());
        int orange = activity.getResources().getColor(R.color.orange);
        assertEquals(orange, ((TextView) second.findViewById(R.id.maintain_combo_name)).getCurrentTextColor());
        assertNotEquals(orange, ((TextView) first.findViewById(R.id.maintain_combo_name)).getCurrentTextColor());

        // The highlighted row, reused as the list scrolls for the first plan, shows that plan alone and plain.
        View reused = list.getAdapter().getView(0, second, list);
        // The second plan has four items and the first has three, so equal text lists also prove
        // that no leftover item row survives the reuse.
        assertEquals(texts(first), texts(reused));
        assertEquals(((TextView) first.findViewById(R.id.maintain_combo_name)).getCurrentTextColor(),
                ((TextView) reused.findViewById(R.id.maintain_combo_name)).getCurrentTextColor());
    }
}
