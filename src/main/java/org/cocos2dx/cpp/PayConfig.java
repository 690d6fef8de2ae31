/*
 * Holds merchant settings as mutable statics shared by the pay and share code. Every field except
 * the JFT ones starts empty until the named config calls fill it, so a pay or share call made
 * before them uses empty values.
 */
package org.cocos2dx.cpp;

public class PayConfig {
	// 竣付通商户配置
	public static String JFTAppID = "10000001";
	public static String JFTKey = "jft0123456789key";
	public static String JFTVector = "jft0123456789vec";

	// 微信, set by weixinconfig
	public static String WeixinAppID = "";
	public static String WeixinAppSecret = "";
	public static String WeixinPartnerid = "";
	public static String WeixinPayKey = "";

	// 分享, set by weixinShareConfig
	public static String ShareTitle = "";
	public static String ShareContent = "";
	public static String ShareURL = "";

	// 支付宝, set by zhifubaoConfig
	public static String ZFBPARTNER = "";
	public static String ZFBSELLER = "";
	public static String ZFBNOTIFY_URL = "";
	public static String ZFBRSA_PRIVATE = "";
}
