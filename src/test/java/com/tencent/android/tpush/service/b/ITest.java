/*
 * Runs i with report types 1, 2 and 3 against a subclass of a that records each report call as
 * text, and checks that type 1 asks for the messages report with ids printed as null, type 2 for
 * the statistics report since -1, and type 3 for neither.
 */
package com.tencent.android.tpush.service.b;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ITest {

    /** The message manager, noting the reports it was asked for. */
    static class Manager extends a {
        String reports = "";

        @Override
        void reportMessages(Context context, List<Long> messageIds) {
            reports += "messages(" + messageIds + ")";
        }

        @Override
        void reportStatistics(Context context, long since) {
            reports += "statistics(" + since + ")";
        }
    }

    /**
     * A fresh Manager on each run keeps reports from earlier runs out of the returned text.
     */
    private String run(int reportType) {
        Manager manager = new Manager();
        new i(manager, null, reportType).run();
        return manager.reports;
    }

    @Test
    public void theTaskRunsTheReportItsTypeNames() {
        assertEquals("messages(null)", run(1));
        assertEquals("statistics(-1)", run(2));
        assertEquals("", run(3));
    }
}
