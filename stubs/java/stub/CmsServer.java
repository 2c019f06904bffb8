/*
 * Each request's body is read in full and its query decoded, then it is routed while holding the
 * lock on this object, so the recorded lists and the RDC token map change one request at a time; a
 * JSONException from bad JSON or a missing key becomes a 400 reply with a message. Routing checks
 * generated PNG paths first, then literal paths in "pages", then each API endpoint by path and
 * method, and anything else gets a 404. A deposit is accepted only with the token that a
 * successful RDC login returned as its Authorization header. Every text reply has "{server}"
 * replaced by the local address before it is sent.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Stand-in for the credit union's CMS and remote deposit (RDC) server, which can't be reached
 * here: a small HTTP server on localhost. It reads its content from stubs/cms.json (organization,
 * languages, plugins, specials and messages per language, settings, mobile banking, touch ID, RDC
 * settings and users, toolbars, web pages), answers the app's calls from it, and records what the
 * app sends (devices, user data, deposits). "{server}" in the content stands for its own address.
 */
public class CmsServer {

    public final JSONObject data;
    public final List<JSONObject> devices = new ArrayList<>();
    public final List<JSONObject> userData = new ArrayList<>();
    public final List<JSONObject> deposits = new ArrayList<>();

    private final Map<String, JSONObject> rdcSessions = new HashMap<>();
    private final HttpServer server;
    private final String address;

