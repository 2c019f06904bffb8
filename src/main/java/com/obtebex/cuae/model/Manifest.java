/*
 * Parses one JSON object into plugin and language lists plus four settings entities, all filled
 * once in the constructor. Each of the six keys read is required: a missing key or a wrong type
 * makes the org.json getters throw JSONException, and no object is built. The getters return the
 * held objects themselves.
 */
package com.obtebex.cuae.model;

import com.obtebex.cuae.db.creditunion.config.MobileAppSettingsEntity;
import com.obtebex.cuae.db.creditunion.config.MobileBankingEntity;
import com.obtebex.cuae.db.creditunion.config.RDCSettingsEntity;
import com.obtebex.cuae.db.creditunion.config.TouchIDEntity;
import com.obtebex.cuae.db.creditunion.languages.LanguageEntity;
import com.obtebex.cuae.db.creditunion.plugins.PluginEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Manifest {

    private final List<PluginEntity> plugins = new ArrayList<>();
    private final List<LanguageEntity> languages = new ArrayList<>();
    private final MobileAppSettingsEntity mobileAppSettings;
    private final MobileBankingEntity mobileBanking;
    private final TouchIDEntity touchID;
    private final RDCSettingsEntity rdcSettings;

    public Manifest(JSONObject json) throws JSONException {
        JSONArray pluginsJson = json.getJSONArray("plugins");
        // Entries keep the JSON array order; an empty array yields an empty list, not null.
        for (int i = 0; i < pluginsJson.length(); i++) {
            plugins.add(new PluginEntity(pluginsJson.getJSONObject(i)));
        }
        JSONArray languagesJson = json.getJSONArray("languages");
        for (int i = 0; i < languagesJson.length(); i++) {
            languages.add(new LanguageEntity(languagesJson.getJSONObject(i)));
        }
        // Settings are read only after both arrays parse, so an error in either list stops
        // construction before any entity below is made.
        mobileAppSettings = new MobileAppSettingsEntity(json.getJSONObject("settings"));
        mobileBanking = new MobileBankingEntity(json.getJSONObject("mobileBanking"));
        touchID = new TouchIDEntity(json.getJSONObject("touchId"));
        rdcSettings = new RDCSettingsEntity(json.getJSONObject("rdcSettings"));
    }

    /**
     * Returns the internal ArrayList, not a copy, so callers that add or remove entries change
     * this manifest.
     */
    public List<PluginEntity> getPlugins() {
        return plugins;
    }

    public List<LanguageEntity> getLanguages() {
        return languages;
    }

    public MobileAppSettingsEntity getMobileAppSettings() {
        return mobileAppSettings;
    }

    public MobileBankingEntity getMobileBanking() {
        return mobileBanking;
    }

    public TouchIDEntity getTouchID() {
        return touchID;
    }

    public RDCSettingsEntity getRdcSettings() {
        return rdcSettings;
    }
}
