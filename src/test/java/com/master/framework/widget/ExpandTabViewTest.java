/*
 * Checks the tab bar's two ways of taking titles. One is a list that may mix plain strings with
 * HTML text carrying an inline icon; the other is a list of strings with a matching list of icons.
 * The first test lets a click listener replace the clicked tab's text and checks that the view
 * keeps it. The second checks where the icons go and the default tab's colour.
 */
package com.master.framework.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ImageSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.master.framework.R;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ExpandTabViewTest {

    /**
     * Gives every img source the same 14 by 14 blue square; the bounds are set because the
     * ImageSpan from Html.fromHtml draws at the drawable's bounds, which start empty.
     */
    private static final Html.ImageGetter ICON = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            Drawable drawable = new ColorDrawable(0xff2f7fe0);
            drawable.setBounds(0, 0, 14, 14);
            return drawable;
        }
    };

    @Test
    public void thePriceTabKeepsTheIconItsClickSets() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final ExpandTabView tabs = new ExpandTabView(activity);
        activity.setContentView(tabs);
        ArrayList<Object> titles = new ArrayList<Object>();
        titles.add("附近");
        titles.add("人气");
        // The third title is Spanned rather than a String, which is why the list holds Object.
        titles.add(Html.fromHtml("价格 <img src=\"normal\"/>", ICON, null));
        tabs.setDefaultSelectPosition(0);
        tabs.setValue(titles);
        final int[] clicked = {-1};
        tabs.setOnButtonClickListener(new ExpandTabView.OnButtonClickListener() {
            @Override
            public void onClick(int position) {
                clicked[0] = position;
                // The listener swaps the icon on the clicked tab for the desc one, as a price sort
                // toggle would.
                tabs.getSelectedButton(position).setText(Html.fromHtml("价格 <img src=\"desc\"/>", ICON, null));
            }
        });

        tabs.getSelectedButton(2).performClick();

        assertEquals(2, clicked[0]);
        Spanned text = (Spanned) tabs.getSelectedButton(2).getText();
        // Exactly one ImageSpan means the text set inside the listener survived the click.
        assertEquals(1, text.getSpans(0, text.length(), ImageSpan.class).length);
    }

    @Test
    public void theIconOverloadShowsEachIconAndTheDefaultTab() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExpandTabView tabs = new ExpandTabView(activity);
        ArrayList<String> titles = new ArrayList<String>();
        titles.add("附近");
        titles.add("人气");
        ArrayList<Drawable> icons = new ArrayList<Drawable>();
        icons.add(new ColorDrawable(0xff2f7fe0));
        icons.add(new ColorDrawable(0xffe02f2f));
        tabs.setDefaultSelectPosition(1);
        tabs.setValue(titles, icons);

        // Index 2 of getCompoundDrawables is the right-hand drawable; assertSame checks that the
        // given instances themselves are used.
        assertSame(icons.get(0), tabs.getSelectedButton(0).getCompoundDrawables()[2]);
        assertSame(icons.get(1), tabs.getSelectedButton(1).getCompoundDrawables()[2]);
        // Tab 1, set as the default, takes the selected text colour.
        assertEquals(activity.getResources().getColor(R.color.expand_tab_button_selected),
                tabs.getSelectedButton(1).getCurrentTextColor());
    }
}
