/*
 * Stand-in for the device's launcher: runs AppActivity in Robolectric, its Android host, as
 * Android launches it, with the game's C++ side (ShadowAppActivity) and the pay gateway stand-in
 * on a free loopback port, and prints what the activity shows.
 */
package stubs;

import android.content.Intent;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.evnodor.junfutongnewsdk.evnodor.PayGateway;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.PayConfig;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        new PayGateway(PayConfig.JFTAppID, PayConfig.JFTKey, PayConfig.JFTVector).serve();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() runs create, start, postCreate, resume and visible in one call on this thread,
        // where a launched activity gets them from the system over time.
        AppActivity activity = Robolectric.buildActivity(AppActivity.class, launch).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        System.out.println("started: " + activity.getPackageManager().getApplicationLabel(activity.getApplicationInfo())
                + ", shows " + content.getChildAt(0).getClass().getSimpleName()
                + ", screen kept on: " + ((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0)
                + ", crash handler: " + Thread.getDefaultUncaughtExceptionHandler().getClass().getSimpleName());
    }
}
