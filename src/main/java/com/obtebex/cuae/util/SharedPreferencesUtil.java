/*
 * Keeps the app's small persistent settings in one private SharedPreferences file: JSON-serialized
 * user data and RDC credentials, flags, a language id, timers and the last mobile banking page.
 * Each getter reads one fixed key and falls back to a default when that key was never written.
 * Each setter writes its key with apply(), which updates the in-memory values at once and writes
 * the file later. The platform hands out one SharedPreferences object per file name within a
 * process, so separate instances of this class, such as the ones the tests create, see the same
 * values.
 */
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

@Singleton
public class SharedPreferencesUtil {

    private static final String PREFS_NAME = "cuae_prefs";

    private final SharedPreferences prefs;

    @Inject
    public SharedPreferencesUtil(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns null both when nothing was stored and when the stored text no longer parses as JSON,
     * so callers cannot tell those two cases apart.
     */
    public UserData getUserData() {
        String json = prefs.getString("user_data", null);
        try {
            return json == null ? null : UserData.fromJson(new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * A JSONException from serializing is rethrown unchecked, so a failed save is never silently
     * dropped; a null userData fails before anything is written.
     */
    public void setUserData(UserData userData) {
        try {
            prefs.edit().putString("user_data", userData.toJson().toString()).apply();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public boolean getUserDataSkipped() {
        return prefs.getBoolean("user_data_skipped", false);
    }

    public void setUserDataSkipped(boolean skipped) {
        prefs.edit().putBoolean("user_data_skipped", skipped).apply();
    }

    public boolean shouldShowMenuInBackground() {
        return prefs.getBoolean("show_menu_on_startup", false);
    }

    public void setShowMenuOnStartup(boolean showMenu) {
        prefs.edit().putBoolean("show_menu_on_startup", showMenu).apply();
    }

    /**
     * Reads the value that setCurrentManifestVersion stores under the same key, or 0 when unset,
     * which PluginWebService.languageQuery turns into no language parameter.
     */
    public long getSelectedLanguageId() {
        return prefs.getLong("current_manifest_version", 0);
    }

    public void setCurrentManifestVersion(long languageId) {
        prefs.edit().putLong("current_manifest_version", languageId).apply();
    }

    public String getUsername() {
        return prefs.getString("username", null);
    }

    public void setUsername(String username) {
        prefs.edit().putString("username", username).apply();
    }

    public void setDeviceRegistered(boolean registered) {
        prefs.edit().putBoolean("device_registered", registered).apply();
    }

    /**
     * When no timeout was ever stored, this is the epoch, a time already past.
     */
    public Date getRDCTimeout() {
        return new Date(prefs.getLong("rdc_timeout", 0));
    }

    public void setRDCTimeout(Date timeout) {
        prefs.edit().putLong("rdc_timeout", timeout.getTime()).apply();
    }

    /**
     * Like getUserData, this yields null for a missing or unparsable entry; RemoteDepositTest
     * relies on null after a logout.
     */
    public User getUserCredentials() {
        String json = prefs.getString("user_credentials", null);
        try {
            return json == null ? null : new User(new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }

    public void setUserCredentials(User user) {
        prefs.edit().putString("user_credentials", user.toJson().toString()).apply();
    }

    public void clearUserCredentials() {
        prefs.edit().remove("user_credentials").apply();
    }

    public boolean isRDCEulaAccepted() {
        return prefs.getBoolean("rdc_eula_accepted", false);
    }

    public void setRDCEulaAccepted(boolean accepted) {
        prefs.edit().putBoolean("rdc_eula_accepted", accepted).apply();
    }

    public int getLastKnownBackStackCount() {
        return prefs.getInt("last_known_back_stack_count", 0);
    }

    public void setLastKnownBackStackCount(int count) {
        prefs.edit().putInt("last_known_back_stack_count", count).apply();
    }

    public void setChangingLanguage(boolean changingLanguage) {
        prefs.edit().putBoolean("changing_language", changingLanguage).apply();
    }

    /**
     * Defaults to true, so fingerprint login counts as enabled until something turns it off.
     */
    public boolean getThumbprintIDAccountEnabled() {
        return prefs.getBoolean("thumbprint_id_account_enabled", true);
    }

    public void setThumbprintIDAccountEnabled(boolean enabled) {
        prefs.edit().putBoolean("thumbprint_id_account_enabled", enabled).apply();
    }

    public void startMobileBankingTimer(long millis) {
        prefs.edit().putLong("mobile_banking_timer", millis).apply();
    }

    /**
     * Returns 0 when the timer was never started.
     */
    public long readMobileBankingTimer() {
        return prefs.getLong("mobile_banking_timer", 0);
    }

    public String getMobileBankingLastPage() {
        return prefs.getString("mobile_banking_last_page", null);
    }

    public void setMobileBankingLastPage(String url) {
        prefs.edit().putString("mobile_banking_last_page", url).apply();
    }

    public void clearMobileBankingLastPage() {
        prefs.edit().remove("mobile_banking_last_page").apply();
    }
}
