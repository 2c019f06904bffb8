/*
 * Handles the remote deposit flow: it reads provider settings from ConfigDao, logs in and deposits
 * through PluginWebService, and keeps session state in SharedPreferencesUtil. login must succeed
 * before deposit, because deposit sends the credentials that login stored. A successful login also
 * records an expiry time five minutes ahead.
 */
package com.obtebex.cuae.processor;

import com.obtebex.cuae.db.creditunion.config.ConfigDao;
import com.obtebex.cuae.db.creditunion.config.RDCSettingsEntity;
import com.obtebex.cuae.model.cachet.Transaction;
import com.obtebex.cuae.model.cachet.User;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.util.SharedPreferencesUtil;
import com.obtebex.cuae.util.multipart.ImagePart;
import com.obtebex.cuae.webservice.PluginWebService;

import java.util.Date;

import javax.inject.Inject;

public class RDCProcessor {

    /**
     * 5 × 60 × 1000 = 300,000 ms, which is five minutes of session time added to the clock at
     * login.
     */
    private static final long SESSION_LENGTH = 5 * 60 * 1000;

    private final ConfigDao configDao;
    private final PluginWebService webService;
    private final SharedPreferencesUtil prefs;

    @Inject
    public RDCProcessor(ConfigDao configDao, PluginWebService webService, SharedPreferencesUtil prefs) {
        this.configDao = configDao;
        this.webService = webService;
        this.prefs = prefs;
    }

    /**
     * Returns an empty string when no RDC settings row exists, so callers can compare the provider
     * without a null check.
     */
    public String getProvider() {
        RDCSettingsEntity settings = configDao.getRDCSettings();
        return settings == null ? "" : settings.provider;
    }

    /**
     * Expects an RDC settings row to exist; with none, the field access throws
     * NullPointerException.
     */
    public String getBluepointUrl() {
        return configDao.getRDCSettings().bluepointUrl;
    }

    public RestMethodResult<User> login(String username, String password) {
        RestMethodResult<User> result = webService.rdcLogin(username, password);
        // Credentials and timeout are stored only on a 2xx result that carries a user. A failed or
        // empty login leaves the previously stored values in place.
        if (result.success() && result.getResource() != null) {
            prefs.setUserCredentials(result.getResource());
            // A login at time t ms stores an expiry of t + 300,000 ms.
            prefs.setRDCTimeout(new Date(System.currentTimeMillis() + SESSION_LENGTH));
        }
        return result;
    }

    public RestMethodResult<Transaction> deposit(String amount, ImagePart front, ImagePart back) {
        // Sends whatever credentials login last stored; this method does not read the stored
        // timeout itself.
        return webService.rdcDeposit(prefs.getUserCredentials(), amount, front, back);
    }
}
