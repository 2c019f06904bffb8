/*
 * One-row table of app settings, built from JSON by the @Ignore constructor, while Room uses the
 * empty one.
 */
package com.obtebex.cuae.db.creditunion.config;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.obtebex.cuae.model.UserDataPromptSetting;

import org.json.JSONObject;

@Entity(tableName = "mobile_app_settings")
public class MobileAppSettingsEntity {

    /**
     * Never set from JSON, so it stays 0 and each save replaces the same row.
     */
    @PrimaryKey
    public int id;
    public boolean showMenuOnStartUp;
    public UserDataPromptSetting userDataPromptSetting;

    public MobileAppSettingsEntity() {
    }

    @Ignore
    public MobileAppSettingsEntity(JSONObject json) {
        // False when the key is absent.
        showMenuOnStartUp = json.optBoolean("showMenuOnStartUp");
        String prompt = json.optString("userDataPromptSetting", null);
        // A missing key gives null, while an unknown name makes valueOf throw
        // IllegalArgumentException.
        userDataPromptSetting = prompt == null ? null : UserDataPromptSetting.valueOf(prompt);
    }

    public boolean isShowMenuOnStartUp() {
        return showMenuOnStartUp;
    }

    public UserDataPromptSetting getUserDataPromptSetting() {
        return userDataPromptSetting;
    }
}
