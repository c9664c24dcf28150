// Stand-in for the Alipay SDK's PayTask (not on Maven Central). No payment is made: pay() answers
// "cancelled by the user" (status 6001) in the SDK's result format, unless a test has set another
// answer through setResultForTest.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    static final String UNPAID = "resultStatus={6001};memo={};result={}";

    private static String testResult;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Blocks like the SDK's call; orderInfo is the signed order string. */
    public String pay(String orderInfo, boolean showPayLoading) {
        String result = testResult;
        return result != null ? result : UNPAID;
    }

    /** For tests only: the answer of the next pay() calls; null restores the unpaid answer. */
    public static void setResultForTest(String result) {
        testResult = result;
    }
}
