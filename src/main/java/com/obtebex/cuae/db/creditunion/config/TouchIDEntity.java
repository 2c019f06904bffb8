/*
 * One-row table holding a single enabled flag parsed from JSON. A missing key reads as false, and
 * id stays 0 so each save overwrites one row.
 */
package com.obtebex.cuae.db.creditunion.config;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import org.json.JSONObject;

@Entity(tableName = "touch_id")
public class TouchIDEntity {

    @PrimaryKey
    public int id;
    public boolean enabled;

    public TouchIDEntity() {
    }

    @Ignore
    public TouchIDEntity(JSONObject json) {
        enabled = json.optBoolean("enabled");
    }

    public boolean isEnabled() {
        return enabled;
    }
}
