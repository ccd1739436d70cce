/*
 * Stand-in for the installation server, written for this project.
 * A small HTTP server on the JDK's com.sun.net.httpserver. Users, apartments, devices and the
 * newest release come from server-data.json on the class path (stubs/host/resources); tokens,
 * bindings and the download and first-boot records are kept in memory, and every answer is
 * computed from them.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class InstallServer {

    public static final int PORT = 8001;

    private static final String INSTALL = "/lock/app/apartment/install/";
    private static final String USER = "/lock/app/user/";
    // LoginPresenter encrypts the password with this key
    private static final byte[] AES_KEY = "YOUR_AES_KEY_16B".getBytes(StandardCharsets.UTF_8);
    private static final String[] BIND_FIELDS = {"userName", "region_type", "mac", "apartment_id",
            "lockSkey", "lockSkeyIv", "lockMcu", "firmware", "adminPwd"};

    private final Map<String, String> users = new HashMap<>();       // account -> password
    private final JsonArray apartments = new JsonArray();
    private final Map<String, String> deviceIds = new HashMap<>();   // MAC -> deviceId
    private JsonObject release;

    private final Map<String, String> tokens = new HashMap<>();      // token -> account
    private final Map<String, Map<String, String>> bindings = new HashMap<>();  // MAC -> bind body
    private final List<Map<String, String>> downloadBacks = new ArrayList<>();
    private final List<Map<String, String>> firstBoots = new ArrayList<>();
    private HttpServer server;

    public InstallServer() {
        JsonObject root;
        try (InputStream in = InstallServer.class.getResourceAsStream("/server-data.json")) {
            root = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("server-data.json", e);
        }
        for (JsonElement user : root.getAsJsonArray("users")) {
            users.put(user.getAsJsonObject().get("account").getAsString(),
                    user.getAsJsonObject().get("password").getAsString());
        }
        JsonObject rows = root.getAsJsonObject("apartments");
        for (int id = 1; id <= rows.get("count").getAsInt(); id++) {
            JsonObject apartment = new JsonObject();
            apartment.addProperty("apartmentId", id);
            apartment.addProperty("storeName", String.format(rows.get("storeName").getAsString(), id));
            apartment.addProperty("storeDetailedAddress", String.format(rows.get("storeDetailedAddress").getAsString(), id));
            apartments.add(apartment);
        }
        for (JsonElement element : root.getAsJsonArray("devices")) {
            JsonObject device = element.getAsJsonObject();
            String mac = normalize(device.get("mac").getAsString());
            deviceIds.put(mac, device.get("deviceId").getAsString());
            if (device.get("bound").getAsBoolean()) {
                bindings.put(mac, toMap(device));
            }
        }
        release = root.getAsJsonObject("release");
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    // test-only: a newer or older newest release
    public synchronized void setRelease(int versionNo, String versionName, int isForced) {
        release.addProperty("a_ver_no", versionNo);
        release.addProperty("a_ver_name", versionName);
        release.addProperty("a_isForced", isForced);
    }

    /** The body the app sent to bind this MAC (with or without colons), or null. */
    public synchronized Map<String, String> binding(String mac) {
        return bindings.get(normalize(mac));
    }

    public synchronized List<Map<String, String>> downloadBacks() {
        return new ArrayList<>(downloadBacks);
    }

    public synchronized List<Map<String, String>> firstBoots() {
        return new ArrayList<>(firstBoots);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        Map<String, String> body = new HashMap<>();
        if ("POST".equals(exchange.getRequestMethod())) {
            try (InputStream in = exchange.getRequestBody()) {
                JsonElement json = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                if (json.isJsonObject()) {
                    body = toMap(json.getAsJsonObject());
                }
            } catch (JsonSyntaxException e) {
                // an unreadable body answers as a missing field
            }
        }
        JsonObject answer;
        synchronized (this) {
            answer = answer(exchange.getRequestURI().getPath(),
                    exchange.getRequestHeaders().getFirst("Access-Token"), query, body);
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject answer(String path, String token, Map<String, String> query, Map<String, String> body) {
        if (path.equals(INSTALL + "login")) {
            return login(body);
        }
        if (token == null || !tokens.containsKey(token)) {
            return result(3, "not logged in or login expired", null);
        }
        switch (path) {
            case INSTALL + "getApartmentList":
                return apartmentList(query);
            case INSTALL + "checkDevice":
                return checkDevice(query);
            case INSTALL + "bindHouseDevice":
                return bind(body);
            case USER + "upSoftware":
                return result(1, "success", release.deepCopy());
            case USER + "downloadBack":
                return record(downloadBacks, body, "androidId", "version", "appType", "downloadStatus");
            case USER + "appFirstBoot":
                return record(firstBoots, body, "androidId", "version", "appType");
            default:
                return badRequest();
        }
    }

    private JsonObject login(Map<String, String> body) {
        if (missing(body, "userName", "pwd")) {
            return badRequest();
        }
        String password = users.get(body.get("userName"));
        if (password == null || !password.equals(decrypt(body.get("pwd")))) {
            return result(2, "wrong account or password", null);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, body.get("userName"));
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        return result(1, "success", data);
    }

    private JsonObject apartmentList(Map<String, String> query) {
        if (missing(query, "currentPage", "pageSize")) {
            return badRequest();
        }
        int currentPage = Integer.parseInt(query.get("currentPage"));
        int pageSize = Integer.parseInt(query.get("pageSize"));
        JsonArray list = new JsonArray();
        for (int i = Math.max(0, (currentPage - 1) * pageSize); i < Math.min(currentPage * pageSize, apartments.size()); i++) {
            list.add(apartments.get(i).deepCopy());
        }
        JsonObject data = new JsonObject();
        data.addProperty("totalCount", apartments.size());
        data.addProperty("currentPage", currentPage);
        data.add("apartmentList", list);
        return result(1, "success", data);
    }

    private JsonObject checkDevice(Map<String, String> query) {
        if (missing(query, "mac")) {
            return badRequest();
        }
        String mac = normalize(query.get("mac"));
        String deviceId = deviceIds.get(mac);
        JsonObject data = new JsonObject();
        // 0 = not in the device list, 1 = known and not bound, 2 = bound already
        data.addProperty("status", deviceId == null ? 0 : bindings.containsKey(mac) ? 2 : 1);
        data.addProperty("deviceId", deviceId == null ? "" : deviceId);
        return result(1, "success", data);
    }

    private JsonObject bind(Map<String, String> body) {
        if (missing(body, BIND_FIELDS)) {
            return badRequest();
        }
        String mac = normalize(body.get("mac"));
        if (bindings.containsKey(mac)) {
            return result(4, "device already bound", null);
        }
        bindings.put(mac, body);
        return result(1, "success", new JsonObject());
    }

    private JsonObject record(List<Map<String, String>> records, Map<String, String> body, String... fields) {
        if (missing(body, fields)) {
            return badRequest();
        }
        records.add(body);
        return result(1, "success", new JsonObject());
    }

    private static boolean missing(Map<String, String> values, String... names) {
        for (String name : names) {
            if (values.get(name) == null) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject badRequest() {
        return result(5, "bad request", null);
    }

    private static JsonObject result(int code, String msg, JsonObject data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        answer.add("data", data == null ? new JsonObject() : data);
        return answer;
    }

    // every value as its text: numbers as "3", strings as they are
    private static Map<String, String> toMap(JsonObject object) {
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            if (entry.getValue().isJsonPrimitive()) {
                map.put(entry.getKey(), entry.getValue().getAsString());
            }
        }
        return map;
    }

    private static String normalize(String mac) {
        return mac.replace(":", "").toUpperCase(Locale.ROOT);
    }

    private static String decrypt(String pwd) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY, "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(pwd)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        new InstallServer().start(port);
        System.out.println("Installation server stand-in on http://127.0.0.1:" + port + " (Ctrl-C stops it)");
        Thread.currentThread().join();
    }
}
