/*
 * Stand-in for the Pribetra pay plug-in (a billing service, not part of this project): hands the
 * four pay fields to its pay screen, started for result.
 */
package com.pribetra.plugin.api;

import android.app.Activity;
import android.content.Intent;

public class PribetraPlugin {
    public static final int PAY_REQUEST = 4128;

    public static void pay(Activity activity, String params) {
        String[] fields = params.split(",", -1);
        Intent intent = new Intent(activity, PribetraPayActivity.class);
        intent.putExtra("huiToken", fields[0]);
        intent.putExtra("agentId", fields[1]);
        intent.putExtra("agentBillId", fields[2]);
        intent.putExtra("payType", fields[3]);
        activity.startActivityForResult(intent, PAY_REQUEST);
    }
}
