/*
 * Serializable user record that is read from JSON and can be written back to JSON with the same
 * three keys. The stored token is what RDCProcessor saves after a login.
 */
package com.obtebex.cuae.model.cachet;

import org.json.JSONObject;

import java.io.Serializable;

public class User implements Serializable {

    private final String id;
    private final String username;
    private final String token;

    public User(JSONObject json) {
        id = json.optString("id");
        username = json.optString("username");
        token = json.optString("token");
    }

    /**
     * Writes the same keys the constructor reads, so new User(user.toJson()) gives back the same
     * id, username and token.
     */
    public JSONObject toJson() {
        try {
            return new JSONObject().put("id", id).put("username", username).put("token", token);
        } catch (org.json.JSONException e) {
            // The checked JSONException is rethrown as an unchecked exception, so callers do not
            // need to handle it.
            throw new IllegalStateException(e);
        }
    }

    public String getUsername() {
        return username;
    }

    public String getToken() {
        return token;
    }
}
