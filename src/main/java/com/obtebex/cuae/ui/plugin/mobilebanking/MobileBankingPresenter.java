/*
 * Drives the mobile banking screen. On attach it reads the mobile banking config and then takes
 * one of two paths: it hands the URL to an external browser (old Android or the config flag), or
 * it loads a page in the in-app web view and offers fingerprint setup or fingerprint login. A
 * fingerprint offer requires the touch-ID config, the user preference and a working sensor. Setup
 * passes an encrypt cipher and login a decrypt cipher, and the view's callbacks then save or read
 * the stored credentials and push them back through setCredentials. onPause records a timestamp,
 * and updateUrl compares it on resume to choose between restarting at the home URL and reopening
 * the last page that onUrlChanged saved. view is null after detachView, so view callbacks must
 * arrive between attach and detach.
 */
package com.obtebex.cuae.ui.plugin.mobilebanking;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;

import com.obtebex.cuae.R;
import com.obtebex.cuae.db.creditunion.config.ConfigDao;
import com.obtebex.cuae.db.creditunion.config.MobileBankingEntity;
import com.obtebex.cuae.processor.MobileBankingProcessor;
import com.obtebex.cuae.util.FingerprintUtil;
import com.obtebex.cuae.util.NetworkUtil;
import com.obtebex.cuae.util.SecureCredentialsStorage;
import com.obtebex.cuae.util.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class MobileBankingPresenter implements MobileBankingContract.Presenter {

    private static final String TAG = MobileBankingPresenter.class.getSimpleName();
    /**
     * Compared in milliseconds against the gap between the timestamp stored by onPause and the
     * current time.
     */
    private static final int AUTO_LOGOUT_TIME = 300000; //5 Minutes

    /**
     * Matched as a substring in onUrlLoad; a matching URL goes to openPdf instead of loading in
     * the web view.
     */
    private static final String SECURTRUST_URL = "securtrust.ns3web.org/EStatements/EStatement";

    /**
     * Substrings that make onUrlChanged clear the saved last page instead of storing the URL, so a
     * later resume does not reopen a matching page.
     */
    private static final String[] LAST_PAGE_RESET_KEYWORDS = {"LogOff", "cu-webssl3.net", "OlbCmdSmn127", "logout.userLogout", "mbc/hra/authenticate"};

    /**
     * Exact-match replacement table for onUrlLoad; a key must equal the loaded URL character for
     * character, scheme and trailing slash included.
     */
    private static final Map<String, String> URL_OVERRIDES = new HashMap<>();

    static {
        URL_OVERRIDES.put("https://www.creditunion.example/", "https://online.creditunion.example/");
    }

    private final Context context;
    private final SharedPreferencesUtil preferencesUtil;
    private final MobileBankingProcessor mobileBankingProcessor;
    private final ConfigDao configDao;
    private final SecureCredentialsStorage credentialsStorage;
    private final FingerprintUtil fingerprintUtil;

    private MobileBankingContract.View view;
    /**
     * Set only in attachView; pickUrl and updateUrl dereference it, so they rely on attachView
     * having run first.
     */
    private MobileBankingEntity mobileBanking;

    @Inject
    public MobileBankingPresenter(final Context context, final SharedPreferencesUtil preferencesUtil, final MobileBankingProcessor mobileBankingProcessor, final ConfigDao configDao,
                                  final SecureCredentialsStorage credentialsStorage, final FingerprintUtil fingerprintUtil) {
        this.context = context;
        this.preferencesUtil = preferencesUtil;
        this.mobileBankingProcessor = mobileBankingProcessor;
        this.configDao = configDao;
        this.credentialsStorage = credentialsStorage;
        this.fingerprintUtil = fingerprintUtil;
    }

    @Override
    public void attachView(@NonNull final MobileBankingContract.View view) {
        this.view = view;
        // Fetched before any branch because both pickUrl and updateUrl read it.
        mobileBanking = mobileBankingProcessor.getMobileBanking();

        // Below API 23 (M), where FingerprintManager does not exist, the page always opens
        // externally and no fingerprint flow runs.
        if (view.getAndroidSdkVersion() < Build.VERSION_CODES.M) {
            view.openInExternalBrowser(pickUrl());
            return;
        }

        //check to see if they have credentials stored
        if (mobileBanking.isExternalBrowser()) {
            // The browser opens only after the user confirms, through onLeaveAppConfirmed.
            view.showLeavingAppDialog();
        } else {
            updateUrl();

            // With nothing stored the user is offered enrollment; otherwise fingerprint login is
            // offered to fill the stored credentials.
            if (!credentialsStorage.credentialsStored()) {
                askForThumbprintSetup();
            } else {
                askForThumbprintLogin();
            }
        }
    }

    /**
     * Both switches must be on; onThumbprintSetupRejected turns the user preference off, so a
     * declined setup is not offered again.
     */
    private boolean featureEnabled() {
        final boolean osConfig = configDao.getTouchID().isEnabled();
        final boolean userConfig = preferencesUtil.getThumbprintIDAccountEnabled();

        return osConfig && userConfig;
    }

    private void askForThumbprintSetup() {
        final boolean sensorOperational = fingerprintUtil.isSensorOperational(context);
        final boolean credentialsStored = credentialsStorage.credentialsStored();

        // Dialog shown only when the feature is on, the sensor works and nothing is stored yet;
        // the encrypt cipher lets the accepted fingerprint protect the credentials saved in
        // onCredentialsSave.
        if (featureEnabled() && sensorOperational && !credentialsStored) {
            view.showAskForThumbprintSetupDialog(new FingerprintManager.CryptoObject(credentialsStorage.getEncryptCipher()));
        }
    }

    private void askForThumbprintLogin() {
        final boolean sensorOperational = fingerprintUtil.isSensorOperational(context);
        final boolean credentialsStored = credentialsStorage.credentialsStored();

        // Mirror of the setup check but requires stored credentials; the decrypt cipher is what
        // onThumbprintLoginDialogSuccess relies on to read them back.
        if (featureEnabled() && sensorOperational && credentialsStored) {
            view.showThumbprintLoginDialog(new FingerprintManager.CryptoObject(credentialsStorage.getDecryptCipher()));
        }
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void onPause() {
        // The pause time is the start point that updateUrl measures elapsed time from.
        preferencesUtil.startMobileBankingTimer(System.currentTimeMillis());
    }

    @Override
    public void onResume() {
        updateUrl();
    }

    @Override
    public void onLeaveAppConfirmed() {
        view.openInExternalBrowser(pickUrl());
    }

    @Override
    public void onUrlChanged(String url) {
        // For example, a URL containing "LogOff" clears the saved page, while any other URL is
        // stored and overwrites the previous one.
        if (shouldResetLastMobileBankingPage(url)) {
            preferencesUtil.clearMobileBankingLastPage();
        } else {
            preferencesUtil.setMobileBankingLastPage(url);
        }
    }

    private boolean shouldResetLastMobileBankingPage(String url) {
        for (String keyword : LAST_PAGE_RESET_KEYWORDS) {
            // Plain case-sensitive substring match, and the first keyword that matches ends the
            // scan.
            if (url.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onThumbprintSetupRejected() {
        preferencesUtil.setThumbprintIDAccountEnabled(false);
    }

    @Override
    public void onThumbprintSetupAccepted() {
        view.showCredentialsInputDialog();
    }

    @Override
    public void onCredentialsInputCancel() {
    }

    @Override
    public void onCredentialsSave(final String username, final String password) {
        // The values just entered also fill the view at once, so the current login goes on without
        // a second prompt.
        credentialsStorage.saveCredentials(new SecureCredentialsStorage.Credentials(username, password));

        view.setCredentials(username, password);
    }

    @Override
    public void onThumbprintLoginDialogSuccess() {
        // Reached after a fingerprint success on the decrypt cipher set up in
        // askForThumbprintLogin.
        SecureCredentialsStorage.Credentials credentials = credentialsStorage.readCredentials();
        view.setCredentials(credentials.getUsername(), credentials.getPassword());
    }

    @Override
    public boolean storingCredentials() { return credentialsStorage.credentialsStored(); }

    @Override
    public void onThumbprintLoginDialogFail() {
    }

    @Override
    public void clearCredentials() {
        credentialsStorage.clearCredentials();
        // Empty strings blank the fields in the view; storingCredentials returns false from here
        // on, and updateMenu is called after that change.
        view.setCredentials("", "");

        view.showMessage(R.string.credentials_cleared);
        view.updateMenu();
    }

    private String pickUrl() {
        // Tablets get the tablet URL and other devices the mobile URL; openWebsite treats a null
        // or empty result as unavailable.
        return NetworkUtil.formatUrlForWebView(view.isTablet() ? mobileBanking.getTabletUrl() : mobileBanking.getMobileUrl());
    }

    private void updateUrl() {
        // External-browser configs never load in the web view, so a resume has nothing to do.
        if (mobileBanking.isExternalBrowser()) {
            return;
        }

        long lastTimerValue = preferencesUtil.readMobileBankingTimer();
        long currentTimerValue = System.currentTimeMillis();
        boolean success;


        //Can't Force user out of Mobicint
        if (currentTimerValue - lastTimerValue > AUTO_LOGOUT_TIME && !mobileBanking.getMobileUrl().contains("mobicint.net/mbc/")) {
            view.clearWebViewCookies();
            preferencesUtil.clearMobileBankingLastPage();
            success = openWebsite();
        }
        //go back to last page
        else {
            // Null means no page was saved, either because none was visited or because a reset
            // keyword cleared it.
            String url = preferencesUtil.getMobileBankingLastPage();
            if (url != null) {
                view.openUrl(url);
                success = true;
            } else {
                success = openWebsite();
            }
        }

        // A reopened saved page always counts as success, so only openWebsite can lead to this
        // message.
        if (!success) {
            view.showMessage(R.string.website_unavailable);
        }
    }

    private boolean openWebsite() {
        String url = pickUrl();

        if (url != null && !url.isEmpty()) {
            view.openUrl(url);
            return true;
        } else {
            Log.e(TAG, "Mobile Banking website URL is null.");
            return false;
        }

    }

    @Override
    public boolean onUrlLoad(String url) {
        // Exact match only; the replacement is opened and true returned, while false means neither
        // rule below matched either.
        for (String key : URL_OVERRIDES.keySet()) {
            if (key.equals(url)) {
                view.openUrl(URL_OVERRIDES.get(key));
                return true;
            }
        }

        if (url.contains(SECURTRUST_URL)) {
            view.openPdf(url);
            return true;
        }

        return false;
    }

}
