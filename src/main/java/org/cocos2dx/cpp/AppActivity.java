/*
 * Connects a Cocos2d-x game to Android services: static methods take requests (pay, log in, share,
 * update, pick a head image) and post them as message codes to handlers, which call the SDKs and
 * report back through the native methods. The jft payment is a chain on m_payHandle: getPayType
 * stores the token and posts 101 to fetch channels, a 999 reply hands channel ids to
 * getPayTypeSuccess, payForType posts 120 to pay, and 1000 or 1001 carry the pay step or an error.
 * WeChat pay, login and share all go through m_weixinpayhandler and read PayConfig fields set by
 * weixinconfig and weixinShareConfig. Every static entry point reaches the activity through
 * appactivity, so onCreate must have run first.
 */
package org.cocos2dx.cpp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.melvenex.szykplazz.R;
import com.evnodor.junfutongnewsdk.evnodor.JFTExceptionHandler;
import com.evnodor.junfutongnewsdk.evnodor.JFTLogUtil;
import com.evnodor.junfutongnewsdk.evnodor.JTPExceptionType;
import com.evnodor.junfutongnewsdk.evnodor.EvnoDorWebView;
import com.evnodor.junfutongnewsdk.evnodor.JunPayInfo;
import com.evnodor.junfutongnewsdk.evnodor.JunPayTypeModel;
import com.evnodor.junfutongnewsdk.evnodor.JunPayUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.common.ResContainer;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.http.conn.util.InetAddressUtils;
import org.cocos2dx.cpp.zhifubaopay.PayResult;
import org.cocos2dx.cpp.zhifubaopay.ZhifubaoPay;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

@SuppressLint("NewApi")
public class AppActivity extends Cocos2dxActivity {
	/**
	 * Token stored by getPayType and copied into junPayInfo when message 101 is handled; it is
	 * static so the static entry point can set it before the handler runs.
	 */
	private static String s_token = "";
	private static final String PAY_SYSTEM_ID = "jft";
	private SharedPreferences.Editor editor;
	private JunPayUtils junPayUtils;
	private String mHostName;
	/**
	 * Channel chosen by payForType, read when message 120 calls junPay.
	 */
	private static int m_Type;
	/**
	 * Set in onCreate; every static method dereferences it, so a call made before onCreate throws
	 * a NullPointerException.
	 */
	static AppActivity appactivity;
	public ZhifubaoPay m_zhifubao;
	Handler m_payHandle;
	UMSocialService mController = null;
	UMSocialService mloginController = null;
	/**
	 * One JunPayInfo is reused across every payment step: 101 fills in the credentials, and later
	 * messages read the channel list, image URL and bill fields from this same object.
	 */
	private JunPayInfo junPayInfo = new JunPayInfo();
	public static String URL;
	private static String version;
	private static AsyncTask<String, Integer, String> execute; // 更新app
	/**
	 * Files-directory path, set by openphoto and later used by setPicToView as the folder for
	 * head.png.
	 */
	public String LOCAL_PATH;
	/**
	 * Request codes that onActivityResult uses to tell the picker result apart from the crop
	 * result.
	 */
	private static final int RESULT_LOAD_IMAGE = 3000;
	public static final int RESULT_CLIP_IMAGE = 8;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		appactivity = this;

		junPayUtils = new JunPayUtils();
		mHostName = PAY_SYSTEM_ID;

