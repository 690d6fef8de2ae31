/*
 * Reads a device identifier from one of two sources: the telephony device ID, which needs
 * phone-state permission, or the secure-settings Android ID. Each source reports a missing, empty
 * or unpermitted value by throwing IdentifierUnavailableException, so a caller can move on to the
 * next source.
 */
package com.pribetra.plugin.identity;

import android.Manifest;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.pribetra.plugin.exception.IdentifierUnavailableException;

public enum IdentifierStrategy {
    DEVICE_ID {
        @Override
        String read(Context context) throws IdentifierUnavailableException {
            try {
                DeviceIdentityProvider.requirePermission(context, Manifest.permission.READ_PHONE_STATE);
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                return nonEmpty(telephonyManager.getDeviceId());
            } catch (SecurityException e) {
                throw new IdentifierUnavailableException();
            }
        }
    },
    ANDROID_ID {
        @Override
        String read(Context context) throws IdentifierUnavailableException {
            return nonEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        }
    };

    abstract String read(Context context) throws IdentifierUnavailableException;

    static String nonEmpty(String identifier) throws IdentifierUnavailableException {
        // Null and empty strings both fail.
        if (TextUtils.isEmpty(identifier)) {
            throw new IdentifierUnavailableException();
        }
        return identifier;
    }
}
