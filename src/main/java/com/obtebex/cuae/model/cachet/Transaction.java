/*
 * Serializable record of one transaction, built from a JSON object. The constructor reads five
 * string fields once, and each field is exposed unchanged through its getter.
 */
package com.obtebex.cuae.model.cachet;

import org.json.JSONObject;

import java.io.Serializable;

public class Transaction implements Serializable {

    private final String id;
    private final String amount;
    private final String status;
    private final String placeId;
    private final String remoteId;

    /**
     * optString turns a missing key into an empty string rather than null, so a partial JSON
     * object still builds a Transaction.
     */
    public Transaction(JSONObject json) {
        id = json.optString("id");
        amount = json.optString("amount");
        status = json.optString("status");
        placeId = json.optString("placeId");
        remoteId = json.optString("remoteId");
    }

    public String getId() {
        return id;
    }

    public String getAmount() {
        return amount;
    }

    public String getStatus() {
        return status;
    }

    public String getPlaceId() {
        return placeId;
    }

    public String getRemoteId() {
        return remoteId;
    }
}
