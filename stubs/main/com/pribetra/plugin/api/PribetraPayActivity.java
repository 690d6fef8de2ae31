/*
 * Stand-in for the Pribetra plug-in's pay screen: no payment can be made here, so it answers
 * resultCode 4128 with respCode "-1" (unpaid) unless a test sets respCode.
 */
package com.pribetra.plugin.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PribetraPayActivity extends Activity {
    public static String respCode = "-1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(4128, new Intent().putExtra("respCode", respCode));
        finish();
    }
}
