package com.evnodor.junfutongnewsdk.evnodor;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

final class PayTypeFetcher implements Runnable {
    static String GATEWAY_URL = "http://api.evnodor.com/AppAES1/AppAes_1st/";
    private final Context context;
    private final Handler handler;
    private final JunPayInfo payInfo;
    private JunPayUtils payUtils;

    PayTypeFetcher(JunPayUtils junPayUtils, JunPayInfo junPayInfo, Context context, Handler handler) {
        this.payUtils = junPayUtils;
        this.payInfo = junPayInfo;
        this.context = context;
        this.handler = handler;
    }

    @Override
    public final void run() {
        String paySystemId = this.payInfo.getPaySystemId();
        JFTLogUtil.log("initJunGetPayType Appid = " + this.payInfo.getAppId());
        if (TextUtils.isEmpty(paySystemId)) {
            this.payUtils.mHandler.sendEmptyMessage(1003);
            Message obtain = Message.obtain();
            obtain.arg1 = JTPExceptionType.PAY_SYSTEM_ID_EMPTY.ordinal();
            obtain.what = 1001;
            this.payUtils.mHandler.sendMessage(obtain);
            return;
        }
        String str = paySystemId + "?appid=" + this.payInfo.getAppId() + "&info=";
        JFTLogUtil.log("initJunGetPayType plainParam = " + str);
        JSONObject jSONObject = new JSONObject();
        String str2 = "";
        try {
            byte[] encrypt;
            jSONObject.put("type", "sdk");
            jSONObject.put("paytype", "getpaytype");
            jSONObject.put("token", this.payInfo.getJuntoken());
            String jSONObject2 = jSONObject.toString();
            if (this.payUtils.encryptionEnabled) {
                encrypt = JFTAESUtil.encrypt(jSONObject2, this.payInfo.getKeyAES(), this.payInfo.getVectorAES());
                if (encrypt == null) {
                    this.payUtils.mHandler.sendEmptyMessage(1003);
                    Message obtain2 = Message.obtain();
                    obtain2.arg1 = JTPExceptionType.ENCRYPT_EXCEPTION.ordinal();
                    obtain2.what = 1001;
                    this.payUtils.mHandler.sendMessage(obtain2);
                    return;
                }
                paySystemId = Base64.encodeToString(encrypt, 0);
                JFTLogUtil.log("initJunGetPayType encrypt  dest = " + paySystemId);
                paySystemId = paySystemId.replace("+", "%2B");
                try {
                    str2 = URLEncoder.encode(paySystemId, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    this.payUtils.mHandler.sendEmptyMessage(1003);
                    Message obtain4 = Message.obtain();
                    obtain4.arg1 = JTPExceptionType.DATA_EXCEPTION.ordinal();
                    obtain4.what = 1001;
                    this.payUtils.mHandler.sendMessage(obtain4);
                    e.printStackTrace();
                    return;
                }
            }
            String url = GATEWAY_URL + str + (this.payUtils.encryptionEnabled ? str2 : jSONObject2);
            JFTLogUtil.log("initJunGetPayType url = " + url);
            this.payUtils.initJunData(this.context, this.handler, this.payInfo, url);
        } catch (JSONException e2) {
            this.payUtils.mHandler.sendEmptyMessage(1003);
            Message obtain3 = Message.obtain();
            obtain3.arg1 = JTPExceptionType.DATA_EXCEPTION.ordinal();
            obtain3.what = 1001;
            this.payUtils.mHandler.sendMessage(obtain3);
            e2.printStackTrace();
        }
    }
}
