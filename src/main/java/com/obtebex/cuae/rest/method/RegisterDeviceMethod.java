/*
 * Registers a device with the backend by sending its info as a POST to the base URL plus
 * "/devices" and turning the reply into a DeviceResponse result. buildRequest, buildResult and
 * parseResponseBody override hooks of AbstractRestMethod. The body comes from the DeviceInfo
 * passed in at construction, wrapped under a "device" key.
 */
package com.obtebex.cuae.rest.method;

import android.content.Context;
import android.util.Log;

import com.obtebex.cuae.analytics.DeviceInfo;
import com.obtebex.cuae.model.DeviceResponse;
import com.obtebex.cuae.model.enums.Method;
import com.obtebex.cuae.rest.Request;
import com.obtebex.cuae.rest.Response;
import com.obtebex.cuae.util.SharedPreferencesUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URI;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterDeviceMethod extends AbstractRestMethod<DeviceResponse> {

    public static final String TAG = RegisterDeviceMethod.class.getSimpleName();

    private DeviceInfo info;

    public RegisterDeviceMethod(Context context, SharedPreferencesUtil sharedPrefs, DeviceInfo info) {
        super(context, sharedPrefs);
        setInfo(info);
    }

    @Override
    protected URI getURI() {
        return URI.create(getBaseUrl() + "/devices");
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected Request buildRequest() throws JSONException, IOException {
        byte[] body = getBody();

        return new Request(Method.POST, getURI(), null, body);
    }

    /**
     * Builds {"device": <info JSON>}; getBytes() with no argument encodes using the platform
     * default charset.
     */
    private byte[] getBody() throws JSONException {
        JSONObject body = new JSONObject();
        body.put("device", getInfo().toJson());

        return body.toString().getBytes();
    }

    @Override
    protected RestMethodResult<DeviceResponse> buildResult(Response response) {
        Log.e(TAG, "RegisterDeviceMethod -> buildResult -> init");
        RestMethodResult<DeviceResponse> result = super.buildResult(response);
        Log.e(TAG, "RegisterDeviceMethod -> buildResult -> response "+response);
        Log.e(TAG, "RegisterDeviceMethod -> buildResult -> status "+response.status);

        // A 201 Created reply is replaced by a new result with the message "Device already
        // registered". If the superclass result had no resource, an empty DeviceResponse is used
        // so callers still get a non-null resource. Every other status is returned as the
        // superclass built it.
        if (response.status == HttpURLConnection.HTTP_CREATED) {
            DeviceResponse deviceResponse = (result.getResource() != null) ? result.getResource() : new DeviceResponse();
            result = new RestMethodResult<>(response.status, "Device already registered", deviceResponse);
        }

        return result;
    }

    @Override
    protected DeviceResponse parseResponseBody(String json) throws Exception {
        // Throws when the text is not a JSON object, for example an empty body.
        return new DeviceResponse(new JSONObject(json));
    }

    private DeviceInfo getInfo() {
        return info;
    }

    private void setInfo(DeviceInfo info) {
        this.info = info;
    }
}
