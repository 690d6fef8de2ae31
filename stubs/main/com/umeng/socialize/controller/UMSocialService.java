/*
 * Stand-in for Umeng social (a share and sign-in service, not part of this project). No share
 * panel or WeChat is here: openShare answers 200 once a WeChat handler was added, else -101;
 * sign-in answers with the account that a test or run sets, and with an error when none is set.
 */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.Map;

public class UMSocialService {
    public static Map<String, Object> account;
    public String shareContent;
    public UMediaObject shareMedia;
    private final SocializeConfig config = new SocializeConfig();

    public SocializeConfig getConfig() {
        return config;
    }

    public void setShareContent(String content) {
        shareContent = content;
    }

    public void setShareMedia(UMediaObject media) {
        shareMedia = media;
    }

    public void openShare(Activity activity, SocializeListeners.SnsPostListener listener) {
        listener.onStart();
        // Always reports WEIXIN, even for a circle handler, where Umeng reports the platform the
        // user picked.
        listener.onComplete(SHARE_MEDIA.WEIXIN, UMWXHandler.added.isEmpty() ? -101 : 200, new SocializeEntity());
    }

    /**
     * Never calls onCancel, which Umeng calls when the user backs out of sign-in.
     */
    public void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
        listener.onStart(platform);
        if (account == null) {
            listener.onError(new SocializeException("no account"), platform);
            return;
        }
        Bundle value = new Bundle();
        value.putString("uid", String.valueOf(account.get("uid")));
        listener.onComplete(value, platform);
    }

    public void getPlatformInfo(Context context, SHARE_MEDIA platform, SocializeListeners.UMDataListener listener) {
        listener.onStart();
        listener.onComplete(account == null ? -1 : 200, account);
    }
}
