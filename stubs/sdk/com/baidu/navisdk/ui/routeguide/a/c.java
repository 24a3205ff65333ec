/*
 * Stand-in for an internal controller of the Baidu navigation SDK (obfuscated name a.c) that the
 * first-commit subview/l.java calls on each click: k() and a(int). The SDK's view work behind them
 * is not rebuilt; the navigation SDK is not available here.
 */
package com.baidu.navisdk.ui.routeguide.a;

public class c {

    private static final c INSTANCE = new c();

    public static c a() {
        return INSTANCE;
    }

    public void k() {
    }

    public void a(int delayMillis) {
    }
}
