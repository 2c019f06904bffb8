/*
 * A language row keyed by the server's id and holding a name and code, built from JSON by the
 * @Ignore constructor.
 */
package com.obtebex.cuae.db.creditunion.languages;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import org.json.JSONObject;

@Entity(tableName = "languages")
public class LanguageEntity {

    @PrimaryKey
    public long id;
    public String name;
    public String code;

    public LanguageEntity() {
    }

    @Ignore
    public LanguageEntity(JSONObject json) {
        // A missing id becomes 0, so two such entries would collide on the primary key in
        // insertAll.
        id = json.optLong("id");
        name = json.optString("name");
        code = json.optString("code");
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
