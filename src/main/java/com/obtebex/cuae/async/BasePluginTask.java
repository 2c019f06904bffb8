/*
 * Base for background tasks that call the plugin web service. It holds the Context and
 * PluginWebService for subclasses and fixes the task result to a RestMethodResult that wraps the
 * subclass's Result type.
 */
package com.obtebex.cuae.async;

import android.content.Context;

import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.util.AsyncTask;
import com.obtebex.cuae.webservice.PluginWebService;

public abstract class BasePluginTask<Params, Progress, Result> extends AsyncTask<Params, Progress, RestMethodResult<Result>> {

    private final Context context;
    private final PluginWebService webService;

    public BasePluginTask(Context context, PluginWebService webService) {
        this.context = context;
        this.webService = webService;
    }

    public Context getContext() {
        return context;
    }

    public PluginWebService getWebService() {
        return webService;
    }
}
