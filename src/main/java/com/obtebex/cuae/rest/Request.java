/*
 * Description of one HTTP call, consumed by AbstractRestMethod.send: the verb, target URI, extra
 * headers and raw body bytes. Headers and body may be null, in which case send adds no extra
 * headers and writes no body. The map and array are stored as given, so later changes to them show
 * through the getters.
 */
package com.obtebex.cuae.rest;

import com.obtebex.cuae.model.enums.Method;

import java.net.URI;
import java.util.Map;

public class Request {

    private final Method method;
    private final URI uri;
    private final Map<String, String> headers;
    private final byte[] body;

    public Request(Method method, URI uri, Map<String, String> headers, byte[] body) {
        this.method = method;
        this.uri = uri;
        this.headers = headers;
        this.body = body;
    }

    public Method getMethod() {
        return method;
    }

    public URI getUri() {
        return uri;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public byte[] getBody() {
        return body;
    }
}
