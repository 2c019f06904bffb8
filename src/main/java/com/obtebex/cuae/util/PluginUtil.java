package com.obtebex.cuae.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.obtebex.cuae.R;
import com.obtebex.cuae.interfaces.LoadWebFragmentCallback;
import com.obtebex.cuae.ui.LandingActivity;

import javax.inject.Inject;

public class PluginUtil {

    private static final String TAG = PluginUtil.class.getSimpleName();

    @Inject
    public PluginUtil() {
    }

    public void startPlugin(Activity activity, Uri uri, String interceptionUrl, LoadWebFragmentCallback callback) {
        startPlugin(activity, uri.toString(), interceptionUrl, callback, true);
    }

    public void startPlugin(Activity activity, String url, String interceptionUrl, LoadWebFragmentCallback callback, boolean addToBackStack) {
        Log.d(TAG, "Starting '" + url + "' from '" + interceptionUrl + "'");
        Uri uri = Uri.parse(url);
        if (activity.getString(R.string.plugin_schema).equals(uri.getScheme())) {
            Intent intent = new Intent(activity, LandingActivity.class);
            intent.setData(uri);
            intent.putExtra("plugin_intent", true);
            intent.putExtra("add_to_backstack", addToBackStack);
            activity.startActivity(intent);
        } else {
            callback.loadUrlInWebView(url, addToBackStack);
        }
    }
}
