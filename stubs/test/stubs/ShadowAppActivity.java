/*
 * Stand-in for the game's C++ side (the cocos2d-x game is not part of this project): takes
 * AppActivity's native methods, records each call the game receives and prints it.
 */
package stubs;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.cocos2dx.cpp.AppActivity;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(AppActivity.class)
public class ShadowAppActivity extends ShadowActivity {
    public static final List<String> received = new CopyOnWriteArrayList<>();

    private static void receive(String call) {
        received.add(call);
        System.out.println("game <- " + call);
    }

    @Implementation
    protected static void getPayTypeSuccess(String[] typePay, int length) {
        receive("getPayTypeSuccess(" + String.join(",", typePay) + ", " + length + ")");
    }

    @Implementation
    protected static void JFTPayResult(boolean flag) {
        receive("JFTPayResult(" + flag + ")");
    }

    @Implementation
    protected static void weixinResult(boolean success) {
        receive("weixinResult(" + success + ")");
    }

    @Implementation
    protected static void zhifubaoResult(boolean success) {
        receive("zhifubaoResult(" + success + ")");
    }

    @Implementation
    protected static void WXLoginSuccess(String uid, String url, String name, byte gender) {
        receive("WXLoginSuccess(" + uid + ", " + url + ", " + name + ", " + gender + ")");
    }

    @Implementation
    protected static void UserHeadChange(String path) {
        receive("UserHeadChange(" + path + ")");
    }

    @Implementation
    protected static void UpdateConfirm() {
        receive("UpdateConfirm()");
    }

    @Implementation
    protected static void nativeQuitApp() {
        receive("nativeQuitApp()");
    }
}
