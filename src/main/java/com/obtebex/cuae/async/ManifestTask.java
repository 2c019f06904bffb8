/*
 * Fetches the manifest for one language on a background thread. When the call succeeds with a
 * body, it replaces the stored language list with the manifest's languages, then returns the
 * result to the caller.
 */
package com.obtebex.cuae.async;

import android.content.Context;

import com.obtebex.cuae.db.creditunion.languages.LanguagesDao;
import com.obtebex.cuae.model.Manifest;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.util.SharedPreferencesUtil;
import com.obtebex.cuae.webservice.PluginWebService;

public class ManifestTask extends BasePluginTask<Void, Void, Manifest> {

    private final LanguagesDao languagesDao;
    private final long languageId;

    public ManifestTask(Context context, SharedPreferencesUtil prefs, PluginWebService webService, LanguagesDao languagesDao, long languageId) {
        super(context, webService);
        this.languagesDao = languagesDao;
        this.languageId = languageId;
    }

    @Override
    protected RestMethodResult<Manifest> doInBackground(Void... params) {
        RestMethodResult<Manifest> result = getWebService().fetchManifest(languageId);
        // A failed or empty response leaves the stored languages untouched rather than clearing
        // them.
        if (result.success() && result.getResource() != null) {
            languagesDao.replaceAll(result.getResource().getLanguages());
        }
        return result;
    }
}
