/*
 * Stand-in for the WeChat SDK (a billing and sign-in service, not part of this project). WeChat
 * is not here: sendReq keeps the request and answers it as WeChat would, by starting the app's
 * wxapi.WXPayEntryActivity, with errCode -2 (cancelled, unpaid) unless a test sets another.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {
    static final String ERR_CODE = "_wxapi_baseresp_errcode";
    public static int supportApi = 0x22000001;
    public static int errCode = -2;
    public static BaseReq sentReq;

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            @Override
            public int getWXAppSupportAPI() {
                return supportApi;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                sentReq = req;
                Intent answer = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
                context.startActivity(answer.putExtra(ERR_CODE, errCode).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (!intent.hasExtra(ERR_CODE)) {
                    return false;
                }
                BaseResp resp = new BaseResp();
                resp.errCode = intent.getIntExtra(ERR_CODE, -1);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
