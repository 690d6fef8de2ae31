package com.evnodor.junfutongnewsdk.evnodor;

import android.os.Message;
import android.util.Base64;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class PayTypeCallback implements Callback {
    private final JunPayInfo payInfo;
    private JunPayUtils payUtils;

    PayTypeCallback(JunPayUtils junPayUtils, JunPayInfo junPayInfo) {
        this.payUtils = junPayUtils;
        this.payInfo = junPayInfo;
    }

    @Override
    public final void onFailure(Request request, IOException iOException) {
        JFTLogUtil.log("initJunData onFailure ");
        this.payUtils.mHandler.sendEmptyMessage(1003);
        Message obtain = Message.obtain();
        obtain.arg1 = JTPExceptionType.GET_PAY_METHOD_FAILED.ordinal();
        obtain.what = 1001;
        this.payUtils.mHandler.sendMessage(obtain);
    }

    @Override
    public final void onResponse(Response response) throws IOException {
        String string = response.body().string();
        JFTLogUtil.log("initJunData onResponse result = " + string);
        this.payUtils.mHandler.sendEmptyMessage(1003);
        try {
            JSONObject jSONObject = new JSONObject(string);
            if (jSONObject.getString("flag").equals("1")) {
                List arrayList = new ArrayList();
                string = jSONObject.getString("paytype");
                if (this.payUtils.encryptionEnabled) {
                    byte[] decrypt = JFTAESUtil.decrypt(Base64.decode(string, 0), this.payInfo.getKeyAES(), this.payInfo.getVectorAES());
                    if (decrypt == null) {
                        JFTLogUtil.log("initJunData decryptResult exception");
                        Message obtain = Message.obtain();
                        obtain.arg1 = JTPExceptionType.DECRYPT_EXCEPTION.ordinal();
                        obtain.what = 1001;
                        this.payUtils.mHandler.sendMessage(obtain);
                        return;
                    }
                    string = new String(decrypt);
                }
                JFTLogUtil.log("initJunData decrypt info = " + string);
                JSONArray jSONArray = new JSONArray(string);
                for (int i = 0; i < jSONArray.length(); i++) {
                    JunPayTypeModel junPayTypeModel2 = new JunPayTypeModel();
                    JSONObject jSONObject3 = jSONArray.getJSONObject(i);
                    junPayTypeModel2.setTypeid(jSONObject3.getString("typeid"));
                    junPayTypeModel2.setTypename(jSONObject3.getString("typename"));
                    junPayTypeModel2.setContactWay(jSONObject3.getString("remark"));
                    arrayList.add(junPayTypeModel2);
                }
                this.payInfo.setJunPayTypeModels(arrayList);
                this.payUtils.mHandler.sendEmptyMessage(999);
                return;
            }
            JFTLogUtil.log("initJunData flag exception");
            Message obtain2 = Message.obtain();
            obtain2.arg1 = JTPExceptionType.RETURN_ERROR_DATA.ordinal();
            obtain2.what = 1001;
            this.payUtils.mHandler.sendMessage(obtain2);
        } catch (JSONException e) {
            JFTLogUtil.log("initJunData json exception");
            Message obtain3 = Message.obtain();
            obtain3.arg1 = JTPExceptionType.SERVER_CONNECTION_EXCEPTION.ordinal();
            obtain3.what = 1001;
            this.payUtils.mHandler.sendMessage(obtain3);
            e.printStackTrace();
        }
    }
}
