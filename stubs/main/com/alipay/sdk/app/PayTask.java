/*
 * Stand-in for Alipay's SDK (a billing service, not part of this project): keeps the order it is
 * given and answers resultStatus 6001 (cancelled, unpaid) unless a test sets another status.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public static String resultStatus = "6001";
    public static String lastOrder;

    public PayTask(Activity activity) {
    }

    /**
     * Returns at once, where Alipay's pay blocks until the user is done.
     */
    public String pay(String orderInfo) {
        lastOrder = orderInfo;
        return "resultStatus={" + resultStatus + "};memo={};result={}";
    }
}
