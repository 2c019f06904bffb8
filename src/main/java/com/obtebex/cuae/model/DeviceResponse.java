/*
 * Parses JSON down to organizationId, which stays null when the key is missing or no JSON is
 * given.
 */
package com.obtebex.cuae.model;

import org.json.JSONObject;

public class DeviceResponse {

    private String organizationId;

    public DeviceResponse() {
    }

    public DeviceResponse(JSONObject json) {
        organizationId = json.optString("organizationId", null);
    }

    public String getOrganizationId() {
        return organizationId;
    }
}
