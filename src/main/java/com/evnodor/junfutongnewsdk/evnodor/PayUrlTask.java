/*
 * Runs as a Runnable to fetch payment parameters for the pay type at typeIndex. It records the
 * chosen pay way on JunPayInfo and builds a JSON request that it sends as the "info" query
 * parameter. When encryption is on, that JSON is AES-encrypted, Base64-encoded and URL-encoded
 * first. If utils.table already holds params for the token and pay type, it copies them into
 * payInfo and posts message 1000 at once. Otherwise it enqueues an OkHttp call whose
 * PayUrlCallback fills payInfo and posts that same message.
 */
package com.evnodor.junfutongnewsdk.evnodor;

import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

final class PayUrlTask implements Runnable{
	/**
	 * The final URL is GATEWAY_URL + paySystemId + "?appid=" + appId + "&info=" + payload.
	 */
	static String GATEWAY_URL = "https://api.gateway.example/AppAES1/AppAes_2nd/";
	private final JunPayInfo payInfo;
	private final int typeIndex;
	/**
	 * This field is package-private because PayUrlCallback reaches the dialogs, cache and handler
	 * through task.utils.
	 */
	JunPayUtils utils;
	
	PayUrlTask(JunPayUtils utils, JunPayInfo payInfo, int index) {
		this.utils = utils;
		this.payInfo = payInfo;
		this.typeIndex = index;
	}

	@Override
	public final void run() {
		String url= payInfo.getPaySystemId();

		// An empty paySystemId stops the run before any pay type is recorded or request is sent.
		if(TextUtils.isEmpty(url)) {
			utils.checkClose();
			utils.alertDialogFailedShow(JTPExceptionType.PAY_SYSTEM_ID_EMPTY.ordinal());
			
			return;
		}
				
		String payWay=utils.initPayWayEvents(payInfo, typeIndex);
		
		//记录当前支付方式
		payInfo.setPayType(payWay);
		
		
		String juntoken = payInfo.getJuntoken();
		String payType = payInfo.getPayType();
		
		StringBuffer sbUrl = new StringBuffer();
		sbUrl.append(url);
		sbUrl.append("?appid=");
		sbUrl.append(payInfo.getAppId());
		sbUrl.append("&info=");
		
		JSONObject reqJson = new JSONObject();
		try {
			reqJson.put("type", "sdk");
			reqJson.put("sdkinfo", "sdkinfo");
			reqJson.put("token", juntoken);
			String paytypeid = null;
			// The models list is indexed by typeIndex only when it is non-empty.
			if (payInfo.getJunPayTypeModels().size() != 0) {
				paytypeid = payInfo.getJunPayTypeModels().get(typeIndex)
						.getTypeid();
			}
			
			// Fallback example: index 0 gives "3" and index 1 gives "4"; any other index leaves
			// null, and org.json's put with null drops the "paytypeid" key.
			if (TextUtils.isEmpty(paytypeid)) {
				if (typeIndex == 0) {
					paytypeid = "3";
				} else if (1 == typeIndex) {
					paytypeid = "4";
				}
			}
			
			reqJson.put("paytypeid", paytypeid);
		} catch (JSONException e1) {
			utils.checkClose();
			utils.alertDialogFailedShow(JTPExceptionType.DATA_EXCEPTION.ordinal());
			e1.printStackTrace();
			
			return;
		}

		String dest = reqJson.toString();
		if(utils.encryptionEnabled){
			byte[] encryption = JFTAESUtil.encrypt(dest, payInfo.getKeyAES(),
					payInfo.getVectorAES());
			if (encryption == null) {
				utils.checkClose();
				utils.alertDialogFailedShow(JTPExceptionType.ENCRYPT_EXCEPTION.ordinal());
				return;
			}

			dest = Base64.encodeToString(encryption, Base64.DEFAULT);
			
			JFTLogUtil.log("junPay dest encode = " + dest);
			
			// '+' becomes "%2B" before URLEncoder runs, so its '%' is encoded again; a '+' ends up
			// as "%252B" in the URL, and Base64.DEFAULT line breaks become "%0A".
			dest = dest.replace("+", "%2B");

			try {
				dest = URLEncoder.encode(dest, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				utils.checkClose();
				utils.alertDialogFailedShow(JTPExceptionType.DATA_EXCEPTION.ordinal());
				e.printStackTrace();
				
				return;
			}
		}
				
		// With encryption off, the raw JSON text is appended without URL-encoding.
		sbUrl.append(utils.encryptionEnabled ? dest : reqJson.toString());
		
		String urlStr = GATEWAY_URL +sbUrl.toString();
		// The image URL is cleared so that one from an earlier pay type is not kept; a cache hit
		// restores it only when the cached value is non-empty.
		payInfo.setImgUrl("");
		JFTLogUtil.log("junPay url = " + urlStr);
		boolean isSuccess = false;
		
		// Reuse cached params for this token and pay type instead of requesting them again
		if(utils.table.contains(juntoken, payType)){
			JFTPayParams hashValue = utils.table.get(juntoken, payType);
			if(!TextUtils.isEmpty(hashValue.getImgUrl())){
				payInfo.setImgUrl(hashValue.getImgUrl());
			}
			
			payInfo.setAgentId(hashValue.getAgentId());
			payInfo.setAgentBillId(hashValue.getAgentBillId());
			payInfo.setHuiToken(hashValue.getHuiToken());
			JFTLogUtil.log("junPay hash value = " + hashValue);
			isSuccess = true;
		}
		
		if(!isSuccess){
			// A fresh client is built for each run, with 30-second connect and read timeouts;
			// enqueue is asynchronous, so run returns before the reply arrives.
			final OkHttpClient client = new OkHttpClient();
			client.setConnectTimeout(30, TimeUnit.SECONDS);
			client.setReadTimeout(30, TimeUnit.SECONDS);

			Request request = new Request.Builder().url(urlStr).build();
			client.newCall(request).enqueue(new PayUrlCallback(this, payInfo));
		}else{
			// On a cache hit no network call is made, and success is signalled immediately.
			Message msg = Message.obtain();
			msg.what = 1000;
			utils.mHandler.sendMessage(msg);
		}
	}
}
