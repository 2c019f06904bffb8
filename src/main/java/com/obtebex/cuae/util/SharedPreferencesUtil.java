package com.obtebex.cuae.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.obtebex.cuae.model.UserData;
import com.obtebex.cuae.model.cachet.User;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The app's stored settings and session state.
 */
@Singleton
public class SharedPreferencesUtil {

    private static final String PREFS_NAME = "cuae_prefs";
    private static final String KEY_USER_DATA = "user_data";
    private static final String KEY_USER_DATA_SKIPPED = "user_data_skipped";
    private static final String KEY_SHOW_MENU_ON_STARTUP = "show_menu_on_startup";
    private static final String KEY_CURRENT_MANIFEST_VERSION = "current_manifest_version";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_DEVICE_REGISTERED = "device_registered";
    private static final String KEY_RDC_TIMEOUT = "rdc_timeout";
    private static final String KEY_USER_CREDENTIALS = "user_credentials";
    private static final String KEY_RDC_EULA_ACCEPTED = "rdc_eula_accepted";
    private static final String KEY_LAST_KNOWN_BACK_STACK_COUNT = "last_known_back_stack_count";
    private static final String KEY_CHANGING_LANGUAGE = "changing_language";
    private static final String KEY_THUMBPRINT_ID_ACCOUNT_ENABLED = "thumbprint_id_account_enabled";
    private static final String KEY_MOBILE_BANKING_TIMER = "mobile_banking_timer";
    private static final String KEY_MOBILE_BANKING_LAST_PAGE = "mobile_banking_last_page";

    private final SharedPreferences prefs;

    @Inject
    public SharedPreferencesUtil(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public UserData getUserData() {
        String json = prefs.getString(KEY_USER_DATA, null);
        try {
            return json == null ? null : UserData.fromJson(new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }

    public void setUserData(UserData userData) {
        try {
            prefs.edit().putString(KEY_USER_DATA, userData.toJson().toString()).apply();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public boolean getUserDataSkipped() {
        return prefs.getBoolean(KEY_USER_DATA_SKIPPED, false);
    }

    public void setUserDataSkipped(boolean skipped) {
        prefs.edit().putBoolean(KEY_USER_DATA_SKIPPED, skipped).apply();
    }

    public boolean shouldShowMenuInBackground() {
        return prefs.getBoolean(KEY_SHOW_MENU_ON_STARTUP, false);
    }

    public void setShowMenuOnStartup(boolean showMenu) {
        prefs.edit().putBoolean(KEY_SHOW_MENU_ON_STARTUP, showMenu).apply();
    }

    /** The id of the language whose manifest is fetched; 0 when none was chosen. */
    public long getSelectedLanguageId() {
        return prefs.getLong(KEY_CURRENT_MANIFEST_VERSION, 0);
    }

    public void setCurrentManifestVersion(long languageId) {
        prefs.edit().putLong(KEY_CURRENT_MANIFEST_VERSION, languageId).apply();
    }

    public String getUsername() {
        return prefs.getString(KEY_USERNAME, null);
    }

    public void setUsername(String username) {
        prefs.edit().putString(KEY_USERNAME, username).apply();
    }

    public void setDeviceRegistered(boolean registered) {
        prefs.edit().putBoolean(KEY_DEVICE_REGISTERED, registered).apply();
    }

    /** When the remote deposit session ends; the epoch when there is none. */
    public Date getRDCTimeout() {
        return new Date(prefs.getLong(KEY_RDC_TIMEOUT, 0));
    }

    public void setRDCTimeout(Date timeout) {
        prefs.edit().putLong(KEY_RDC_TIMEOUT, timeout.getTime()).apply();
    }

    /** The logged-in remote deposit user, or null. */
    public User getUserCredentials() {
        String json = prefs.getString(KEY_USER_CREDENTIALS, null);
        try {
            return json == null ? null : new User(new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }

    public void setUserCredentials(User user) {
        prefs.edit().putString(KEY_USER_CREDENTIALS, user.toJson().toString()).apply();
    }

    public void clearUserCredentials() {
        prefs.edit().remove(KEY_USER_CREDENTIALS).apply();
    }

    public boolean isRDCEulaAccepted() {
        return prefs.getBoolean(KEY_RDC_EULA_ACCEPTED, false);
    }

    public void setRDCEulaAccepted(boolean accepted) {
        prefs.edit().putBoolean(KEY_RDC_EULA_ACCEPTED, accepted).apply();
    }

    public int getLastKnownBackStackCount() {
        return prefs.getInt(KEY_LAST_KNOWN_BACK_STACK_COUNT, 0);
    }

    public void setLastKnownBackStackCount(int count) {
        prefs.edit().putInt(KEY_LAST_KNOWN_BACK_STACK_COUNT, count).apply();
    }

    public void setChangingLanguage(boolean changingLanguage) {
        prefs.edit().putBoolean(KEY_CHANGING_LANGUAGE, changingLanguage).apply();
    }

    /** The user's own fingerprint login preference; on until the user declines the setup. */
    public boolean getThumbprintIDAccountEnabled() {
        return prefs.getBoolean(KEY_THUMBPRINT_ID_ACCOUNT_ENABLED, true);
    }

    public void setThumbprintIDAccountEnabled(boolean enabled) {
        prefs.edit().putBoolean(KEY_THUMBPRINT_ID_ACCOUNT_ENABLED, enabled).apply();
    }

    public void startMobileBankingTimer(long millis) {
        prefs.edit().putLong(KEY_MOBILE_BANKING_TIMER, millis).apply();
    }

    public long readMobileBankingTimer() {
        return prefs.getLong(KEY_MOBILE_BANKING_TIMER, 0);
    }

    public String getMobileBankingLastPage() {
        return prefs.getString(KEY_MOBILE_BANKING_LAST_PAGE, null);
    }

    public void setMobileBankingLastPage(String url) {
        prefs.edit().putString(KEY_MOBILE_BANKING_LAST_PAGE, url).apply();
    }

    public void clearMobileBankingLastPage() {
        prefs.edit().remove(KEY_MOBILE_BANKING_LAST_PAGE).apply();
    }
}
