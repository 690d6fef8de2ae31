/*
 * Covers the game's WeChat share, login and pay calls and its Alipay pay call on AppActivity. The
 * SDK classes used here expose static fields that set their answers and record what they were
 * sent. A test sets those fields, makes the game's call, idles the main looper for work posted
 * there, and then reads the toast, the recorded request or the calls the game received.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import com.alipay.sdk.app.PayTask;
import com.melvenex.szykplazz.R;
import com.melvenex.szykplazz.wxapi.WXEntryActivity;
import com.melvenex.szykplazz.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;

import java.math.BigInteger;
import java.net.URLDecoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubs.ShadowAppActivity;

public class WeixinAlipayTest extends GameTest {

	@Before
	public void resetServices() {
		// These statics outlive a test. Each test therefore starts with no handlers, no account,
		// WeChat errCode -2, a supported API level, and an Alipay status that ends in failure.
		UMWXHandler.added.clear();
		UMSocialService.account = null;
		WXAPIFactory.errCode = -2;
		WXAPIFactory.supportApi = 0x22000001;
		PayTask.resultStatus = "6001";
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static UMImage shareImage() {
		return (UMImage) AppActivity.getInstance().mController.shareMedia;
	}

	@Test
	public void weixinconfigThenShareEndsInSuccess() {
		AppActivity.weixinconfig("wx-app", "wx-secret", "partner", "pay-key");
		AppActivity.weixinShareConfig("title", "content", "http://game.example/share");
		idle();
		// weixinconfig registers two WeChat handlers with the same app ID and secret, the second
		// with toCircle set.
		assertEquals(2, UMWXHandler.added.size());
		assertEquals("wx-app", UMWXHandler.added.get(1).appId);
		assertEquals("wx-secret", UMWXHandler.added.get(1).appSecret);
		assertTrue(UMWXHandler.added.get(1).toCircle && !UMWXHandler.added.get(0).toCircle);
		CircleShareContent circle = (CircleShareContent) activity.mController.shareMedia;
		assertEquals("title", circle.title);
		assertEquals("http://game.example/share", circle.targetUrl);

		// share sends the text from weixinShareConfig, and setShareTextContent afterwards does not
		// change it.
		AppActivity.setShareTextContent("other text");
		AppActivity.share();
		idle();
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		assertEquals("content", activity.mController.shareContent);
		// With no share image set, the app icon resource is shared.
		assertEquals(R.drawable.icon, shareImage().source);
	}

	@Test
	public void shareWithoutWeixinconfigFails() {
		AppActivity.weixinShareConfig("title", "content", "http://game.example/share");
		AppActivity.share();
		idle();
		// Sharing without any registered WeChat handler shows error -101.
		assertEquals("分享失败[-101] 没有授权", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void setShareImagePathTakesUrlsResourcesAndExistingFiles() {
		AppActivity.weixinShareConfig("title", "content", "http://game.example/share");
		idle();
		// A URL is used as given, res/icon.png maps to the icon drawable, and a missing file keeps
		// the earlier image.
		AppActivity.setShareImagePath("https://game.example/a.png");
		assertEquals("https://game.example/a.png", shareImage().source);
		AppActivity.setShareImagePath("res/icon.png");
		assertEquals(R.drawable.icon, shareImage().source);
		UMImage before = shareImage();
		AppActivity.setShareImagePath(activity.getFilesDir() + "/missing.png");
		assertSame(before, shareImage());
	}

	@Test
	public void wxloginGivesTheAccountToTheGame() {
		AppActivity.wxlogin();
		idle();
		// With no account, login fails with a toast and nothing reaches the game.
		assertEquals("授权错误", ShadowToast.getTextOfLatestToast());

		UMSocialService.account = Map.of("uid", "u1", "unionid", "union-1", "nickname", "小明",
				"headimgurl", "http://wx.example/h.png", "sex", "1");
		AppActivity.wxlogin();
		idle();
		// The game gets unionid, head image URL, nickname and sex, in that order. uid is not
		// passed.
		assertEquals("[WXLoginSuccess(union-1, http://wx.example/h.png, 小明, 1)]", ShadowAppActivity.received.toString());
	}

	@Test
	public void weixinpaySendsASignedRequestAndGivesWeChatsAnswer() throws Exception {
		AppActivity.weixinconfig("wx-app", "wx-secret", "partner", "pay-key");
		AppActivity.weixinpay(6.0f, "prepay-1");
		idle();
		PayReq req = (PayReq) WXAPIFactory.sentReq;
		assertEquals("prepay-1", req.prepayId);
		// The sign is the uppercase, zero-padded hex MD5 of the fields in alphabetical key order
		// with &key= and the pay key appended.
		String fields = "appid=wx-app&noncestr=" + req.nonceStr + "&package=Sign=WXPay&partnerid=partner&prepayid=prepay-1&timestamp=" + req.timeStamp + "&key=pay-key";
		byte[] md5 = MessageDigest.getInstance("MD5").digest(fields.getBytes());
		assertEquals(String.format("%032X", new BigInteger(1, md5)), req.sign);

		// Sending the request starts an activity whose intent carries the answer, and creating
		// WXPayEntryActivity from it delivers the result.
		Intent answer = shadowOf(activity).getNextStartedActivity();
		Robolectric.buildActivity(WXPayEntryActivity.class, answer).create();
		WXAPIFactory.errCode = 0;
		AppActivity.weixinpay(6.0f, "prepay-2");
		idle();
		Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(activity).getNextStartedActivity()).create();
		// errCode -2 reports false and 0 reports true, in call order.
		assertEquals("[weixinResult(false), weixinResult(true)]", ShadowAppActivity.received.toString());

		// An API level of 0 counts as WeChat missing or too old.
		WXAPIFactory.supportApi = 0;
		AppActivity.weixinpay(6.0f, "prepay-3");
		idle();
		assertEquals("未安装微信或微信版本过低", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void weixinCallbackActivitiesAreRegistered() throws Exception {
		// Both WeChat callback screens must be exported so that another app can start them.
		assertTrue(activity.getPackageManager().getActivityInfo(new ComponentName(activity, WXEntryActivity.class), 0).exported);
		assertTrue(activity.getPackageManager().getActivityInfo(new ComponentName(activity, WXPayEntryActivity.class), 0).exported);
	}

	@Test
	public void zhifubaopaySignsTheOrderAndGivesAlipaysAnswer() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		KeyPair keys = generator.generateKeyPair();
		// The private key goes in as Base64 PKCS#8 text, the form that ZhifubaoPay.sign decodes.
		AppActivity.zhifubaoConfig("2088001", "seller@game.example", "http://game.example/notify",
				Base64.encodeToString(keys.getPrivate().getEncoded(), Base64.DEFAULT));
		AppActivity.zhifubaopay(0.5f, "order-1", "gems");
		// The starting status leads to zhifubaoResult(false), and PayTask then holds the exact
		// order string it got.
		awaitGame("zhifubaoResult(false)");
		String order = PayTask.lastOrder;
		int signAt = order.indexOf("&sign=\"");
		String content = order.substring(0, signAt);
		assertEquals("partner=\"2088001\"&seller_id=\"seller@game.example\"&out_trade_no=\"order-1\"&subject=\"gems\"&body=\"gems\""
				+ "&total_fee=\"0.5\"&notify_url=\"http://game.example/notify\"&service=\"mobile.securitypay.pay\""
				+ "&payment_type=\"1\"&_input_charset=\"utf-8\"", content);
		assertTrue(order.endsWith("\"&sign_type=\"RSA\""));
		// 7 skips the &sign=" marker. The value runs to the next quote and is URL-decoded back to
		// Base64.
		String sign = URLDecoder.decode(order.substring(signAt + 7, order.indexOf('"', signAt + 7)), "UTF-8");
		Signature verifier = Signature.getInstance("SHA1withRSA");
		verifier.initVerify(keys.getPublic());
		verifier.update(content.getBytes("UTF-8"));
		// The signature must verify over exactly the unsigned content, so any change in field
		// order or quoting breaks it.
		assertTrue(verifier.verify(Base64.decode(sign, Base64.DEFAULT)));

		// Status 9000 reports success to the game.
		PayTask.resultStatus = "9000";
		AppActivity.zhifubaopay(0.5f, "order-2", "gems");
		awaitGame("zhifubaoResult(true)");
		// Status 8000 only shows a pending toast and sends the game nothing, so the received calls
		// stay at two.
		PayTask.resultStatus = "8000";
		AppActivity.zhifubaopay(0.5f, "order-3", "gems");
		await(() -> "支付结果确认中".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, ShadowAppActivity.received.size());
	}
}
