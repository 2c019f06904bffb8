/*
 * Sets the support action bar title, and does nothing when the activity is not an
 * AppCompatActivity or has no support action bar.
 */
package com.obtebex.cuae.util;

import android.app.Activity;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public final class TitleUtil {

    private TitleUtil() {
    }

    public static void setToolbarTitle(Activity activity, String title) {
        if (activity instanceof AppCompatActivity) {
            ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(title);
            }
        }
    }
}
