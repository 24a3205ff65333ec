package com.talrivex.car.testing;

import com.master.framework.db.AppSharedPreferencesUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import standin.backend.BackendServer;

/**
 * Each test: the backend stand-in, a fresh device, and the image loader MainActivity sets up at the
 * app's start (made anew for this device: the loader is the JVM's); after it, the screens it started closed.
 */
public class AppRule extends ExternalResource {

    public BackendServer backend;
    public AppSharedPreferencesUtil prefs;

    @Override
    protected void before() {
        backend = TestSupport.backend();
        prefs = Screens.freshDevice();
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
    }

    @Override
    protected void after() {
        Screens.closeAll();
    }
}
