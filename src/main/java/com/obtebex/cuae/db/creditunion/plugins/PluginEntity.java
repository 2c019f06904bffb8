/*
 * A plugin row keyed by the server's id and holding a name, url and startup flag from JSON.
 * Missing values become 0, empty strings or false.
 */
package com.obtebex.cuae.db.creditunion.plugins;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import org.json.JSONObject;

@Entity(tableName = "plugins")
public class PluginEntity {

    @PrimaryKey
    public long id;
    public String name;
    public String url;
    /**
     * PluginsDao picks the lowest-id row with this flag set as the startup plugin.
     */
    public boolean startup;

    public PluginEntity() {
    }

    @Ignore
    public PluginEntity(JSONObject json) {
        id = json.optLong("id");
        name = json.optString("name");
        url = json.optString("url");
        startup = json.optBoolean("startup");
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
