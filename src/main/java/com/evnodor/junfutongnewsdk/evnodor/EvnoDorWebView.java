/*
 * Builds the WebView used for paying: the constructor fixes text encoding, file access, zoom,
 * image loading and cache mode, then attaches a PayWebViewClient that reads the activity, payInfo
 * and settings fields kept here, so those fields must be assigned before the client is set.
 */
package com.evnodor.junfutongnewsdk.evnodor;

import android.app.Activity;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class EvnoDorWebView extends WebView {
    Activity activity;
    JunPayInfo payInfo;
    WebSettings settings;

    public EvnoDorWebView(Activity activity, JunPayInfo junPayInfo) {
        super(activity);
        this.activity = activity;
        this.payInfo = junPayInfo;
        this.settings = getSettings();
        this.settings.setDefaultTextEncodingName("utf-8");
        this.settings.setAllowFileAccess(false);
        this.settings.setSupportZoom(false);
        this.settings.setBlockNetworkImage(true);
        this.settings.setAppCacheEnabled(true);
        this.settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        setWebViewClient(new PayWebViewClient(this));
    }
}
