/*
 * Returns one device identifier per process, cached in a volatile field with double-checked
 * locking, so concurrent first callers run the IdentifierStrategy values only once. Strategies run
 * in declaration order: the first non-null result is cached and returned, a strategy that throws
 * IdentifierUnavailableException is skipped, and if all fail that same exception is thrown.
 */
package com.pribetra.plugin.identity;

import android.content.Context;
import android.content.pm.PackageManager;

import com.pribetra.plugin.exception.IdentifierUnavailableException;

public class DeviceIdentityProvider {
    private static volatile String cachedValue;

    public static String getIdentifier(Context context, boolean enforceReal) throws IdentifierUnavailableException {
        String identifier = cachedValue;
        if (identifier == null) {
            synchronized (DeviceIdentityProvider.class) {
                identifier = cachedValue;
                if (identifier == null) {
                    for (IdentifierStrategy strategy : IdentifierStrategy.values()) {
                        try {
                            identifier = strategy.read(context);
                            // A null result is also written to the cache, which then stays null,
                            // so the next strategy is tried.
                            cachedValue = identifier;
                        } catch (IdentifierUnavailableException e) {
                            // this strategy failed; try the next one
                        }
                        if (identifier != null) {
                            return identifier;
                        }
                    }
                    throw new IdentifierUnavailableException();
                }
            }
        }
        return identifier;
    }

    static void requirePermission(Context context, String permission) {
        if (context.getPackageManager().checkPermission(permission, context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
            // Throws an unchecked SecurityException when the app lacks the permission.
            throw new SecurityException("Permission " + permission + " is required");
        }
    }
}
