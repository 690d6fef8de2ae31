/*
 * Order fields come from PayConfig statics and from the caller, so zhifubaoConfig and setOrderNo
 * must run before pay, or the order carries empty values. PayTask gets the signed string, and the
 * handler gets the raw result string as the message object.
 */
package org.cocos2dx.cpp.zhifubaopay;

import android.app.Activity;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;

import com.alipay.sdk.app.PayTask;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

import org.cocos2dx.cpp.PayConfig;

/**
 * 支付宝支付: 生成订单并签名, 在工作线程中调用 PayTask, 结果以消息 6 发回
 */
public class ZhifubaoPay {
	public static final int SDK_PAY_FLAG = 6;
	private Handler handler;
	private Activity activity;
	private String orderNo = "";

	public ZhifubaoPay(Handler handler, Activity activity) {
		this.handler = handler;
		this.activity = activity;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void pay(float price, String name) {
		// Values are quoted and joined with &. The name fills both subject and body, and the price
		// prints as Java float text, so 0.5f gives 0.5.
		String orderInfo = "partner=\"" + PayConfig.ZFBPARTNER + "\""
				+ "&seller_id=\"" + PayConfig.ZFBSELLER + "\""
				+ "&out_trade_no=\"" + orderNo + "\""
				+ "&subject=\"" + name + "\""
				+ "&body=\"" + name + "\""
				+ "&total_fee=\"" + price + "\""
				+ "&notify_url=\"" + PayConfig.ZFBNOTIFY_URL + "\""
				+ "&service=\"mobile.securitypay.pay\""
				+ "&payment_type=\"1\""
				+ "&_input_charset=\"utf-8\"";
		try {
			// The Base64 signature is URL-encoded because it can contain +, / and =.
			String sign = URLEncoder.encode(sign(orderInfo), "UTF-8");
			final String payInfo = orderInfo + "&sign=\"" + sign + "\"&sign_type=\"RSA\"";
			new Thread(new Runnable() {
				@Override
				public void run() {
					String result = new PayTask(activity).pay(payInfo);
					handler.obtainMessage(SDK_PAY_FLAG, result).sendToTarget();
				}
			}).start();
		} catch (Exception e) {
			// A signing failure, such as an unparsable key, only logs. No thread starts and the
			// handler gets no message.
			Log.e("zhifubao", "订单签名失败", e);
		}
	}

	private static String sign(String content) throws Exception {
		// The key must be Base64 PKCS#8 RSA private key text.
		byte[] key = Base64.decode(PayConfig.ZFBRSA_PRIVATE, Base64.DEFAULT);
		Signature signature = Signature.getInstance("SHA1withRSA");
		signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(key)));
		signature.update(content.getBytes("UTF-8"));
		return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
	}
}
