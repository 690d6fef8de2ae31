/*
 * Entry point that runs the pay flow and reports through a Handler the caller supplies.
 * initJunGetPayType runs PayTypeFetcher on a new thread, which builds the request URL and calls
 * initJunData; initJunData sends it with OkHttp, and PayTypeCallback fills the JunPayInfo pay-type
 * list. junPay starts PayUrlTask on a new thread, and pay passes a parameter string to
 * PribetraPlugin.pay. Each entry point stores the context and handler first, since the worker
 * classes post their results through mHandler.
 */
package com.evnodor.junfutongnewsdk.evnodor;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.common.collect.HashBasedTable;
import com.pribetra.plugin.api.PribetraPlugin;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.util.concurrent.TimeUnit;

public class JunPayUtils {
    /**
     * PayTypeFetcher and PayTypeCallback read this to choose between AES plus Base64 and plain
     * JSON; the constructor turns it on.
     */
    boolean encryptionEnabled;
    protected Context mContext;
    protected Handler mHandler;
    HashBasedTable<String, String, JFTPayParams> table;

    public JunPayUtils() {
        this.table = HashBasedTable.create();
        this.encryptionEnabled = true;
    }

    void checkClose() {
        this.mHandler.sendEmptyMessage(1003);
    }

    void alertDialogFailedShow(int code) {
        Message message = Message.obtain();
        message.arg1 = code;
        message.what = 1001;
        this.mHandler.sendMessage(message);
    }

    /**
     * Uses message code 1001 like alertDialogFailedShow, but carries text in obj instead of a code
     * in arg1, so the handler has to check both fields.
     */
    void showPayJson(String text) {
        Message message = Message.obtain();
        message.obj = text;
        message.what = 1001;
        this.mHandler.sendMessage(message);
    }

    public void initJunData(Context context, Handler handler, JunPayInfo junPayInfo, String url) {
        this.mContext = context;
        this.mHandler = handler;
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.setConnectTimeout(30, TimeUnit.SECONDS);
        okHttpClient.setReadTimeout(30, TimeUnit.SECONDS);
        okHttpClient.newCall(new Request.Builder().url(url).build()).enqueue(new PayTypeCallback(this, junPayInfo));
    }

    public void initJunGetPayType(Context context, Handler handler, JunPayInfo junPayInfo) {
        this.mContext = context;
        this.mHandler = handler;
        new Thread(new PayTypeFetcher(this, junPayInfo, context, handler)).start();
    }

    protected String initPayWayEvents(JunPayInfo junPayInfo, int position) {
        // An empty list gives null, so the fallback by position applies; a non-empty list is
        // indexed directly by position. Example: position 1 with an empty list becomes "4" and
        // returns "22", while position 2 becomes "" and returns "".
        String paytypeid = junPayInfo.getJunPayTypeModels().size() == 0 ? null : junPayInfo.getJunPayTypeModels().get(position).getTypeid();
        if (TextUtils.isEmpty(paytypeid)) {
            if (position == 0) {
                paytypeid = "3";
            } else if (1 == position) {
                paytypeid = "4";
            } else {
                paytypeid = "";
            }
        }
        switch (paytypeid) {
            case "1":
                return "";
            case "2":
                return "";
            case "3":
                return "30";
            case "4":
                return "22";
            case "5":
                return "";
        }
        return "";
    }

    public void junPay(Context context, Handler handler, JunPayInfo junPayInfo, int position) {
        this.mContext = context;
        this.mHandler = handler;
        new Thread(new PayUrlTask(this, junPayInfo, position)).start();
    }

    public void pay(Activity activity, String params) {
        PribetraPlugin.pay(activity, params);
    }
}
