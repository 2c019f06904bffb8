/*
 * Base for one REST call. execute builds a Request through the subclass, sends it with
 * HttpURLConnection, and turns the status and UTF-8 body into a RestMethodResult. The method never
 * throws: build, network and parse failures all become results. Subclasses supply the URI, log
 * tag, request and body parser, and may use getBaseUrl and getContext when building.
 */
package com.obtebex.cuae.rest.method;

import android.content.Context;
import android.util.Log;

import com.obtebex.cuae.R;
import com.obtebex.cuae.rest.Request;
import com.obtebex.cuae.rest.Response;
import com.obtebex.cuae.util.SharedPreferencesUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public abstract class AbstractRestMethod<T> {

    private final Context context;

    protected AbstractRestMethod(Context context, SharedPreferencesUtil sharedPrefs) {
        this.context = context;
    }

    protected abstract URI getURI();

    protected abstract String getLogTag();

    /**
     * Subclasses assemble the verb, URI, headers and body here; any exception thrown is caught by
     * execute and reported with status -1.
     */
    protected abstract Request buildRequest() throws Exception;

    /**
     * Called only for a 2xx response with a non-empty body. The returned value becomes the
     * resource, and a thrown exception yields the 2xx status, the exception text and no resource.
     */
    protected abstract T parseResponseBody(String body) throws Exception;

    /**
     * Status -1 marks a failure before any response arrived, such as no network; success() is
     * false for it.
     */
    public RestMethodResult<T> execute() {
        try {
            return buildResult(send(buildRequest()));
        } catch (Exception e) {
            Log.e(getLogTag(), "Request failed", e);
            return new RestMethodResult<>(-1, e.toString(), null);
        }
    }

    protected RestMethodResult<T> buildResult(Response response) {
        // The body is decoded as UTF-8, and a missing body is treated as an empty string.
        String body = response.body == null ? "" : new String(response.body, StandardCharsets.UTF_8);
        // Any non-2xx status, for example 404 with body {"message":"Not found"}, gives the result
        // (404, "Not found", null).
        if (response.status < 200 || response.status >= 300) {
            return new RestMethodResult<>(response.status, errorMessage(body), null);
        }
        try {
            // A 2xx status with an empty body, for example 204, gives status 204, message "OK" and
            // a null resource without calling the parser.
            return new RestMethodResult<>(response.status, "OK", body.isEmpty() ? null : parseResponseBody(body));
        } catch (Exception e) {
            Log.e(getLogTag(), "Unable to parse response", e);
            return new RestMethodResult<>(response.status, e.toString(), null);
        }
    }

    /**
     * Reads the JSON "message" field. If the body is not JSON or lacks that key, for example an
     * HTML error page, the raw body is returned; an empty body gives "".
     */
    private static String errorMessage(String body) {
        try {
            return new JSONObject(body).getString("message");
        } catch (Exception e) {
            return body;
        }
    }

    private Response send(Request request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) request.getUri().toURL().openConnection();
        try {
            connection.setRequestMethod(request.getMethod().name());
            // Accept is set before the caller's headers, so a caller header named Accept replaces
            // it.
            connection.setRequestProperty("Accept", "application/json");
            if (request.getHeaders() != null) {
                for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (request.getBody() != null) {
                // The JSON content type is added only when the caller set none, so a
                // caller-supplied type such as multipart is kept.
                if (connection.getRequestProperty("Content-Type") == null) {
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                }
                // Output must be enabled before getOutputStream is called, or writing the body
                // fails.
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(request.getBody());
                }
            }
            int status = connection.getResponseCode();
            // getInputStream throws for error statuses, so for 400 and above the body is read from
            // the error stream, which may be null when the server sent no body.
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    // The body is copied in 8 KiB chunks until read returns -1.
                    byte[] buffer = new byte[8192];
                    for (int read; (read = stream.read(buffer)) != -1; ) {
                        body.write(buffer, 0, read);
                    }
                }
            }
            return new Response(status, body.toByteArray());
        } finally {
            // Disconnecting in finally releases the connection even when writing or reading
            // throws.
            connection.disconnect();
        }
    }

    /**
     * The base URL comes from the string resource base_url, so it is resolved through the stored
     * Context.
     */
    protected String getBaseUrl() {
        return getContext().getString(R.string.base_url);
    }

    protected Context getContext() {
        return context;
    }
}
