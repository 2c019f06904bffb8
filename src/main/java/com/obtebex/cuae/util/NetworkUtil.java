package com.obtebex.cuae.util;

import android.text.TextUtils;

public final class NetworkUtil {

    private NetworkUtil() {
    }

    public static String formatUrlForWebView(String url) {
        if (TextUtils.isEmpty(url) || url.trim().isEmpty()) {
            return url;
        }
        url = url.trim();
        return url.matches("^[a-zA-Z][a-zA-Z0-9+.-]*://.*") ? url : "https://" + url;
    }
}
