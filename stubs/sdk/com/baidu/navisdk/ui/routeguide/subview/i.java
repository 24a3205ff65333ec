/*
 * Stand-in for the Baidu navigation SDK's route-guide view (obfuscated name subview.i), with only the
 * three actions that the first-commit l.java chooses between on a click: q and r (the two locate
 * modes) and j (the action in the SpaceSearch state). The SDK's drawing behind them is not rebuilt;
 * the navigation SDK is not available here.
 */
package com.baidu.navisdk.ui.routeguide.subview;

import android.content.Context;

public class i {

    void q(Context context) {
    }

    void r(Context context) {
    }

    void j() {
    }
}
