/*
 * Fragment base for screens that load data in the background once their view exists. onViewCreated
 * starts a PluginTask, which calls the overridable hooks onPreExecute, doInBackground and
 * onPostExecute in turn. The result hook is skipped when the view is already gone. Subclasses
 * reach the injected PluginWebService through getPluginService.
 */
package com.obtebex.cuae.ui.base;

import android.os.Bundle;
import android.view.View;

import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.util.AsyncTask;
import com.obtebex.cuae.webservice.PluginWebService;

import javax.inject.Inject;

public abstract class PluginFragment<T> extends BaseFragment {

    @Inject
    PluginWebService pluginService;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new task starts every time the view is created, so a recreated view loads the data
        // again.
        new PluginTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Runs before the background work; the default does nothing.
     */
    public void onPreExecute() {
    }

    /**
     * Subclasses make the blocking call here, for example MessagesFragment fetching messages.
     */
    public abstract RestMethodResult<T> doInBackground();

    public void onPostExecute(RestMethodResult<T> result) {
    }

    public PluginWebService getPluginService() {
        return pluginService;
    }

    /**
     * Inner, non-static task that forwards each step to the hooks of the fragment that started it.
     */
    private class PluginTask extends AsyncTask<Void, Void, RestMethodResult<T>> {
        @Override
        protected void onPreExecute() {
            PluginFragment.this.onPreExecute();
        }

        @Override
        protected RestMethodResult<T> doInBackground(Void... params) {
            return PluginFragment.this.doInBackground();
        }

        @Override
        protected void onPostExecute(RestMethodResult<T> result) {
            // A screen that was closed meanwhile has no view to show the result in.
            if (getView() != null) {
                PluginFragment.this.onPostExecute(result);
            }
        }
    }
}
