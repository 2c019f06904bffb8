package com.obtebex.android.util.concurrent;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the maker's utility library, which is not served: runs work on the UI thread.
 */
public final class GlobalThreadPool {

    private GlobalThreadPool() {
    }

    public static void invokeOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
