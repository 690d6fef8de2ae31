/*
 * Checks how DeviceIdentityProvider picks an identifier. The telephony device ID wins while
 * phone-state permission is held. The Android ID serves when the device ID is missing or the
 * permission was never requested. Having neither throws. The provider keeps its first answer in a
 * static, so each test clears it by reflection and resets both sources to known values.
 */
package com.pribetra.plugin.identity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.pribetra.plugin.exception.IdentifierUnavailableException;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdentityProviderTest {
    private final Application context = RuntimeEnvironment.getApplication();

    @Before
    public void forgetCachedIdentifier() throws Exception {
        // cachedValue is static, so without this reset one test's identifier would carry into the
        // next.
        Field cached = DeviceIdentityProvider.class.getDeclaredField("cachedValue");
        cached.setAccessible(true);
        cached.set(null, null);
        // READ_PHONE_STATE is granted: the manifest asks for it and targets SDK 22
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("866001020304050");
    }

    @Test
    public void deviceIdComesFirstWhenPermittedAndIsCached() throws Exception {
        assertEquals("866001020304050", DeviceIdentityProvider.getIdentifier(context, true));
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("other");
        // Changing the device ID afterwards has no effect, because the cached value answers.
        assertEquals("866001020304050", DeviceIdentityProvider.getIdentifier(context, true));
    }

    @Test
    public void androidIdServesWithoutPermissionOrDeviceId() throws Exception {
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(null);
        assertEquals("9774d56d682e549c", DeviceIdentityProvider.getIdentifier(context, true));

        // Clearing the cache lets the next call choose again. Emptying the requested permissions
        // then rules out the device ID, even though one is set.
        forgetCachedIdentifier();
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).requestedPermissions = new String[0];
        assertEquals("9774d56d682e549c", DeviceIdentityProvider.getIdentifier(context, true));
    }

    @Test
    public void noIdentifierThrows() {
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("");
        // An empty device ID and a null Android ID both count as unavailable.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        assertThrows(IdentifierUnavailableException.class, () -> DeviceIdentityProvider.getIdentifier(context, true));
    }
}
