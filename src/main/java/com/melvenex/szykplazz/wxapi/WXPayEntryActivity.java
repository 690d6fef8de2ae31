/*
 * Receives WeChat's pay answer. The intent that started the screen goes to the WeChat API, with
 * this activity as the handler, and the API then calls onResp.
 */
package com.melvenex.szykplazz.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.PayConfig;

/**
 * 微信支付结果回调: 微信支付完成后启动本界面, 结果交给游戏
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IWXAPI api = WXAPIFactory.createWXAPI(this, PayConfig.WeixinAppID);
		api.handleIntent(getIntent(), this);
	}

	@Override
	public void onResp(BaseResp resp) {
		// Only errCode 0 counts as paid, and any other code reports failure. The screen closes
		// either way.
		AppActivity.weixinResult(resp.errCode == 0);
		finish();
	}
}
