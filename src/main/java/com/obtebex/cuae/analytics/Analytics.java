/*
 * Singleton that logs session lifecycle events and builds a DeviceInfo snapshot. The snapshot
 * comes from the package manager, the Build constants and the default locale and time zone. The
 * session methods only write to the log.
 */
package com.obtebex.cuae.analytics;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.util.Locale;
import java.util.TimeZone;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class Analytics {

    private static final String TAG = Analytics.class.getSimpleName();

    private final Context context;

    @Inject
    public Analytics(Context context) {
        this.context = context;
    }

    public void reportSessions() {
        Log.i(TAG, "Session report");
    }

    public void startSession() {
        Log.i(TAG, "Session started");
    }

    public void onResumeSession() {
        Log.i(TAG, "Session resumed");
    }

    public void onPauseSession() {
        Log.i(TAG, "Session paused");
    }

    public void onDestroySession() {
        Log.i(TAG, "Session ended");
    }

    public DeviceInfo populateDeviceInfo() {
        String appVersion;
        // If the package lookup fails, the version stays null, and DeviceInfo.toJson then leaves
        // out appVersion.
        try {
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            appVersion = null;
        }
        // The package name serves as appId. The locale is rendered like en_US, and the time zone
        // as an ID such as America/New_York.
        return new DeviceInfo(context.getPackageName(), appVersion, Build.VERSION.RELEASE, Build.MANUFACTURER, Build.MODEL,
                Locale.getDefault().toString(), TimeZone.getDefault().getID());
    }
}
