/*
 * Performs the app's REST calls to the server at the base URL, and caches successful manifest,
 * specials and message fetches in the database. Each public method builds a path, optional headers
 * and body, and a parser for the response text, then hands them to call. call wraps them in an
 * anonymous AbstractRestMethod and executes it. Failures that happen before sending, such as a
 * JSON or image-reading error, come back as a RestMethodResult with code -1 and the exception
 * text. Where an endpoint takes it, the selected language id from SharedPreferencesUtil is added
 * as a query parameter.
 */
package com.obtebex.cuae.webservice;

import android.content.Context;
import android.net.Uri;

import com.obtebex.cuae.db.creditunion.CreditUnionDatabase;
import com.obtebex.cuae.db.creditunion.messages.MessageEntity;
import com.obtebex.cuae.db.creditunion.specials.SpecialEntity;
import com.obtebex.cuae.model.Manifest;
import com.obtebex.cuae.model.UserData;
import com.obtebex.cuae.model.cachet.Transaction;
import com.obtebex.cuae.model.cachet.User;
import com.obtebex.cuae.model.enums.Method;
import com.obtebex.cuae.rest.Request;
import com.obtebex.cuae.rest.method.AbstractRestMethod;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.util.SharedPreferencesUtil;
import com.obtebex.cuae.util.multipart.ImagePart;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class PluginWebService {

    private static final String TAG = PluginWebService.class.getSimpleName();

    private final Context context;
    private final SharedPreferencesUtil prefs;
    private final CreditUnionDatabase database;

    @Inject
    public PluginWebService(Context context, SharedPreferencesUtil prefs, CreditUnionDatabase database) {
        this.context = context;
        this.prefs = prefs;
        this.database = database;
    }

    /**
     * The plugin list and the config sections are replaced in one transaction, so readers never
     * see plugins from one manifest with settings from another. Nothing is written when the call
     * fails or yields no manifest.
     */
    public RestMethodResult<Manifest> fetchManifest(long languageId) {
        RestMethodResult<Manifest> result = call(context, Method.GET, "/manifest" + languageQuery(languageId), null, null,
                body -> new Manifest(new JSONObject(body)));
        Manifest manifest = result.getResource();
        if (result.success() && manifest != null) {
            database.runInTransaction(() -> {
                database.pluginsDao().replaceAll(manifest.getPlugins());
                database.configDao().save(manifest.getMobileAppSettings(), manifest.getMobileBanking(), manifest.getTouchID(), manifest.getRdcSettings());
            });
        }
        return result;
    }

    /**
     * Uses the context passed in for the request rather than the injected one. The cached specials
     * are replaced only on success with a non-null list, so a failed fetch keeps the previous
     * ones.
     */
    public RestMethodResult<List<SpecialEntity>> fetchSpecialsList(Context context) {
        RestMethodResult<List<SpecialEntity>> result = call(context, Method.GET, "/specials" + languageQuery(prefs.getSelectedLanguageId()), null, null,
                body -> list(new JSONObject(body).getJSONArray("specials"), SpecialEntity::new));
        if (result.success() && result.getResource() != null) {
            database.specialsDao().replaceAll(result.getResource());
        }
        return result;
    }

    public RestMethodResult<List<MessageEntity>> fetchMessages() {
        RestMethodResult<List<MessageEntity>> result = call(context, Method.GET, "/messages" + languageQuery(prefs.getSelectedLanguageId()), null, null,
                body -> list(new JSONObject(body).getJSONArray("messages"), MessageEntity::new));
        // Same rule as for specials: a failed fetch leaves the cached messages untouched.
        if (result.success() && result.getResource() != null) {
            database.messagesDao().replaceAll(result.getResource());
        }
        return result;
    }

    public RestMethodResult<UserData> submitUserData(UserData userData) {
        try {
            byte[] body = userData.toJson().toString().getBytes(StandardCharsets.UTF_8);
            // The parser ignores the response body and returns the submitted object, so a
            // successful result carries exactly what was sent.
            return call(context, Method.POST, "/userdata", null, body, json -> userData);
        } catch (JSONException e) {
            return new RestMethodResult<>(-1, e.toString(), null);
        }
    }

    public RestMethodResult<JSONObject> fetchToolbar() {
        return call(context, Method.GET, "/toolbar?username=" + Uri.encode(prefs.getUsername()), null, null, JSONObject::new);
    }

    public RestMethodResult<User> rdcLogin(String username, String password) {
        try {
            // The credentials go in a JSON body, and the user JSON in the response is parsed into
            // the session User.
            byte[] body = new JSONObject().put("username", username).put("password", password).toString().getBytes(StandardCharsets.UTF_8);
            return call(context, Method.POST, "/rdc/login", null, body, json -> new User(new JSONObject(json)));
        } catch (JSONException e) {
            return new RestMethodResult<>(-1, e.toString(), null);
        }
    }

    /**
     * Builds a multipart/form-data body by hand. It writes an amount field, then one file part per
     * image, each opened by a boundary line and ended by CRLF, then the closing boundary with two
     * trailing dashes; two images give three parts in all.
     */
    public RestMethodResult<Transaction> rdcDeposit(User user, String amount, ImagePart... images) {
        // A random UUID serves as the boundary, which makes a clash with the image bytes
        // improbable.
        String boundary = UUID.randomUUID().toString();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"amount\"\r\n\r\n" + amount + "\r\n").getBytes(StandardCharsets.UTF_8));
            for (ImagePart image : images) {
                body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + image.getFieldName() + "\"; filename=\"" + image.getFileName()
                        + "\"\r\nContent-Type: " + image.getContentType() + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                body.write(image.getImageBytes());
                body.write("\r\n".getBytes(StandardCharsets.UTF_8));
            }
            body.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            return new RestMethodResult<>(-1, e.toString(), null);
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "multipart/form-data; boundary=" + boundary);
        // With no user, the Authorization header is sent empty rather than left out.
        headers.put("Authorization", user == null ? "" : user.getToken());
        return call(context, Method.POST, "/rdc/deposits", headers, body.toByteArray(), json -> new Transaction(new JSONObject(json)));
    }

    private static String languageQuery(long languageId) {
        // For example, 3 gives "?languageId=3", while 0 or a negative id adds nothing.
        return languageId > 0 ? "?languageId=" + languageId : "";
    }

    private static <T> List<T> list(JSONArray array, Function<JSONObject, T> mapper) throws JSONException {
        List<T> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            items.add(mapper.apply(array.getJSONObject(i)));
        }
        return items;
    }

    /**
     * Unlike java.util.function.Function, parse may throw checked exceptions, which lets the
     * lambdas call the JSONObject constructors directly.
     */
    private interface Parser<T> {
        T parse(String body) throws Exception;
    }

    /**
     * The anonymous subclass captures the arguments; getURI puts the base URL from
     * AbstractRestMethod in front of the path, and execute returns the request's result to the
     * caller.
     */
    private <T> RestMethodResult<T> call(Context context, Method method, String path, Map<String, String> headers, byte[] body, Parser<T> parser) {
        return new AbstractRestMethod<T>(context, prefs) {
            @Override
            protected URI getURI() {
                return URI.create(getBaseUrl() + path);
            }

            @Override
            protected String getLogTag() {
                return TAG;
            }

            @Override
            protected Request buildRequest() {
                return new Request(method, getURI(), headers, body);
            }

            @Override
            protected T parseResponseBody(String json) throws Exception {
                return parser.parse(json);
            }
        }.execute();
    }
}
