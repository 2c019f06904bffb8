/*
 * Holds a description of the device and app, fixed at construction except for apid, which is set
 * later. It serialises to JSON with the platform value always set to android.
 */
package com.obtebex.cuae.analytics;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {

    private final String appId;
    private final String appVersion;
    private final String osVersion;
    private final String manufacturer;
    private final String model;
    private final String locale;
    private final String timeZone;
    /**
     * The only mutable field, null until setApid is called.
     */
    private String apid;

    public DeviceInfo(String appId, String appVersion, String osVersion, String manufacturer, String model, String locale, String timeZone) {
        this.appId = appId;
        this.appVersion = appVersion;
        this.osVersion = osVersion;
        this.manufacturer = manufacturer;
        this.model = model;
        this.locale = locale;
        this.timeZone = timeZone;
    }

    public String getApid() {
        return apid;
    }

    public void setApid(String apid) {
        this.apid = apid;
    }

    public JSONObject toJson() throws JSONException {
        // JSONObject.put with a null value removes the key, so a missing apid or appVersion is
        // left out rather than sent as null.
        return new JSONObject()
                .put("apid", apid)
                .put("platform", "android")
                .put("appId", appId)
                .put("appVersion", appVersion)
                .put("osVersion", osVersion)
                .put("manufacturer", manufacturer)
                .put("model", model)
                .put("locale", locale)
                .put("timeZone", timeZone);
    }

    @Override
    public String toString() {
        // Falls back to Object's identity string if serialisation throws, so toString never throws
        // JSONException.
        try {
            return toJson().toString();
        } catch (JSONException e) {
            return super.toString();
        }
    }
}
