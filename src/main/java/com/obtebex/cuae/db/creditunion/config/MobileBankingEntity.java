/*
 * One-row table for mobile banking, filled from JSON. It holds the phone and tablet URLs, an
 * external-browser flag, a single-login-view flag and the input and button strings for the login
 * view.
 */
package com.obtebex.cuae.db.creditunion.config;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import org.json.JSONObject;

@Entity(tableName = "mobile_banking")
public class MobileBankingEntity {

    /**
     * Left at 0 by the JSON constructor, so REPLACE in ConfigDao.save overwrites the same row.
     */
    @PrimaryKey
    public int id;
    public String mobileUrl;
    public String tabletUrl;
    public boolean externalBrowser;
    public boolean mbIsSingleLoginView;
    public String mbUsernameInput;
    public String mbPasswordInput;
    public String mbSingleButton;
    public String mbUsernameButton;
    public String mbPasswordButton;

    public MobileBankingEntity() {
    }

    @Ignore
    public MobileBankingEntity(JSONObject json) {
        // optString returns an empty string for a missing key, so every String field is non-null
        // after JSON parsing.
        mobileUrl = json.optString("mobileUrl");
        tabletUrl = json.optString("tabletUrl");
        externalBrowser = json.optBoolean("externalBrowser");
        // Read from the JSON key singleLoginView, even though the field carries the mb prefix.
        mbIsSingleLoginView = json.optBoolean("singleLoginView");
        mbUsernameInput = json.optString("usernameInput");
        mbPasswordInput = json.optString("passwordInput");
        mbSingleButton = json.optString("singleButton");
        mbUsernameButton = json.optString("usernameButton");
        mbPasswordButton = json.optString("passwordButton");
    }

    public String getMobileUrl() {
        return mobileUrl;
    }

    public String getTabletUrl() {
        return tabletUrl;
    }

    public boolean isExternalBrowser() {
        return externalBrowser;
    }

    public boolean getMbIsSingleLoginView() {
        return mbIsSingleLoginView;
    }

    public String getMbUsernameInput() {
        return mbUsernameInput;
    }

    public String getMbPasswordInput() {
        return mbPasswordInput;
    }

    public String getMbSingleButton() {
        return mbSingleButton;
    }

    public String getMbUsernameButton() {
        return mbUsernameButton;
    }

    public String getMbPasswordButton() {
        return mbPasswordButton;
    }
}
