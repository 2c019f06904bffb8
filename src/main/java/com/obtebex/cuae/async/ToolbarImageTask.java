/*
 * Loads a toolbar logo. In the background it fetches the toolbar JSON, records its title, and
 * downloads and decodes the image at imageUrl. Back on the main thread it sets that bitmap as the
 * logo of the toolbar found in the context, which is cast to an Activity.
 */
package com.obtebex.cuae.async;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import androidx.appcompat.widget.Toolbar;

import com.obtebex.cuae.R;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.util.AsyncTask;
import com.obtebex.cuae.webservice.PluginWebService;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;

public class ToolbarImageTask extends AsyncTask<Void, Void, Bitmap> {

    private static final String TAG = ToolbarImageTask.class.getSimpleName();

    private final Context context;
    private final PluginWebService service;
    /**
     * Written in doInBackground, so read it only after the task has finished.
     */
    private String title;

    public ToolbarImageTask(Context context, PluginWebService service) {
        this.context = context;
        this.service = service;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        RestMethodResult<JSONObject> result = service.fetchToolbar();
        // A failed or empty response yields no bitmap and leaves title null.
        if (!result.success() || result.getResource() == null) {
            return null;
        }
        // Null when the response has no title.
        title = result.getResource().optString("title", null);
        // A missing imageUrl throws JSONException and lands in the catch below, as do network and
        // decoding errors. The stream is closed either way.
        try (InputStream in = new URL(result.getResource().getString("imageUrl")).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            Log.e(TAG, "Unable to load the toolbar image", e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        Toolbar toolbar = ((Activity) context).findViewById(R.id.toolbar);
        // The logo stays unchanged when loading failed or the layout has no R.id.toolbar view.
        if (bitmap != null && toolbar != null) {
            toolbar.setLogo(new BitmapDrawable(context.getResources(), bitmap));
        }
    }

    public String getTitle() {
        return title;
    }
}
