/*
 * Stand-in for the Tencent XG push SDK's internal message manager (obfuscated name service.b.a), with
 * the two static accessors that the first-commit i.java calls to run a report later. The reports go
 * to the push server in the SDK; no push server is contacted here, so they do nothing.
 */
package com.tencent.android.tpush.service.b;

import android.content.Context;

import java.util.List;

public class a {

    /** Reports the given messages (all pending ones when null). */
    void reportMessages(Context context, List<Long> messageIds) {
    }

    /** Reports the push statistics since the given time (-1: since the last report). */
    void reportStatistics(Context context, long since) {
    }

    static void access$4000(a manager, Context context, List<Long> messageIds) {
        manager.reportMessages(context, messageIds);
    }

    static void access$4300(a manager, Context context, long since) {
        manager.reportStatistics(context, since);
    }
}
