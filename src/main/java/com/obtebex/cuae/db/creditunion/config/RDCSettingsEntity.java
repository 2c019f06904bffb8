/*
 * One-row table holding provider and bluepointUrl parsed from JSON. Missing keys become empty
 * strings, and id stays 0 so each save replaces the row.
 */
package com.obtebex.cuae.db.creditunion.config;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import org.json.JSONObject;

@Entity(tableName = "rdc_settings")
public class RDCSettingsEntity {

    @PrimaryKey
    public int id;
    public String provider;
    public String bluepointUrl;

    public RDCSettingsEntity() {
    }

    @Ignore
    public RDCSettingsEntity(JSONObject json) {
        provider = json.optString("provider");
        bluepointUrl = json.optString("bluepointUrl");
    }
}
