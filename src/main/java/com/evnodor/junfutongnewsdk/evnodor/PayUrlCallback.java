/*
 * Handles the HTTP reply to the pay-parameter request that PayUrlTask enqueues. On a successful
 * reply whose "flag" is "1", it takes the "msg" payload and Base64-decodes and AES-decrypts it
 * when the shared JunPayUtils has encryption enabled. It copies the recognised "paramlist" entries
 * into the shared JunPayInfo, caches them in utils.table and posts message 1000 to utils.mHandler.
 * Every failure path calls checkClose before showing a failure dialog coded by a JTPExceptionType
 * ordinal.
 */
package com.evnodor.junfutongnewsdk.evnodor;

import android.os.Message;
import android.util.Base64;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class PayUrlCallback implements Callback{
	private final JunPayInfo payInfo;
	private PayUrlTask task;
	
	PayUrlCallback(PayUrlTask task, JunPayInfo payInfo) {
		this.task = task;
		this.payInfo = payInfo;
	}

	@Override
	public final void onFailure(Request request, IOException e) {
		// This runs when no HTTP reply arrived at all, so it is reported as GET_PAY_METHOD_FAILED
		// rather than as a server error.
		JFTLogUtil.log("initJunData onFailure ");
		task.utils.checkClose();
		
		task.utils.alertDialogFailedShow(JTPExceptionType.GET_PAY_METHOD_FAILED.ordinal());
	}
	@Override
	public final void onResponse(Response response) throws IOException {		
		// The body is read once, before the status check, so the raw text is available for logging
		// and for the JSON error path.
		String result = response.body().string();
		JFTLogUtil.log("junPay onResponse result = " + result);
		if (response.isSuccessful()) {
			String decodedData = result;
			try {
				JSONObject jsonResponse = new JSONObject(result);
				// Only "1" counts as success; a missing "flag" throws JSONException and ends in
				// the catch block.
				if (jsonResponse.getString("flag").equals("1")) {
					String responseData = jsonResponse.getString("msg");		
					if (task.utils.encryptionEnabled) {
						byte[] decryption = JFTAESUtil.decrypt(
								Base64.decode(responseData, Base64.DEFAULT),
								payInfo.getKeyAES(), payInfo.getVectorAES());
						// A null result from decrypt ends handling here, without caching anything
						// or posting the success message.
						if (decryption == null) {
							task.utils.checkClose();
							task.utils.alertDialogFailedShow(JTPExceptionType.DECRYPT_EXCEPTION
									.ordinal());
							return;
						}
						decodedData = new String(decryption, "UTF-8");
					}
					
					// With encryption off, "msg" itself must be JSON object text holding
					// "paramlist".
					String paramData = task.utils.encryptionEnabled ? decodedData : responseData;

					JSONObject responseJson = new JSONObject(paramData);
					JSONArray paramsList = responseJson.getJSONArray("paramlist");
					for (int i = 0; i < paramsList.length(); i++) {
						JSONObject paramJson = paramsList.getJSONObject(i);
						
						String paramName = paramJson.getString("paramcode");
						String paramValue = paramJson.getString("paramvalue");
						// Unrecognised paramcode entries are ignored, and a repeated code
						// overwrites the earlier value, so the last one wins.
						if ("agent_id".equals(paramName)) {
							payInfo.setAgentId(paramValue);
						} else if ("agent_bill_id".equals(paramName)) {
							payInfo.setAgentBillId(paramValue);
						} else if ("Token".equals(paramName)) {
							payInfo.setHuiToken(paramValue);
						} else if ("img".equals(paramName)) {
							payInfo.setImgUrl(paramValue);
						} else if ("imgid".equals(paramName)) {
							payInfo.setImgId(paramValue);
						} else if ("aliurl".equals(paramName)) {
							payInfo.setAliUrl(paramValue);
						}

					}
					String juntoken = payInfo.getJuntoken();
					String payType = payInfo.getPayType();
					
					// Only four values are cached; imgid and aliurl reach payInfo but not
					// utils.table, so a cache hit in PayUrlTask does not restore them.
					JFTPayParams payParams = new JFTPayParams(payInfo.getAgentId(), payInfo.getAgentBillId(), payInfo.getHuiToken(), payInfo.getImgUrl());
					// The key matches the one PayUrlTask checks before sending, because juntoken
					// and payType were set on payInfo before the request.
					task.utils.table.put(juntoken, payType, payParams);

					Message msg = Message.obtain();
					// This is the same 1000 message PayUrlTask posts on a cache hit, so the
					// handler sees one success signal on both paths.
					msg.what = 1000;
					task.utils.mHandler.sendMessage(msg);
				} else {
					task.utils.checkClose();
					task.utils.alertDialogFailedShow(JTPExceptionType.RETURN_ERROR_DATA.ordinal());
				}
			} catch (JSONException e) {
				task.utils.checkClose();
				// decodedData is still the server's reply when encryption is off or parsing failed
				// before decryption.
				task.utils.showPayJson(decodedData);
				e.printStackTrace();
			}
		} else {
			// This covers a non-2xx reply.
			task.utils.checkClose();
			task.utils.alertDialogFailedShow(JTPExceptionType.SERVER_CONNECTION_EXCEPTION.ordinal());
		}
	}

}
