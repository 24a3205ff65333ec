/*
 * Starts the link screen and checks that its web view's last loaded URL is the app's download page
 * for this package, and that JavaScript is enabled in the view's settings.
 */
package com.talrivex.car.me.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.talrivex.car.R;
import com.talrivex.car.testing.AppRule;
import com.talrivex.car.testing.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LinkWebViewActivityTest {

    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void itLoadsTheAppsPageWithScripts() {
        LinkWebViewActivity link = Screens.start(LinkWebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LinkWebViewActivity.class));
        WebView web = (WebView) link.findViewById(R.id.agreement_web_view);
        assertEquals("http://a.app.qq.com/o/simple.jsp?pkgname=com.talrivex.car", shadowOf(web).getLastLoadedUrl());
        assertEquals(true, web.getSettings().getJavaScriptEnabled());
    }
}
