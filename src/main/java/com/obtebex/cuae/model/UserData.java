/*
 * Immutable name-and-email triple that converts to and from JSON for submission and storage.
 */
package com.obtebex.cuae.model;

import org.json.JSONException;
import org.json.JSONObject;

public class UserData {

    private final String firstName;
    private final String lastName;
    private final String emailAddress;

    public UserData(String firstName, String lastName, String emailAddress) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.emailAddress = emailAddress;
    }

    public JSONObject toJson() throws JSONException {
        // A null field makes put remove the key, so that field is left out of the output.
        return new JSONObject()
                .put("firstName", firstName)
                .put("lastName", lastName)
                .put("emailAddress", emailAddress);
    }

    /**
     * Missing keys become empty strings, so a round trip turns null fields into empty ones.
     */
    public static UserData fromJson(JSONObject json) {
        return new UserData(json.optString("firstName"), json.optString("lastName"), json.optString("emailAddress"));
    }
}
