package com.talrivex.car.testing;

import com.master.framework.db.AppSharedPreferencesUtil;

import org.junit.rules.ExternalResource;

import standin.backend.BackendServer;

/** Each test: the backend stand-in, a fresh device; after it, the screens it started closed. */
public class AppRule extends ExternalResource {

    public BackendServer backend;
    public AppSharedPreferencesUtil prefs;

    @Override
    protected void before() {
        backend = TestSupport.backend();
        prefs = Screens.freshDevice();
    }

    @Override
    protected void after() {
        Screens.closeAll();
    }
}
