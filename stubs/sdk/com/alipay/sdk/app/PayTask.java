/*
 * Stand-in for the Alipay SDK's payment call (billing: not rebuilt). No payment is made: every
 * order is answered as not paid, in the SDK's result form resultStatus={...};memo={...};result={...}
 * with a status other than 9000 (paid) and 8000 (waiting for confirmation).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static final String NOT_PAID = "resultStatus={4000};memo={Alipay is not available: nothing was paid};result={}";

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        return NOT_PAID;
    }
}
