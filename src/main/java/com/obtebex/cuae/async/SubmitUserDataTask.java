/*
 * Sends the user's name and email to the plugin web service in the background, and saves them to
 * preferences only once the server accepts them.
 */
package com.obtebex.cuae.async;

import android.content.Context;

import com.obtebex.cuae.model.UserData;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.util.SharedPreferencesUtil;
import com.obtebex.cuae.webservice.PluginWebService;

public class SubmitUserDataTask extends BasePluginTask<UserData, Void, UserData> {

    private final SharedPreferencesUtil prefs;

    public SubmitUserDataTask(Context context, PluginWebService webService, SharedPreferencesUtil prefs) {
        super(context, webService);
        this.prefs = prefs;
    }

    @Override
    protected RestMethodResult<UserData> doInBackground(UserData... params) {
        // Expects one UserData argument, and reads only params[0].
        RestMethodResult<UserData> result = getWebService().submitUserData(params[0]);
        // Saving only after success means a rejected submission keeps the previously stored data.
        if (result.success()) {
            prefs.setUserData(params[0]);
        }
        return result;
    }
}
