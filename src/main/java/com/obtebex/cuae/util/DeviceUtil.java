package com.obtebex.cuae.util;

import android.content.res.Configuration;
import android.content.res.Resources;

public final class DeviceUtil {

    private DeviceUtil() {
    }

    public static boolean isTablet(Resources resources) {
        int size = resources.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
