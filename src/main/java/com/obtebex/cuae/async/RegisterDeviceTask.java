/*
 * Registers the device with the server in the background and records whether it succeeded in
 * shared preferences. doInBackground runs RegisterDeviceMethod with the first DeviceInfo, sets the
 * registered flag from the result, and returns the result unchanged for the caller.
 */
package com.obtebex.cuae.async;

import android.content.Context;
import android.util.Log;

import com.obtebex.cuae.analytics.DeviceInfo;
import com.obtebex.cuae.model.DeviceResponse;
import com.obtebex.cuae.rest.method.RegisterDeviceMethod;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.util.SharedPreferencesUtil;
import com.obtebex.cuae.webservice.PluginWebService;

public class RegisterDeviceTask extends BasePluginTask<DeviceInfo, Void, DeviceResponse> {

    public static final String TAG = "RegisterDeviceTask";

    /**
     * Passed to RegisterDeviceMethod and also written with the registration outcome.
     */
    private SharedPreferencesUtil prefs;

    public RegisterDeviceTask(Context context, PluginWebService webService, SharedPreferencesUtil prefs) {
        super(context, webService);
        setPrefs(prefs);
    }

    @Override
    protected RestMethodResult<DeviceResponse> doInBackground(DeviceInfo... params) {
        //Require the device info in order to register.
        if(params == null || params.length < 1) {
            // With no DeviceInfo there is nothing to register, so the task fails at once rather
            // than calling the server.
            throw new IllegalArgumentException("Must supply an APID");
        }

        Log.e(TAG, "Attempting to register APID: " + params[0]);

        // Only the first DeviceInfo is used; any further arguments are ignored.
        RegisterDeviceMethod registerDevice = new RegisterDeviceMethod(getContext(), getPrefs(), params[0]);
        RestMethodResult<DeviceResponse> registerDeviceResult = registerDevice.execute();

        //Store the registration status true/false
        if(!registerDeviceResult.success()) {
            Log.e(TAG, "Unable to register device: " + registerDeviceResult.getStatusCode() + " " + registerDeviceResult.getStatusMsg());
            // Writing false on failure overwrites an earlier successful registration.
            getPrefs().setDeviceRegistered(false);
        } else {
            Log.e(TAG, "Attempting to register APID result success ");
            getPrefs().setDeviceRegistered(true);

            StringBuilder sb = new StringBuilder();
            sb.append("Device registered");
            sb.append(" for ");
            // The log names the stored username if one exists, otherwise the organization id from
            // the response, giving for example "Device registered for orgId: 42".
            if(getPrefs().getUsername() != null) {
                sb.append("username: ").append(getPrefs().getUsername());
            } else {
                sb.append("orgId: ").append(registerDeviceResult.getResource().getOrganizationId());
            }
            Log.e(TAG, sb.toString());

        }

        // Returned on both success and failure, so the caller can read the status code and
        // message.
        return registerDeviceResult;
    }

    public SharedPreferencesUtil getPrefs() {
        return prefs;
    }

    public void setPrefs(SharedPreferencesUtil prefs) {
        this.prefs = prefs;
    }
}