		JFTExceptionHandler exceptionHandler = JFTExceptionHandler.getInstance();
		exceptionHandler.init(this);
		JFTLogUtil.setDebug(true);
		// 支付回调 返回到该接口上
		m_payHandle = new Handler(this.getMainLooper()) {

			@Override
			public void handleMessage(Message message) {
				super.handleMessage(message);
				// The handler is bound to the main looper, so messages posted from any thread are
				// handled on the UI thread; 101 and 120 are posted by getPayType and payForType.
				switch (message.what) {
				case 101:
					Log.v("获取通道类型", "竣付通支付");
					// Builds junPayInfo from s_token and PayConfig, then asks for the channel
					// list, passing this handler so that replies come back here.
					junPayInfo.setJuntoken(s_token);
					junPayInfo.setAppId(PayConfig.JFTAppID);
					Log.v(junPayInfo.getAppId(), "竣付通APPID---------");
					junPayInfo.setKeyAES(PayConfig.JFTKey);
					junPayInfo.setVectorAES(PayConfig.JFTVector);
					junPayInfo.setPaySystemId(mHostName);
					// 获取token成功之后  获取通道列表

					junPayUtils.initJunGetPayType(appactivity, m_payHandle,
							junPayInfo);
					break;
					// 获取通道列表成功
				case 999:
					Log.v("获取支付类型", "竣付通支付");
					// 获取通道列表之后   返回支付通道
					if (junPayInfo.getJunPayTypeModels().size() > 0) {
						List<JunPayTypeModel> payTypeModels = junPayInfo
								.getJunPayTypeModels();
						// Copies each model's type id into an array sized to the list; three
						// models give three ids, which are passed to getPayTypeSuccess with length
						// 3. An empty list is only logged.
						String[] typeid = new String[junPayInfo.getJunPayTypeModels().size()];
						for (int i = 0; i < junPayInfo.getJunPayTypeModels()
								.size(); i++) {
							typeid[i] = payTypeModels.get(i).getTypeid();
						}
						getPayTypeSuccess(
								typeid,
								junPayInfo.getJunPayTypeModels()
										.size());
						Log.v("获取通道成功", "竣付通支付");
					} else {
						Log.v("未获取到支付通道", "竣付通支付");
					}
					break;
					// 支付调用
				case 120:
					Log.v("支付调用", "竣付通支付");
					// Pays on channel m_Type using the junPayInfo already filled in by 101, so
					// getPayType has to have completed first.
					junPayUtils.junPay(appactivity, m_payHandle, junPayInfo,
							m_Type);
					break;
				case 1000:
					String url = junPayInfo.getImgUrl();
					if (!TextUtils.isEmpty(url)) {// 二维码支付走web接口
						JFTLogUtil.log("pay scan code url = " + url);
						EvnoDorWebView evnoDorWebView = new EvnoDorWebView(appactivity,junPayInfo);
						evnoDorWebView.loadUrl(url);
						Log.v("竣付通支付", "加载WEB");
						
					} else {// 支付请求
						// With no image URL, joins huiToken, agentId, agentBillId and payType with
						// commas, e.g. "t,a,b,p", and hands the result to junPayUtils.pay.
						String paramStr = junPayInfo.getHuiToken() + ","
								+ junPayInfo.getAgentId() + ","
								+ junPayInfo.getAgentBillId() + ","
								+ junPayInfo.getPayType();
						JFTLogUtil.log("pay url = " + url + " paramStr = "
								+ paramStr);
						junPayUtils.pay(appactivity, paramStr);
					}
					break;

				case 1001:
					String errorContent = (String) message.obj;
					// Error text in obj takes priority: it is logged and the handler returns
					// without reading arg1.
					if (errorContent != null) {// 异常信息码
						Log.v("捕获异常", errorContent);
						return;
					}
					int ordinal = message.arg1;
					// Otherwise arg1 must be a valid ordinal of JTPExceptionType; the switch only
					// chooses log text, and types it does not list log an empty string.
					JTPExceptionType type = JTPExceptionType.values()[ordinal];
					String showText = "";
					switch (type) {
					case ENCRYPT_EXCEPTION:
						showText = "encrypt_exception";
						break;
					case DECRYPT_EXCEPTION:
						showText = "decrypt_exception";
						break;
					case PAY_SYSTEM_ID_EMPTY:
						showText = "pay_system_id_empty";
						break;
					case DATA_EXCEPTION:
						showText = "data_exception";
						break;
					case RETURN_ERROR_DATA:
						showText = "return_error_data";
						break;
					case SERVER_CONNECTION_EXCEPTION:
						showText = "server_connection_exception";
						break;
					case GET_PAY_METHOD_FAILED:
						showText = "get_pay_method_failed";
						break;
					default:
						break;
					}
					Log.v("捕获异常", showText);
					break;
				default:
					break;
				}
			}
		};
	}

	public static void getPayType(String token) {
		Log.v(token, "竣付通支付TOKEN-------");
		// The token is stored before posting, so the 101 handler reads the new value.
		s_token = token;
		appactivity.m_payHandle.obtainMessage(101).sendToTarget();
	}

	public static void payForType(int payID) {
		// Stored before posting so the 120 handler pays on this channel.
		m_Type = payID;
		Log.v("支付方式", String.format("%d", m_Type));
		appactivity.m_payHandle.obtainMessage(120).sendToTarget();
	}

	public static AppActivity getInstance() {
		return appactivity;
	}
	/**
	 * 获取机器唯一码
	 *
	 * */
	public static String getMachineID(){
		final TelephonyManager tm = (TelephonyManager) AppActivity.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
		final String tmDevice, tmSerial, androidId;
		// Concatenating with "" turns a null result into the text "null", so hashCode never fails.
		// The UUID takes its high 64 bits from the Android ID hash; its low bits put the device-id
		// hash in the upper 32 and the serial hash in the lower.
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();
		androidId = "" + Settings.Secure.getString(AppActivity.getInstance().getContentResolver(),Settings.Secure.ANDROID_ID);
		UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());

		Log.e("111",""+deviceUuid.toString());

		return deviceUuid.toString();
	}
	public static native void UserHeadChange(String path);
	/*
	 * 打开相册进行图片的选择
	 */
	public static boolean openphoto()
	{
		// Records the files directory for the later crop step; the picked image comes back in
		// onActivityResult under RESULT_LOAD_IMAGE.
		appactivity.LOCAL_PATH = appactivity.getFilesDir().getPath();
		Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		appactivity.startActivityForResult(intent, RESULT_LOAD_IMAGE);
		return true;
	}
	public void startPhotoZoom(Uri uri) {
		 // Asks for a square 48x48 crop returned inline as a bitmap in the "data" extra, which
		 // setPicToView reads once RESULT_CLIP_IMAGE arrives.
		 Intent testintent = new Intent("com.android.camera.action.CROP");
		 testintent.setDataAndType(uri, "image/*");
		 testintent.putExtra("crop", "true");
		 // aspectX aspectY 是宽高的比例
		 testintent.putExtra("aspectX", 1);
		 testintent.putExtra("aspectY", 1);
		 // outputX outputY 是裁剪图片宽高
		 testintent.putExtra("outputX", 48);
		 testintent.putExtra("outputY", 48);
		 testintent.putExtra("return-data", true);
		 appactivity.startActivityForResult(testintent, RESULT_CLIP_IMAGE);
	}
	private void setPicToView(Intent picdata) {	
	    Bundle extras = picdata.getExtras();
	    Bitmap m_UpLoadHead;
	    Log.v("Head", "头像");
	    // With no extras, nothing is saved and native code is not told.
	    if (extras != null) {
	    	Log.v("Head", "头像");
	        m_UpLoadHead = extras.getParcelable("data");
	        BufferedOutputStream bos = null;
	        try {
                // Each time, overwrites head.png in LOCAL_PATH at PNG quality 100; if writing
                // fails the method returns early, so UserHeadChange is only called after a
                // successful save.
                File myCaptureFile = new File(LOCAL_PATH, "head.png");
                bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
                m_UpLoadHead.compress(Bitmap.CompressFormat.PNG, 100, bos);
                bos.flush();
                bos.close();
                Log.v("Head", "保存头像 "+ m_UpLoadHead.getByteCount());
			} catch (Exception e) {
				e.printStackTrace();
				Log.v("Head", "保存头像");
				return;
			} finally {
				if (bos != null) {
					try {
						bos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
	        // The native callback is queued on the GL thread instead of being called from the UI
	        // thread.
	        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
				
				@Override
				public void run() {
					UserHeadChange(LOCAL_PATH + "/head.png");
				}
			});
            runOnUiThread(new Runnable() { 
                    public void run() { 
                    	
                    } 
            });  
	    }		
	}
	
	/*
	 * 版本升级
	 */
	Handler mHandler = new Handler() {
		// Message 1 comes from SureUpdate and starts UpdateApp, which downloads from URL into a
		// file named after app_name plus ".apk"; URL must already be set by checkVersion.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String appName = appactivity.getString(R.string.app_name);
				UpdateApp updateApp = new UpdateApp(appactivity, appName,
						appName + ".apk");
				execute = updateApp.execute(URL);
				break;

			default:
				break;
			}
		}
	};

	public static void SureUpdate() {
		appactivity.mHandler.obtainMessage(1).sendToTarget();
	}
	public static native void UpdateConfirm();

	public static void checkVersion(String msg, String downURL) {
		PackageManager manager = appactivity.getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(
					appactivity.getPackageName(), 0);
			// If the package lookup fails, version keeps its earlier value, and while it is null
			// no comparison is made.
			version = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (version != null) {
			// 按数字逐段比较, 1.0.10 比 1.0.9 新
			String[] installed = version.split("\\."), latest = msg.split("\\.");
			// order ends negative when the installed version is older. For installed "1.0.9" and
			// latest "1.0.10", the first two segments match; then "9" against "10" differs in
			// length, giving 1-2=-1. A segment missing on one side counts as "0", so "1.2" equals
			// "1.2.0".
			int order = 0;
			for (int i = 0; order == 0 && i < Math.max(installed.length, latest.length); i++) {
				String a = i < installed.length ? installed[i] : "0", b = i < latest.length ? latest[i] : "0";
				order = a.length() != b.length() ? a.length() - b.length() : a.compareTo(b);
			}
			// Same or newer only logs; older stores downURL for SureUpdate and asks native code to
			// confirm the update.
			if (order >= 0) {

				Log.v("version", "已经是最新版本");
			} else {
				URL = downURL;
				UpdateConfirm();
			}
		}
	}

	// 界面返回事件覆盖调用
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK
                && null != data) {		
        	// This Handler uses the looper of the thread delivering activity results, and starts
        	// the crop 200 ms later with the picked image's Uri.
        	Handler handler = new Handler() {  
                public void handleMessage(Message msg) {  
                	startPhotoZoom(data.getData()); 
                }  
            };  

            handler.sendEmptyMessageDelayed(0, 200); 
        }
        else {
        	if (requestCode == RESULT_CLIP_IMAGE && resultCode == RESULT_OK
                    && null != data) {		
        		setPicToView(data);
        	}
        	// 支付界面返回结果
			if (resultCode == 4128) {
				// Result code 4128 is the payment screen's reply: respCode "01" shows a toast and
				// reports success to JFTPayResult, "-1" only shows a toast, and any other code
				// does nothing.
				String respCode = data.getExtras().getString("respCode");
				if ("01".equals(respCode)) {
					Toast.makeText(getApplicationContext(), "Pay for success", Toast.LENGTH_SHORT).show();
					JFTPayResult(true);
				}
				if ("-1".equals(respCode)) {
					Toast.makeText(getApplicationContext(), "Pay for failure", Toast.LENGTH_SHORT).show();
				}
			}
        }
	}
    
    public static native void JFTPayResult(boolean flag);
	// 监听物理返回按键
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		Log.i("Key", "Key :" + keyCode);
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Log.i("Key", "Key Back");

			// Back is consumed here and never passed to super; quitting is left to nativeQuitApp
			// on the GL thread.
			runOnGLThread(new Runnable() {
				@Override
				public void run() {
					nativeQuitApp();
				}
			});
			return true;
		default:
			return super.onKeyUp(keyCode, event);
		}
	}

	public static native void nativeQuitApp();

	Handler m_weixinpayhandler = new Handler() {
		
		// Listener for the share panel: code 200 means success, -101 adds a reason to the failure
		// toast, and in every case the default share text and icon are restored afterwards.
		SocializeListeners.SnsPostListener mSnsPostListener = new SocializeListeners.SnsPostListener() {

			@Override
			public void onStart() {

			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode,
					SocializeEntity entity) {
				if (eCode == 200) {
					Toast.makeText(appactivity, "分享成功",
							Toast.LENGTH_SHORT).show();
				} else {
					String eMsg = "";
					if (eCode == -101) {
						eMsg = "没有授权";
					}
					Toast.makeText(appactivity,
							"分享失败[" + eCode + "] " + eMsg,
							Toast.LENGTH_SHORT).show();
				}
				reSetShareContent();
			}
		};

		@Override
		public void handleMessage(Message msg) {
			// Message 3 pays with the prepay id carried in obj, but only if the installed client
			// reports a supported API level of at least 0x22000001; otherwise it shows a toast.
			if (msg.what == 3) {
				IWXAPI msgApi = WXAPIFactory.createWXAPI(appactivity,
						PayConfig.WeixinAppID);
				msgApi.registerApp(PayConfig.WeixinAppID);
				if (msgApi.getWXAppSupportAPI() >= 0x22000001) {

					PayReq request = new PayReq();
					request.appId = PayConfig.WeixinAppID;
					request.partnerId = PayConfig.WeixinPartnerid;
					request.prepayId = (String) msg.obj;
					request.packageValue = "Sign=WXPay";

					request.nonceStr = "1101000000140429eb40476f8896f4c9";

					// Timestamp in whole seconds, e.g. 12345678 ms becomes "12345".
					request.timeStamp = "" + System.currentTimeMillis() / 1000;

					// The sign input lists the request fields by key in alphabetical order, then
					// appends the pay key; it must use the same values set on request above or the
					// signature will not match.
					String signstring = "appid=" + request.appId
							+ "&noncestr=" + request.nonceStr + "&package="
							+ request.packageValue + "&partnerid="
							+ request.partnerId + "&prepayid=" + request.prepayId
							+ "&timestamp=" + request.timeStamp + "&key="
							+ PayConfig.WeixinPayKey;

					// The MD5 hex digest is upper-cased before it is sent as the signature.
					String md5str = MD5.getMessageDigest(signstring.getBytes());
					request.sign = md5str.toUpperCase();
					Log.v("request.sign", request.sign);
					boolean value = msgApi.sendReq(request);

					Log.v("sendReqreslut", "" + value);

				} else {
					Toast.makeText(appactivity, "未安装微信或微信版本过低", Toast.LENGTH_SHORT).show();
				}

			} else if (msg.what == 4) {

				// The login controller is created on first use and reused by later logins.
				if (mloginController == null) {
					mloginController = UMServiceFactory
							.getUMSocialService("com.umeng.login");
				}

				mloginController.doOauthVerify(appactivity, SHARE_MEDIA.WEIXIN,
						new SocializeListeners.UMAuthListener() {

							@Override
							public void onStart(SHARE_MEDIA arg0) {
								Toast.makeText(appactivity, "授权开始",
										Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onError(SocializeException arg0,
									SHARE_MEDIA arg1) {
								Toast.makeText(appactivity, "授权错误",
										Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onComplete(Bundle arg0, SHARE_MEDIA arg1) {
								// The profile is fetched only when authorization returns a
								// non-empty uid.
								if (arg0 != null
										&& !TextUtils.isEmpty(arg0
												.getString("uid"))) {
									Toast.makeText(appactivity, "授权成功.",
											Toast.LENGTH_SHORT).show();

									mloginController.getPlatformInfo(
											appactivity, SHARE_MEDIA.WEIXIN,
											new SocializeListeners.UMDataListener() {

												@Override
												public void onStart() {
													Toast.makeText(appactivity,
															"获取平台数据开始...",
															Toast.LENGTH_SHORT)
															.show();
												}

												@Override
												public void onComplete(
														int arg0,
														Map<String, Object> arg1) {
													// On code 200 the profile map is read for unionid,
													// nickname, headimgurl and sex; sex is parsed and
													// narrowed to a byte, so "1" becomes 1, before
													// everything goes to WXLoginSuccess.
													if (arg0 == 200
															&& arg1 != null) {
														String lUID = arg1
																.get("unionid")
																.toString();
														String szNickName = arg1
																.get("nickname")
																.toString();
														String sImgUrl = arg1
																.get("headimgurl")
																.toString();
														String sgender = arg1.get(
																"sex")
																.toString();
														byte gender = (byte) Integer
																.parseInt(sgender);
														WXLoginSuccess(lUID, sImgUrl, szNickName, gender);
													} else {
														Log.d("TestData",
																"发生错误："
																		+ arg0);
													}
												}
											});
								}
							}

							@Override
							public void onCancel(SHARE_MEDIA arg0) {
								Toast.makeText(appactivity, "授权取消",
										Toast.LENGTH_SHORT).show();
							}
						});
			} else if (msg.what == 0) {
		
				// Message 0 registers two handlers with the same credentials, the second marked
				// for the circle target, so both share platforms are available.
				UMWXHandler wxhandler = new UMWXHandler(appactivity,
						PayConfig.WeixinAppID,
						PayConfig.WeixinAppSecret);
				wxhandler.addToSocialSDK();

				UMWXHandler wxCircleHandler = new UMWXHandler(appactivity,
						PayConfig.WeixinAppID,
						PayConfig.WeixinAppSecret); 
				wxCircleHandler.setToCircle(true);
				wxCircleHandler.addToSocialSDK();

			}else if (msg.what == 1) {
				
		
				// Message 1 creates the share controller once and sets matching content for both
				// targets; message 2 opens the panel on this controller, so 1 must be handled
				// first.
				if (mController == null) {
					mController = UMServiceFactory
							.getUMSocialService("com.umeng.share");
				}

		
				WeiXinShareContent weixinContent = new WeiXinShareContent();
				weixinContent.setShareContent(PayConfig.ShareContent);
				weixinContent.setTitle(PayConfig.ShareTitle);
				weixinContent.setTargetUrl(PayConfig.ShareURL);
				weixinContent.setShareImage(new UMImage(appactivity, R.drawable.icon));
				mController.setShareMedia(weixinContent);

				CircleShareContent circleMedia = new CircleShareContent();
				circleMedia.setShareContent(PayConfig.ShareContent);
				circleMedia.setTitle(PayConfig.ShareTitle);
				circleMedia.setShareImage(new UMImage(appactivity, R.drawable.icon));
				circleMedia.setTargetUrl(PayConfig.ShareURL);
				mController.setShareMedia(circleMedia);

				mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN,
						SHARE_MEDIA.WEIXIN_CIRCLE);
			} else if (msg.what == 2) {
			
				appactivity.mController.openShare(appactivity,
						mSnsPostListener);
			}

		}
	};

	public static native void WXLoginSuccess(String uid, String url,
			String name, byte gender);
	public static native void getPayTypeSuccess(String[] typePay,int length);

	public static void weixinconfig(String wxappid, String wxsecret,
			String wxpartnerid, String wxpaykey)
	{
		// Credentials are stored in PayConfig before message 0 registers handlers that read them.
		PayConfig.WeixinAppID = wxappid;
		PayConfig.WeixinAppSecret = wxsecret;
		PayConfig.WeixinPartnerid = wxpartnerid;
		PayConfig.WeixinPayKey = wxpaykey;
		appactivity.m_weixinpayhandler.obtainMessage(0).sendToTarget();
	}

	public static void weixinShareConfig(String title, String content,
			String Url) {
		// Stored first so message 1 builds the share content from these values.
		PayConfig.ShareTitle = title;
		PayConfig.ShareContent = content;
		PayConfig.ShareURL = Url;
		appactivity.m_weixinpayhandler.obtainMessage(1).sendToTarget();
	}

	public static native void weixinResult(boolean success);

	public static void weixinpay(float price, String orderID) {
		// The order id travels as msg.obj and becomes the request's prepayId.
		appactivity.m_weixinpayhandler.obtainMessage(3, orderID).sendToTarget();
	}

	public static void wxlogin() {
		appactivity.m_weixinpayhandler.obtainMessage(4).sendToTarget();
	}

	public static void share() {
		Log.v("Share", "分享");
		appactivity.m_weixinpayhandler.obtainMessage(2).sendToTarget();
	}

	public static void zhifubaoConfig(String partnerid, String sellerid,
			String notifyurl, String privkey) {
		// Only stores values in PayConfig; nothing is posted here.
		PayConfig.ZFBPARTNER = partnerid;
		PayConfig.ZFBSELLER = sellerid;
		PayConfig.ZFBNOTIFY_URL = notifyurl;
		PayConfig.ZFBRSA_PRIVATE = privkey;
	}

	public static void zhifubaopay(float price, String orderID,
			String productname) {
		// Created once and reused, with results sent to m_zhifubaopayhandler; the order number is
		// set before every pay call.
		if (appactivity.m_zhifubao == null) {
			appactivity.m_zhifubao = new ZhifubaoPay(appactivity.m_zhifubaopayhandler,appactivity);
		}
	
		appactivity.m_zhifubao.setOrderNo(orderID);
		appactivity.m_zhifubao.pay(price, productname);
	}

	Handler m_zhifubaopayhandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 6: {
				// Message 6 carries the result text, which PayResult parses; "8000" shows a toast
				// only and does not call zhifubaoResult.
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					zhifubaoResult(true);
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(appactivity, "支付结果确认中", Toast.LENGTH_SHORT)
								.show();
					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						zhifubaoResult(false);
					}
				}
				break;
			}

			default:
				break;
			}
		};
	};

	public static native void zhifubaoResult(boolean success);

	public static void setShareTextContent(String text) {
		// Does nothing until message 1 has created mController.
		if (appactivity.mController != null) {
			appactivity.mController.setShareContent(text);
		}
	}

	// 设置
	public static void reSetShare() {
		appactivity.reSetShareContent();
	}

	public static void setShareImagePath(String imgName) {
		UMImage shareImage = parseShareImage(imgName);
		if (shareImage != null && appactivity.mController != null) {
			appactivity.mController.setShareMedia(shareImage);
		}
	}

	/**
	 * The branch is chosen by prefix: http(s) URLs are used directly, "assets/" files are decoded
	 * into a bitmap, "res/" names are resolved to a drawable id, and anything else is treated as a
	 * local file path. null is returned when nothing matches.
	 */
	private static UMImage parseShareImage(String imgName) {
		UMImage shareImage = null;

		if (TextUtils.isEmpty(imgName)) {
			Log.e("UMSHARE", "您传递的分享图片路径为空");
		} else if (imgName.startsWith("http://")
				|| imgName.startsWith("https://")) {
			shareImage = new UMImage(appactivity, imgName);
		} else if (imgName.startsWith("assets/")) {
			AssetManager am = appactivity.getResources().getAssets();
			String imageName = getFileName(imgName);
			if (!TextUtils.isEmpty(imageName)) {
				InputStream inputStream = null;
				try {
					inputStream = am.open(imageName);
					Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
					shareImage = new UMImage(appactivity, bitmap);
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (inputStream != null) {
						try {
							inputStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		} else if (imgName.startsWith("res/")) {
			String imgNameWithFormat = getFileName(imgName);
			if (!TextUtils.isEmpty(imgNameWithFormat)) {
				// "res/icon.png" becomes "icon.png" and then the drawable name "icon"; index must
				// be above 0, so ".png" with no name before the dot is rejected.
				int index = imgNameWithFormat.indexOf(".");
				if (index > 0) {
					String imgNameString = imgNameWithFormat.substring(0,index);
					int imgId = ResContainer.getResourceId(appactivity,
							ResContainer.ResType.DRAWABLE, imgNameString);
					shareImage = new UMImage(appactivity, imgId);
				} else {
					Log.e("UMSHARE", "### 请检查你传递的图片路径 : " + imgName);
				}
			}
		} else {

			// A local file that does not exist is logged and gives null.
			File imgFile = new File(imgName);
			if (!imgFile.exists()) {
				Log.e("UMSHARE", "### 要分享的本地图片不存在");
			} else {
				shareImage = new UMImage(appactivity, imgFile);
			}
		}

		return shareImage;
	}

	private static String getFileName(String fullname) {
		if (fullname.startsWith("assets/") || fullname.startsWith("res/")) {
			// Drops everything up to the first slash: "assets/share/a.png" becomes "share/a.png";
			// any other prefix gives "".
			return fullname.substring(fullname.indexOf("/") + 1);
		} else {
			return "";
		}
	}

	private void reSetShareContent() {
		// Restores PayConfig.ShareContent and the app icon after a share, but only once the
		// controller exists.
		if (mController != null) {
			mController.setShareContent(PayConfig.ShareContent);
			mController.setShareMedia(new UMImage(this, R.drawable.icon));
		}
	}
    

 	public static String getLocalHostIp() {  
        String ipaddress = "";  
        try {  
            Enumeration<NetworkInterface> en = NetworkInterface  
                    .getNetworkInterfaces();  
            // 遍历所用的网络接口  
            while (en.hasMoreElements()) {  
                NetworkInterface nif = en.nextElement();// 得到每一个网络接口绑定的所有ip  
                Enumeration<InetAddress> inet = nif.getInetAddresses();  
                // 遍历每一个接口绑定的所有ip  
                while (inet.hasMoreElements()) {  
                    InetAddress ip = inet.nextElement();  
                    // Returns the first non-loopback IPv4 address found; it returns "" when there
                    // is none or when listing the interfaces throws.
                    if (!ip.isLoopbackAddress()  
                            && InetAddressUtils.isIPv4Address(ip  
                                    .getHostAddress())) {  
                        ipaddress = ip.getHostAddress();  
                        return ipaddress;  
                    }  
                }  
  
            }  
        } catch (SocketException e) {  
            Log.e("HostIp", "获取本地ip地址失败");  
            e.printStackTrace();  
        }  
        return ipaddress;  
    }  
}
