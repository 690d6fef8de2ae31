/*
 * Handles the OkHttp reply to the pay-type request sent by JunPayUtils.initJunData. Every outcome
 * first posts message 1003, then either an error with what 1001 and a JTPExceptionType ordinal in
 * arg1, or, on success, message 999 after the parsed pay types are stored in the shared
 * JunPayInfo. Success needs a flag of "1". When encryption is on, the paytype string is
 * Base64-decoded and AES-decrypted with the info's key and vector, then read as a JSON array.
 */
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
    public final void onFailure(Request request, IOException e) {
        JFTLogUtil.log("initJunData onFailure ");
        // A network failure is reported as GET_PAY_METHOD_FAILED.
        this.payUtils.mHandler.sendEmptyMessage(1003);
        Message message = Message.obtain();
        message.arg1 = JTPExceptionType.GET_PAY_METHOD_FAILED.ordinal();
        message.what = 1001;
        this.payUtils.mHandler.sendMessage(message);
    }

    @Override
    public final void onResponse(Response response) throws IOException {
        // The body is read once as a string and the HTTP status is not checked, so any reply goes
        // to JSON parsing, and text that is not JSON ends in the JSONException branch.
        String result = response.body().string();
        JFTLogUtil.log("initJunData onResponse result = " + result);
        this.payUtils.mHandler.sendEmptyMessage(1003);
        try {
            JSONObject jsonResponse = new JSONObject(result);
            if (jsonResponse.getString("flag").equals("1")) {
                List<JunPayTypeModel> payTypeModels = new ArrayList<>();
                String payTypes = jsonResponse.getString("paytype");
                if (this.payUtils.encryptionEnabled) {
                    byte[] decrypt = JFTAESUtil.decrypt(Base64.decode(payTypes, Base64.DEFAULT), this.payInfo.getKeyAES(), this.payInfo.getVectorAES());
                    if (decrypt == null) {
                        JFTLogUtil.log("initJunData decryptResult exception");
                        Message message = Message.obtain();
                        message.arg1 = JTPExceptionType.DECRYPT_EXCEPTION.ordinal();
                        message.what = 1001;
                        this.payUtils.mHandler.sendMessage(message);
                        return;
                    }
                    // new String decodes the plaintext bytes with the platform default charset.
                    payTypes = new String(decrypt);
                }
                JFTLogUtil.log("initJunData decrypt info = " + payTypes);
                JSONArray typeArray = new JSONArray(payTypes);
                // Each element needs typeid, typename and remark; a missing key throws
                // JSONException, the partly built list is dropped and the info keeps its old list.
                for (int i = 0; i < typeArray.length(); i++) {
                    JunPayTypeModel payTypeModel = new JunPayTypeModel();
                    JSONObject typeJson = typeArray.getJSONObject(i);
                    payTypeModel.setTypeid(typeJson.getString("typeid"));
                    payTypeModel.setTypename(typeJson.getString("typename"));
                    payTypeModel.setContactWay(typeJson.getString("remark"));
                    payTypeModels.add(payTypeModel);
                }
                this.payInfo.setJunPayTypeModels(payTypeModels);
                this.payUtils.mHandler.sendEmptyMessage(999);
                return;
            }
            JFTLogUtil.log("initJunData flag exception");
            Message message = Message.obtain();
            message.arg1 = JTPExceptionType.RETURN_ERROR_DATA.ordinal();
            message.what = 1001;
            this.payUtils.mHandler.sendMessage(message);
        } catch (JSONException e) {
            JFTLogUtil.log("initJunData json exception");
            Message message = Message.obtain();
            message.arg1 = JTPExceptionType.SERVER_CONNECTION_EXCEPTION.ordinal();
            message.what = 1001;
            this.payUtils.mHandler.sendMessage(message);
            e.printStackTrace();
        }
    }
}
