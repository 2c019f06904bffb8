/*
 * Outcome of one REST call: the HTTP status, or -1 when no response arrived, a message, and an
 * optional parsed resource.
 */
package com.obtebex.cuae.rest.method;

public class RestMethodResult<T> {

    private final int statusCode;
    private final String statusMsg;
    private final T resource;

    public RestMethodResult(int statusCode, String statusMsg, T resource) {
        this.statusCode = statusCode;
        this.statusMsg = statusMsg;
        this.resource = resource;
    }

    /**
     * True only for 2xx statuses, for example 204 is true, while 302, 404 and -1 are false.
     */
    public boolean success() {
        return statusCode >= 200 && statusCode < 300;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMsg() {
        return statusMsg;
    }

    public T getResource() {
        return resource;
    }
}
