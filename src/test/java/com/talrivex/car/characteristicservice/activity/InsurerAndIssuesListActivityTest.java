/*
 * Drives the home screen's menu grid into the insurer list and the 4S store list and checks what
 * each one loads from the test backend for 保定市. fromHomeShortcut sets the city and a location fix,
 * launches the app, taps one grid position and returns the screen that tap started. Each test then
 * waits with idleUntil until the list adapter reaches the expected row count, because the rows
 * arrive after a network request. The insurer test checks a row's text, its dial intent and its
 * map intent. The store test checks distance order, twenty-row paging, a retry after a load that
 * failed without network, a pull-down back to the first page, and a row's price and dial intent.
 */
package com.talrivex.car.characteristicservice.activity;

import static com.talrivex.car.testing.TestSupport.giveFix;
import static com.talrivex.car.testing.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.master.framework.widget.pullableview.PullToRefreshLayout;
import com.talrivex.car.R;
import com.talrivex.car.basicservice.activity.BusinessLocationActivity;
import com.talrivex.car.characteristicservice.bean.IssuesInfo;
import com.talrivex.car.common.activity.MainActivity;
import com.talrivex.car.testing.AppRule;
import com.talrivex.car.testing.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The insurers (INSURANCE) and the 4S stores (RESCUE) of the city, as the home tab's shortcuts open them. */
@RunWith(RobolectricTestRunner.class)
public class InsurerAndIssuesListActivityTest {

    @Rule
    public final AppRule app = new AppRule();

    /** The app in 保定市 with a fix there; a tap on the home tab's shortcut opens the screen by its action. */
    private <T extends Activity> T fromHomeShortcut(int shortcut, Class<T> screen) {
        // The city is set before launch so that the home screen starts in 保定市 and its shortcuts
        // list that city's records.
        app.prefs.setCurrentCity("保定市");
        // The fix at 38.8739,115.4646 and the far insurer at 38.8550,115.5102 differ by about 2.1
        // km north–south and 3.9 km east–west, so they are about 4.5 km apart, which is the
        // distance text checked below.
        giveFix(38.8739, 115.4646, "保定市", "保定市竞秀区东风路88号");
        MainActivity main = Screens.launchApp();
        ((GridView) main.findViewById(R.id.gv_menu)).performItemClick(null, shortcut, shortcut);
        return Screens.startNext(main, screen);
    }

    @Test
    public void theCitysInsurersComeNearestFirstAndDialAndMap() {
        InsurerListActivity insurers = fromHomeShortcut(4, InsurerListActivity.class);
        ListView list = (ListView) insurers.findViewById(R.id.insurer_list_view);
        // Two rows means both of the city's insurers have loaded.
        idleUntil(() -> list.getAdapter().getCount() == 2);
        // Row 1 is the farther insurer because the list is nearest first. Passing a null
        // convertView builds a fresh row, and the clicks below act on that row.
        View far = list.getAdapter().getView(1, null, list);
        assertEquals("安泰车险服务中心", ((TextView) far.findViewById(R.id.insurer_name_text_view)).getText().toString());
        assertEquals("4.5km", ((TextView) far.findViewById(R.id.insurer_distance_text_view)).getText().toString());

        far.findViewById(R.id.cell_img_button).performClick();
        // getNextStartedActivity takes the intent off the queue, so the next call returns the map
        // intent and not this dial intent.
        Intent dial = shadowOf(insurers).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:03125056780", dial.getDataString());

        far.findViewById(R.id.insurer_address_text_view).performClick();
        Intent map = shadowOf(insurers).getNextStartedActivity();
        assertEquals(BusinessLocationActivity.class.getName(), map.getComponent().getClassName());
        // The coordinates travel as strings with four decimals, not as doubles.
        assertEquals("38.8550", map.getStringExtra("Latitude"));
        assertEquals("115.5102", map.getStringExtra("Longitude"));
    }

    @Test
    public void theCitys4SStoresComeTwentyAPageNearestFirst() {
        IssuesListActivity issues = fromHomeShortcut(3, IssuesListActivity.class);
        ListView list = (ListView) issues.findViewById(R.id.issues_list_view);
        PullToRefreshLayout refresh = (PullToRefreshLayout) issues.findViewById(R.id.refresh_view);
        // Twenty rows is one full first page.
        idleUntil(() -> list.getAdapter().getCount() == 20);
        // Each pair (i-1, i) for i from 1 to 19 is compared. Screens.metres puts both distances on
        // one numeric scale, so all twenty rows are checked in order.
        for (int i = 1; i < 20; i++) {
            assertTrue(Screens.metres(((IssuesInfo) list.getAdapter().getItem(i - 1)).getDistance())
                    <= Screens.metres(((IssuesInfo) list.getAdapter().getItem(i)).getDistance()));
        }

        // A load that fails (no network) is asked for again by the next pull.
        ConnectivityManager connectivity = (ConnectivityManager) issues.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The connected NetworkInfo is kept so that it can be restored after the offline pull.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network, the next load-more fails.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Screens.pullUp(refresh);
        // Checked at once, without waiting, because the failed load adds no rows.
        assertEquals(20, list.getAdapter().getCount());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        Screens.pullUp(refresh);
        // The count reaches 23 only if the failed page is requested again. Those extra three rows
        // form the second page.
        idleUntil(() -> list.getAdapter().getCount() == 23);
        Screens.pullUp(refresh);
        // A pull after the last page adds nothing.
        assertEquals(23, list.getAdapter().getCount());

        Screens.pullDown(refresh);
        // A pull-down replaces the rows with the first page again instead of appending to them.
        idleUntil(() -> list.getAdapter().getCount() == 20);

        View row = list.getAdapter().getView(0, null, list);
        // The price is shown as "￥" + offPrice + "/km".
        assertEquals("￥" + ((IssuesInfo) list.getAdapter().getItem(0)).getOffPrice() + "/km", ((TextView) row.findViewById(R.id.off_price_text)).getText().toString());
        row.findViewById(R.id.phone_text_view).performClick();
        Intent dial = shadowOf(issues).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial URI carries the phone number with its dashes removed.
        assertEquals("tel:" + ((IssuesInfo) list.getAdapter().getItem(0)).getPhone().replace("-", ""), dial.getDataString());
    }
}
