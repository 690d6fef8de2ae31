/*
 * Stand-in for Umeng social's WeChat callback screen (not part of this project): WeChat starts
 * it after a share or sign-in; with no WeChat here there is nothing to hand on, so it closes.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
