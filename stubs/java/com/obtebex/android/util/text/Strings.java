package com.obtebex.android.util.text;

/**
 * Stand-in for the maker's utility library, which is not served: string checks.
 */
public final class Strings {

    private Strings() {
    }

    public static boolean isNullOrWhiteSpace(String value) {
        return value == null || value.trim().isEmpty();
    }
}
