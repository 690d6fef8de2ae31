/*
 * Drives the JFT pay flow against a local PayGateway set up with PayConfig's app ID, key and
 * vector. Tests first fetch pay types and wait until the game side receives them, then pay by
 * index. Type 0 goes through the plug-in pay screen and type 1 through a scan page in a web view.
 * The failure test checks that each error kind is logged in lower case under the 捕获异常 tag.
 */
package com.evnodor.junfutongnewsdk.evnodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.pribetra.plugin.api.PribetraPayActivity;

import java.lang.reflect.Field;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.GameTest;
import org.cocos2dx.cpp.PayConfig;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubs.ShadowAppActivity;

public class PayJobsTest extends GameTest {
	private PayGateway gateway;

	@Before
	public void startGateway() throws Exception {
		gateway = new PayGateway(PayConfig.JFTAppID, PayConfig.JFTKey, PayConfig.JFTVector);
		gateway.serve();
		// Every test starts with the plug-in answering -1, which the flow reports as a failed
		// payment.
		PribetraPayActivity.respCode = "-1";
	}

	@After
	public void stopGateway() {
		gateway.stop();
	}

	private void getPayTypes() throws InterruptedException {
		AppActivity.getPayType("token-1");
		awaitGame("getPayTypeSuccess(3,4, 2)");
	}

	private Intent awaitPayScreen() throws InterruptedException {
		ShadowActivity shadow = shadowOf(activity);
		// The pay screen starts asynchronously after payForType, so the test polls until it
		// appears.
		await(() -> shadow.peekNextStartedActivityForResult() != null);
		return shadow.getNextStartedActivityForResult().intent;
	}

	/** The plug-in's pay screen answers; its answer goes back to AppActivity. */
	private void answerPayScreen(Intent payScreen) {
		PribetraPayActivity screen = Robolectric.buildActivity(PribetraPayActivity.class, payScreen).create().get();
		// Builds the plug-in activity from the same intent, then feeds its result code and intent
		// back to AppActivity.
		shadowOf(activity).receiveResult(payScreen, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	private void awaitError(String shown) throws InterruptedException {
		await(() -> ShadowLog.getLogsForTag("捕获异常").stream().anyMatch(log -> log.msg.equals(shown)));
	}

	@Test
	public void getPayTypeGivesTheGatewaysTypes() throws Exception {
		getPayTypes();
		assertEquals(1, gateway.requests.get());
	}

	@Test
	public void payForPlugInTypePaysThroughThePlugIn() throws Exception {
		getPayTypes();
		AppActivity.payForType(0);
		Intent payScreen = awaitPayScreen();
		assertEquals("1664502", payScreen.getStringExtra("agentId"));
		assertEquals("bill1", payScreen.getStringExtra("agentBillId"));
		assertEquals("30", payScreen.getStringExtra("payType"));
		// The test fixes only the token's length, 36 characters.
		assertEquals(36, payScreen.getStringExtra("huiToken").length());

		answerPayScreen(payScreen);
		assertEquals("Pay for failure", ShadowToast.getTextOfLatestToast());
		// A failed plug-in answer shows a toast but sends the game no JFTPayResult.
		assertTrue(ShadowAppActivity.received.stream().noneMatch(call -> call.startsWith("JFTPayResult")));

		AppActivity.payForType(0);
		Intent again = awaitPayScreen();
		// Paying again makes a second gateway request but keeps the same bill ID.
		assertEquals(2, gateway.requests.get());
		assertEquals("bill1", again.getStringExtra("agentBillId"));
		PribetraPayActivity.respCode = "01";
		answerPayScreen(again);
		assertEquals("Pay for success", ShadowToast.getTextOfLatestToast());
		// Index 1, because the first call received is the pay-type list.
		assertEquals("JFTPayResult(true)", ShadowAppActivity.received.get(1));
	}

	@Test
	public void payForScanTypeLoadsTheScanPage() throws Exception {
		getPayTypes();
		AppActivity.payForType(1);
		await(() -> ShadowLog.getLogsForTag("junfutong").stream().anyMatch(log -> log.msg.matches("pay scan code url = http://127.0.0.1:\\d+/scan/bill1")));

		// The private pay info is read by reflection so that a web view can be built from it.
		Field field = AppActivity.class.getDeclaredField("junPayInfo");
		field.setAccessible(true);
		JunPayInfo payInfo = (JunPayInfo) field.get(activity);
		EvnoDorWebView webView = new EvnoDorWebView(activity, payInfo);
		PayWebViewClient client = (PayWebViewClient) shadowOf(webView).getWebViewClient();
		// When the scan page finishes, the client loads script that navigates to the page's payurl
		// value, which requires JavaScript to be on.
		client.onPageFinished(webView, payInfo.getImgUrl());
		assertEquals("javascript:window.location.href=document.getElementById('payurl').value", shadowOf(webView).getLastLoadedUrl());
		assertTrue(webView.settings.getJavaScriptEnabled());

		// A weixin link is handed to the system as a VIEW intent instead of being loaded.
		client.onPageFinished(webView, "weixin://wxpay/bizpayurl?pr=bill1");
		Intent wechat = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, wechat.getAction());
		assertEquals(Uri.parse("weixin://wxpay/bizpayurl?pr=bill1"), wechat.getData());

		// With activity checks on, no app can take the weixin or alipays links, so nothing starts
		// and no exception escapes.
		shadowOf(activity.getApplication()).checkActivities(true);
		client.onPageFinished(webView, "weixin://wxpay/bizpayurl?pr=bill1");
		client.onPageFinished(webView, "alipays://platformapi/startapp?appId=20000067");
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void payFailuresReachTheErrorMessage() throws Exception {
		// Paying before any types are fetched has no pay system ID.
		AppActivity.payForType(0);
		awaitError("pay_system_id_empty");

		AppActivity.getPayType("");
		awaitError("return_error_data");

		// A reply encrypted with a different 16-byte key cannot be decrypted.
		gateway.replyKey = "another-key-1234";
		AppActivity.getPayType("token-1");
		awaitError("decrypt_exception");

		// Types are fetched again with the right key, so the next pay request reaches the server,
		// which now answers 500.
		gateway.replyKey = PayConfig.JFTKey;
		getPayTypes();
		gateway.status = 500;
		AppActivity.payForType(0);
		awaitError("server_connection_exception");

		// With the gateway stopped, fetching types fails to connect.
		gateway.stop();
		AppActivity.getPayType("token-1");
		awaitError("get_pay_method_failed");
	}
}
