/* Stand-in for Umeng social (a share and sign-in service, not part of this project). */
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class UMWXHandler {
    public static final List<UMWXHandler> added = new ArrayList<>();
    public final String appId;
    public final String appSecret;
    public boolean toCircle;

    public UMWXHandler(Context context, String appId, String appSecret) {
        this.appId = appId;
        this.appSecret = appSecret;
    }

    public void setToCircle(boolean toCircle) {
        this.toCircle = toCircle;
    }

    public void addToSocialSDK() {
        added.add(this);
    }
}