    public CmsServer(String dataFile, int port) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        address = "http://localhost:" + port;
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
    }

    public CmsServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        try {
            synchronized (this) {
                route(exchange, path, query, body);
            }
        } catch (JSONException e) {
            send(exchange, 400, "application/json", error(e.getMessage()));
        }
    }

    private void route(HttpExchange exchange, String path, Map<String, String> query, byte[] body) throws IOException, JSONException {
        String method = exchange.getRequestMethod();
        if (path.startsWith("/images/") && path.endsWith(".png")) {
            send(exchange, 200, "image/png", image(path));
        } else if (data.getJSONObject("pages").has(path)) {
            send(exchange, 200, "text/html", data.getJSONObject("pages").getString(path));
        } else if (path.equals("/api/manifest") && method.equals("GET")) {
            sendJson(exchange, 200, manifest(query.get("languageId")));
        } else if (path.equals("/api/specials") && method.equals("GET")) {
            sendJson(exchange, 200, new JSONObject().put("specials", content(query.get("languageId")).getJSONArray("specials")));
        } else if (path.equals("/api/messages") && method.equals("GET")) {
            sendJson(exchange, 200, new JSONObject().put("messages", content(query.get("languageId")).getJSONArray("messages")));
        } else if (path.equals("/api/toolbar") && method.equals("GET")) {
            JSONObject toolbars = data.getJSONObject("toolbars");
            String username = query.get("username");
            if (username != null && toolbars.has(username)) {
                sendJson(exchange, 200, toolbars.getJSONObject(username));
            } else {
                send(exchange, 404, "application/json", error("No toolbar for " + username));
            }
        } else if (path.equals("/api/devices") && method.equals("POST")) {
            registerDevice(exchange, new JSONObject(new String(body, StandardCharsets.UTF_8)).getJSONObject("device"));
        } else if (path.equals("/api/userdata") && method.equals("POST")) {
            JSONObject user = new JSONObject(new String(body, StandardCharsets.UTF_8));
            for (String field : new String[]{"firstName", "lastName", "emailAddress"}) {
                if (user.optString(field).trim().isEmpty()) {
                    send(exchange, 400, "application/json", error(field + " is required"));
                    return;
                }
            }
            userData.add(user);
            sendJson(exchange, 201, user);
        } else if (path.equals("/api/rdc/login") && method.equals("POST")) {
            rdcLogin(exchange, new JSONObject(new String(body, StandardCharsets.UTF_8)));
        } else if (path.equals("/api/rdc/deposits") && method.equals("POST")) {
            rdcDeposit(exchange, body);
        } else {
            send(exchange, 404, "application/json", error("Not found: " + method + " " + path));
        }
    }

    private JSONObject manifest(String languageId) throws JSONException {
        JSONObject content = content(languageId);
        return new JSONObject()
                .put("organization", data.getJSONObject("organization"))
                .put("languages", data.getJSONArray("languages"))
                .put("plugins", content.getJSONArray("plugins"))
                .put("settings", data.getJSONObject("settings"))
                .put("mobileBanking", data.getJSONObject("mobileBanking"))
                .put("touchId", data.getJSONObject("touchId"))
                .put("rdcSettings", data.getJSONObject("rdcSettings"));
    }

    private JSONObject content(String languageId) throws JSONException {
        JSONObject content = data.getJSONObject("content");
        if (languageId == null || !content.has(languageId)) {
            languageId = String.valueOf(data.getJSONArray("languages").getJSONObject(0).getLong("id"));
        }
        return content.getJSONObject(languageId);
    }

    private void registerDevice(HttpExchange exchange, JSONObject device) throws IOException, JSONException {
        JSONObject organization = data.getJSONObject("organization");
        if (device.optString("apid").isEmpty() || !organization.getString("appId").equals(device.optString("appId"))) {
            send(exchange, 403, "application/json", error("Device not accepted for this organization"));
            return;
        }
        devices.add(device);
        sendJson(exchange, 201, new JSONObject().put("organizationId", organization.getString("id")));
    }

    private void rdcLogin(HttpExchange exchange, JSONObject login) throws IOException, JSONException {
        JSONArray users = data.getJSONArray("rdcUsers");
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i);
            if (user.getString("username").equals(login.optString("username")) && user.getString("password").equals(login.optString("password"))) {
                String token = UUID.randomUUID().toString();
                rdcSessions.put(token, user);
                sendJson(exchange, 200, new JSONObject().put("id", user.getString("id")).put("username", user.getString("username")).put("token", token));
                return;
            }
        }
        send(exchange, 401, "application/json", error("Invalid username or password"));
    }

    private void rdcDeposit(HttpExchange exchange, byte[] body) throws IOException, JSONException {
        JSONObject user = rdcSessions.get(exchange.getRequestHeaders().getFirst("Authorization"));
        if (user == null) {
            send(exchange, 401, "application/json", error("Not logged in"));
            return;
        }
        Map<String, byte[]> parts = parseMultipart(exchange.getRequestHeaders().getFirst("Content-Type"), body);
        String amount = parts.containsKey("amount") ? new String(parts.get("amount"), StandardCharsets.UTF_8) : "";
        if (!amount.matches("\\d+(\\.\\d{1,2})?") || !isPng(parts.get("front")) || !isPng(parts.get("back"))) {
            send(exchange, 400, "application/json", error("A deposit needs an amount and PNG images of the front and back"));
            return;
        }
        JSONObject transaction = new JSONObject()
                .put("id", String.valueOf(deposits.size() + 1))
                .put("amount", amount)
                .put("status", "Received")
                .put("placeId", user.getString("id"))
                .put("remoteId", UUID.randomUUID().toString());
        deposits.add(new JSONObject(transaction.toString()).put("username", user.getString("username"))
                .put("frontBytes", parts.get("front").length).put("backBytes", parts.get("back").length));
        sendJson(exchange, 201, transaction);
    }

    private static boolean isPng(byte[] bytes) {
        return bytes != null && bytes.length > 8 && bytes[0] == (byte) 0x89 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G';
    }

    private static Map<String, byte[]> parseMultipart(String contentType, byte[] body) {
        Map<String, byte[]> parts = new HashMap<>();
        if (contentType == null || !contentType.contains("boundary=")) {
            return parts;
        }
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            int nameStart = part.indexOf("name=\"");
            if (headerEnd < 0 || nameStart < 0 || nameStart > headerEnd) {
                continue;
            }
            String name = part.substring(nameStart + 6, part.indexOf('"', nameStart + 6));
            String content = part.substring(headerEnd + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            parts.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }

    private static byte[] image(String path) throws IOException {
        BufferedImage image = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
        Color color = new Color(path.hashCode() & 0xFFFFFF);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static Map<String, String> parseQuery(String query) {
        Map<String, String> values = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] keyValue = pair.split("=", 2);
                values.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8), keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
            }
        }
        return values;
    }

    private static String error(String message) {
        return "{\"message\":" + JSONObject.quote(message) + "}";
    }

    private void sendJson(HttpExchange exchange, int status, JSONObject json) throws IOException {
        send(exchange, status, "application/json", json.toString());
    }

    private void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        send(exchange, status, type, text.replace("{server}", address).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
