/*
 * Drives the move-car screen for a logged-in user with a given location fix. It waits for the
 * located address to fill the location button, picks a province character and then a letter from
 * the same grid, and types the number. A four-digit number is rejected with a toast. A five-digit
 * number produces a request in the backend's moveCarRequests section carrying the full plate, the
 * address and the user id.
 */
package com.talrivex.car.basicservice;

import static com.talrivex.car.testing.TestSupport.giveFix;
import static com.talrivex.car.testing.TestSupport.idleUntil;
import static com.talrivex.car.testing.TestSupport.section;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talrivex.car.R;
import com.talrivex.car.basicservice.activity.MoveCarActivity;

import com.talrivex.car.testing.AppRule;
import com.talrivex.car.testing.Login;
import com.talrivex.car.testing.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoveCarActivityTest {

    @Rule
    public final AppRule app = new AppRule();

    /**
     * Clicks each adapter position whose item equals the entry. When the entry is absent nothing
     * is clicked, so a wrong entry shows up only in later asserts.
     */
    private static void pick(GridView grid, String entry) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (entry.equals(grid.getAdapter().getItem(i))) {
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
            }
        }
    }

    @Test
    public void aSevenCharacterPlateSendsTheRequestFromTheLocatedAddress() {
        String userId = Login.as(app.backend, "13900020001");
        // The address the location button must show comes from this fix.
        giveFix(38.8738, 115.4646, "保定市", "保定市竞秀区东风中路100号");
        // HomeFragment's 挪车 shortcut starts the implicit action MOVE.
        MoveCarActivity activity = Screens.startAction("MOVE", MoveCarActivity.class);
        Button location = (Button) activity.findViewById(R.id.location_select_item);
        idleUntil(() -> "保定市竞秀区东风中路100号".equals(location.getText().toString()));

        GridView grid = (GridView) activity.findViewById(R.id.city_list_grid_view);
        activity.findViewById(R.id.city_name_button).performClick();
        // The city button fills the grid with 31 province characters; the letter button later
        // refills the same grid with 26 letters.
        assertEquals(31, grid.getAdapter().getCount());
        pick(grid, "冀");
        // Picking an entry hides the grid.
        assertEquals(View.GONE, grid.getVisibility());
        activity.findViewById(R.id.letter_button).performClick();
        assertEquals(26, grid.getAdapter().getCount());
        pick(grid, "F");
        EditText number = (EditText) activity.findViewById(R.id.num_edit_text);
        number.setText("1234");
        activity.findViewById(R.id.send_button).performClick();
        // 冀 plus F plus 1234 makes six characters, which is one short, so the screen refuses to
        // send.
        assertEquals("车牌号有误，请核对", ShadowToast.getTextOfLatestToast());

        JsonArray requests = section("moveCarRequests");
        // The size is taken before sending, so index before points at the new request even when
        // the section already holds earlier ones.
        int before = requests.size();
        number.setText("12345");
        activity.findViewById(R.id.send_button).performClick();
        idleUntil(() -> requests.size() > before);
        JsonObject request = requests.get(before).getAsJsonObject();
        // 冀 plus F plus 12345 makes the seven characters the screen accepts.
        assertEquals("冀F12345", request.get("otherSidePlateNbr").getAsString());
        assertEquals("保定市竞秀区东风中路100号", request.get("currentLocation").getAsString());
        assertEquals(userId, request.get("userId").getAsString());
        // The answer's toast comes after the request is recorded, so it is awaited separately.
        idleUntil(() -> "该车牌尚未登记，已记录您的挪车请求".equals(ShadowToast.getTextOfLatestToast()));
    }
}
