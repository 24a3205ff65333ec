/*
 * Runnable that, when run, makes one of two calls on the given manager object, chosen by the
 * report type fixed at construction; any other type is only logged.
 */
package com.tencent.android.tpush.service.b;

import android.content.Context;

class i implements Runnable {
    final a manager;
    Context context;
    int reportType;

    public i(a manager, Context context, int reportType) {
        this.manager = manager;
        this.context = context;
        this.reportType = reportType;
    }

    @Override
    public void run() {
        // 1 and 2 select which report the manager sends
        switch (reportType) {
            case 1:
                a.access$4000(manager, context, null);
                break;
            case 2:
                a.access$4300(manager, context, -1L);
                break;
            default:
                // Any type other than 1 or 2 ends here, so no manager call is made.
                com.tencent.android.tpush.a.a.h("MessageManager", "unknown report type");
                break;
        }
    }
}
