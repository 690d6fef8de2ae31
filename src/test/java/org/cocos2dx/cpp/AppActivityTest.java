/*
 * Exercises AppActivity's static bridge calls the way the game invokes them. ShadowAppActivity
 * records every call the activity makes into the game. Covers start-up state, version checks and
 * the update download, picking and cropping a head picture, machine and network identifiers, the
 * back key, and the crash handler.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.evnodor.junfutongnewsdk.evnodor.JFTExceptionHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.nio.file.Files;
import java.time.Duration;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import stubs.ShadowAppActivity;

public class AppActivityTest extends GameTest {

	@Test
	public void startShowsTheEngineKeepsTheScreenOnAndCatchesCrashes() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		// Start-up installs JFTExceptionHandler as the default handler for uncaught exceptions on
		// every thread.
		assertSame(JFTExceptionHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
	}

	@Test
	public void checkVersionAsksOnlyForANewerVersion() {
		// Neither 1.0.0 nor 0.9.9 counts as newer than the installed version, while 1.0.1 does.
		AppActivity.checkVersion("1.0.0", "http://127.0.0.1/app.apk");
		AppActivity.checkVersion("0.9.9", "http://127.0.0.1/app.apk");
		assertTrue(ShadowAppActivity.received.isEmpty());
		AppActivity.checkVersion("1.0.1", "http://127.0.0.1/app.apk");
		assertEquals("[UpdateConfirm()]", ShadowAppActivity.received.toString());

		// Version parts compare as numbers, not text: 1.0.10 is newer than 1.0.9 even though "10"
		// sorts before "9" as a string.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionName = "1.0.9";
		AppActivity.checkVersion("1.0.10", "http://127.0.0.1/app.apk");
		assertEquals("[UpdateConfirm(), UpdateConfirm()]", ShadowAppActivity.received.toString());
	}

	@Test
	public void sureUpdateDownloadsAndOpensTheInstaller() throws Exception {
		byte[] apk = "new version".getBytes();
		// A loopback server on a free port serves the bytes the update should download.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/app.apk", exchange -> {
			exchange.sendResponseHeaders(200, apk.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(apk);
			}
		});
		server.start();
		int port = server.getAddress().getPort();
		// checkVersion stores the URL that SureUpdate later downloads from.
		AppActivity.checkVersion("2.0.0", "http://127.0.0.1:" + port + "/app.apk");
		AppActivity.SureUpdate();
		ShadowActivity shadow = shadowOf(activity);
		await(() -> shadow.peekNextStartedActivity() != null);
		Intent installer = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		File file = new File(installer.getData().getPath());
		// The download is saved as Szykplazz.apk, and the installer opens that same file.
		assertEquals("Szykplazz.apk", file.getName());
		assertArrayEquals(apk, Files.readAllBytes(file.toPath()));

		// Once the server stops, the same URL fails and the failure toast appears.
		server.stop(0);
		AppActivity.SureUpdate();
		await(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void openphotoCropsThePictureIntoTheHead() throws Exception {
		assertTrue(AppActivity.openphoto());
		ShadowActivity shadow = shadowOf(activity);
		Intent pick = shadow.getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());

		Uri picture = Uri.parse("content://media/external/images/media/7");
		shadow.receiveResult(pick, AppActivity.RESULT_OK, new Intent().setData(picture));
		// The looper is advanced 200 ms so the crop request, started after the pick result, can
		// run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		Intent crop = shadow.getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(picture, crop.getData());
		// The crop asks for a 48-pixel-wide output, and the test answers with a 48 by 48 bitmap.
		assertEquals(48, crop.getIntExtra("outputX", 0));

		Bitmap head = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
		shadow.receiveResult(crop, AppActivity.RESULT_OK, new Intent().putExtra("data", head));
		File saved = new File(activity.getFilesDir(), "head.png");
		// The cropped bitmap is written as head.png in the app's files, and its path goes to the
		// game.
		assertTrue(saved.length() > 0);
		assertEquals("[UserHeadChange(" + saved.getPath() + ")]", ShadowAppActivity.received.toString());
	}

	@Test
	public void getMachineIDIsMadeOfDeviceSimAndAndroidId() {
		TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setDeviceId("866001020304050");
		shadowOf(telephony).setSimSerialNumber("89860012345678901234");
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		// The expected ID is fixed for these three inputs, so changing how they are combined
		// changes it.
		assertEquals("ffffffff-9eaf-9658-1668-efc957d6b31c", AppActivity.getMachineID());
	}

	@Test
	public void getLocalHostIpIsAnAddressOfThisMachine() throws Exception {
		String ip = AppActivity.getLocalHostIp();
		// The address must be dotted IPv4, must not be loopback, and must belong to one of this
		// machine's interfaces.
		assertTrue(ip, ip.matches("\\d+\\.\\d+\\.\\d+\\.\\d+") && !ip.startsWith("127."));
		assertNotNull(NetworkInterface.getByInetAddress(InetAddress.getByName(ip)));
	}

	@Test
	public void backKeyQuitsTheGame() {
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
		// Back is consumed and only tells the game to quit.
		assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_BACK, back));
		assertEquals("[nativeQuitApp()]", ShadowAppActivity.received.toString());
	}

	@Test
	public void uncaughtExceptionIsWrittenToTheCrashLog() throws Exception {
		// A crash on any thread writes one log, named by time, into crash_log. The log starts with
		// the exception, and then the process is killed.
		Thread crashing = new Thread(() -> {
			throw new IllegalStateException("boom");
		});
		crashing.start();
		crashing.join();
		File[] logs = new File(activity.getFilesDir(), "crash_log").listFiles();
		assertEquals(1, logs.length);
		assertTrue(logs[0].getName().matches("crash_\\d{4}(-\\d\\d){5}\\.log"));
		assertTrue(new String(Files.readAllBytes(logs[0].toPath())).startsWith("java.lang.IllegalStateException: boom"));
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
