/*
 * On click, calls k and a(5000) on the c.a() instance, then calls the owner's j in the SpaceSearch
 * state and otherwise q or r by locate mode.
 */
package com.baidu.navisdk.ui.routeguide.subview;

import android.content.Context;
import android.view.View;

import com.baidu.navisdk.ui.routeguide.BNavConfig;
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM;

class l implements View.OnClickListener {
    final Context context;
    final i owner;
    l(i owner, final Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        com.baidu.navisdk.ui.routeguide.a.c.a().k();
        com.baidu.navisdk.ui.routeguide.a.c.a().a(5000);
        if (!"SpaceSearch".equals(RouteGuideFSM
                .getInstance().getCurrentState())) {
            // Mode 2 picks q and any other mode picks r, each given the context passed to the
            // constructor.
            if (BNavConfig.pRGLocateMode == 2) {
                owner.q(context);
            } else {
                owner.r(context);
            }
        } else {
            owner.j();
        }

    }
}
