package com.obtebex.android.util;

import android.os.Bundle;

/**
 * Stand-in for the maker's utility library, which is not served: reads a required value from the
 * saved state first, then from the arguments, and throws when neither holds it.
 */
public final class BundleChecker {

    private BundleChecker() {
    }

    public static Object getExtraOrThrow(String key, Bundle savedState, Bundle arguments) {
        for (Bundle bundle : new Bundle[]{savedState, arguments}) {
            if (bundle != null && bundle.containsKey(key)) {
                return bundle.get(key);
            }
        }
        throw new IllegalArgumentException("Missing required extra: " + key);
    }
}
