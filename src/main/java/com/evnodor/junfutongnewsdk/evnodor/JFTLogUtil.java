/*
 * Writes debug logs under the tag junfutong; logging is on by default and setDebug turns it on or
 * off.
 */
package com.evnodor.junfutongnewsdk.evnodor;

import android.util.Log;

public class JFTLogUtil {
    private static boolean enabled = true;

    public static void log(String s) {
        if (enabled) {
            Log.d("junfutong", s);
        }
    }

    public static void setDebug(boolean debug) {
        enabled = debug;
    }

}
