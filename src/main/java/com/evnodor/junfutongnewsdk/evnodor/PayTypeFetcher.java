/*
 * Runs on its own thread, started by JunPayUtils.initJunGetPayType, to build the pay-type request
 * URL. It checks paySystemId, writes a small JSON body with the session token, AES-encrypts and
 * Base64-encodes it when encryption is on, and appends the result to GATEWAY_URL as the info query
 * value. It then passes the URL to JunPayUtils.initJunData; every early exit instead posts message
 * 1003 and then a 1001 error that carries a JTPExceptionType ordinal.
 */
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
    /**
     * Static and not final, so reassigning it changes the base address for every later request.
     */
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
        // An empty or null paySystemId stops here, because it becomes the path segment placed
        // before the query.
        if (TextUtils.isEmpty(paySystemId)) {
            this.payUtils.mHandler.sendEmptyMessage(1003);
            Message message = Message.obtain();
            message.arg1 = JTPExceptionType.PAY_SYSTEM_ID_EMPTY.ordinal();
            message.what = 1001;
            this.payUtils.mHandler.sendMessage(message);
            return;
        }
        // Example: paySystemId "p1" and appId "a9" give p1?appid=a9&info=, and the info value is
        // added when the full URL is put together below.
        String plainParam = paySystemId + "?appid=" + this.payInfo.getAppId() + "&info=";
        JFTLogUtil.log("initJunGetPayType plainParam = " + plainParam);
        JSONObject reqJson = new JSONObject();
        String encodedInfo = "";
        try {
            reqJson.put("type", "sdk");
            reqJson.put("paytype", "getpaytype");
            reqJson.put("token", this.payInfo.getJuntoken());
            String info = reqJson.toString();
            if (this.payUtils.encryptionEnabled) {
                byte[] encrypt = JFTAESUtil.encrypt(info, this.payInfo.getKeyAES(), this.payInfo.getVectorAES());
                if (encrypt == null) {
                    this.payUtils.mHandler.sendEmptyMessage(1003);
                    Message message = Message.obtain();
                    message.arg1 = JTPExceptionType.ENCRYPT_EXCEPTION.ordinal();
                    message.what = 1001;
                    this.payUtils.mHandler.sendMessage(message);
                    return;
                }
                // Base64.DEFAULT breaks its output into lines of 76 characters, and the URL
                // encoding below turns those newlines into %0A.
                String dest = Base64.encodeToString(encrypt, Base64.DEFAULT);
                JFTLogUtil.log("initJunGetPayType encrypt  dest = " + dest);
                dest = dest.replace("+", "%2B");
                try {
                    // URLEncoder also escapes the '/' and '=' characters from the Base64 text.
                    encodedInfo = URLEncoder.encode(dest, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    this.payUtils.mHandler.sendEmptyMessage(1003);
                    Message message = Message.obtain();
                    message.arg1 = JTPExceptionType.DATA_EXCEPTION.ordinal();
                    message.what = 1001;
                    this.payUtils.mHandler.sendMessage(message);
                    e.printStackTrace();
                    return;
                }
            }
            // With encryption off, the JSON text is appended as it was built, with no URL encoding
            // step.
            String url = GATEWAY_URL + plainParam + (this.payUtils.encryptionEnabled ? encodedInfo : info);
            JFTLogUtil.log("initJunGetPayType url = " + url);
            // initJunData stores the context and handler again and queues the request, so this
            // thread ends without waiting for the reply.
            this.payUtils.initJunData(this.context, this.handler, this.payInfo, url);
        } catch (JSONException e) {
            this.payUtils.mHandler.sendEmptyMessage(1003);
            Message message = Message.obtain();
            message.arg1 = JTPExceptionType.DATA_EXCEPTION.ordinal();
            message.what = 1001;
            this.payUtils.mHandler.sendMessage(message);
            e.printStackTrace();
        }
    }
}
