// Stands in for the app's HTTP server: every endpoint of the app's HttpApi, with all state in memory.
package aqserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers every request in the envelope {code, codeDesc, data}: code 0 on success, 10021 when the
 * token is missing or unknown, 1 (FAIL) or 2 (BAD_REQ_ARG) with an English codeDesc otherwise.
 * Uploaded files are served back without auth under /files/.
 */
public class AppServer {

    private static final int OK = 0;
    private static final int FAIL = 1;
    private static final int BAD_REQ_ARG = 2;
    private static final int UNAUTHORIZED = 10021;

    private static final Pattern PART_NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private static final Pattern PART_FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    private final HttpServer http;
    private final Gson gson = new Gson();
    private final Random random = new Random();
    private int nextId = 1;
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<Integer, Item> devices = new LinkedHashMap<>();
    private final Map<Integer, Item> deviceScenes = new LinkedHashMap<>();
    private final Map<Integer, Item> groups = new LinkedHashMap<>();
    private final Map<Integer, Item> groupScenes = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();

    private AppServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /**
     * Starts a server on 127.0.0.1; port 0 picks a free one.
     */
    public static AppServer start(int port) throws IOException {
        return new AppServer(port);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /**
     * The code last printed for the account and not yet used, or null.
     */
    public synchronized String lastSmsCode(String account) {
        return smsCodes.get(account);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/files/") && "GET".equals(ex.getRequestMethod())) {
                byte[] bytes = files.get(path.substring("/files/".length()));
                if (bytes == null) {
                    throw new Refusal(404, FAIL, "not found");
                }
                ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
                send(ex, 200, bytes);
                return;
            }
            reply(ex, 200, OK, "OK", route(ex, path));
        } catch (Refusal r) {
            reply(ex, r.status, r.code, r.getMessage(), null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(ex, 500, FAIL, "server error: " + e, null);
        }
    }

    private JsonElement route(HttpExchange ex, String path) throws IOException {
        // Numeric path segments become "{}" in the key and are collected in order.
        List<Integer> ids = new ArrayList<>();
        StringBuilder key = new StringBuilder(ex.getRequestMethod()).append(' ');
        for (String segment : path.split("/")) {
            if (segment.isEmpty()) {
                continue;
            }
            if (segment.matches("\\d{1,9}")) {
                ids.add(Integer.parseInt(segment));
                key.append("/{}");
            } else {
                key.append('/').append(segment);
            }
        }
        Request req = new Request(ex);
        switch (key.toString()) {
            case "POST /api/v1/user/login":
                return login(req);
            case "POST /api/v1/user/register":
                return register(req);
            case "GET /api/v1/user/smsCode":
                return smsCode(req);
            case "POST /api/v1/user/forgetPwd":
                return forgetPwd(req);
            case "GET /api/v1/file/version/latest":
                return latestVersion(req);
            case "GET /api/v1/user/profile":
                return gson.toJsonTree(auth(req));
            case "POST /api/v1/user/updatePwd":
                return updatePwd(auth(req), req);
            case "PATCH /api/v1/user/nickname": {
                User user = auth(req);
                user.name = req.form().get("nickname");
                return gson.toJsonTree(user);
            }
            case "POST /api/v1/user/avatar": {
                User user = auth(req);
                user.avatarUri = upload(req);
                return new JsonPrimitive(user.avatarUri);
            }
            case "DELETE /api/v1/user/delete":
                return deleteUser(auth(req));
            case "GET /api/v1/device":
                return list(devices, auth(req), null, 0);
            case "POST /api/v1/device":
                return add(devices, auth(req), req.json());
            case "PATCH /api/v1/device/{}/aliasName": {
                Item device = own(devices, ids.get(0), auth(req), "device");
                device.json.addProperty("aliasName", req.form().get("aliasName"));
                return new JsonPrimitive("alias name updated");
            }
            case "DELETE /api/v1/device/{}": {
                int deviceId = ids.get(0);
                own(devices, deviceId, auth(req), "device");
                devices.remove(deviceId);
                deviceScenes.values().removeIf(s -> s.json.get("deviceId").getAsInt() == deviceId);
                return new JsonPrimitive("device deleted");
            }
            case "GET /api/v1/device/{}/scene": {
                User user = auth(req);
                own(devices, ids.get(0), user, "device");
                return list(deviceScenes, user, "deviceId", ids.get(0));
            }
            case "POST /api/v1/device/{}/scene": {
                User user = auth(req);
                own(devices, ids.get(0), user, "device");
                JsonObject scene = req.json();
                scene.addProperty("deviceId", ids.get(0));
                return add(deviceScenes, user, scene);
            }
            case "PATCH /api/v1/device/{}/scene/{}":
                return update(ownChild(deviceScenes, ids.get(1), auth(req), "deviceId", ids.get(0)), req,
                        "deviceId", ids.get(0));
            case "DELETE /api/v1/device/{}/scene/{}":
                ownChild(deviceScenes, ids.get(1), auth(req), "deviceId", ids.get(0));
                deviceScenes.remove(ids.get(1));
                return new JsonPrimitive("scene deleted");
            case "POST /api/v1/device/{}/scene/{}/icon":
                return setUpload(ownChild(deviceScenes, ids.get(1), auth(req), "deviceId", ids.get(0)), req,
                        "iconUri");
            case "POST /api/v1/device/{}/scene/{}/copyTo":
                return copyScene(auth(req), ids.get(0), ids.get(1), req);
            case "GET /api/v1/device/groups":
                return list(groups, auth(req), null, 0);
            case "POST /api/v1/device/groups":
                return add(groups, auth(req), req.json());
            case "GET /api/v1/device/groups/{}":
                return groupDetail(auth(req), ids.get(0));
            case "PATCH /api/v1/device/groups/{}":
                return update(own(groups, ids.get(0), auth(req), "group"), req, null, 0);
            case "DELETE /api/v1/device/groups/{}": {
                int groupId = ids.get(0);
                Item group = own(groups, groupId, auth(req), "group");
                groups.remove(groupId);
                groupScenes.values().removeIf(s -> s.json.get("groupId").getAsInt() == groupId);
                return group.json;
            }
            case "POST /api/v1/device/groups/{}/cover":
                return setUpload(own(groups, ids.get(0), auth(req), "group"), req, "coverUri");
            case "GET /api/v1/device/groups/{}/scenes": {
                User user = auth(req);
                own(groups, ids.get(0), user, "group");
                return list(groupScenes, user, "groupId", ids.get(0));
            }
            case "POST /api/v1/device/groups/{}/scenes": {
                User user = auth(req);
                own(groups, ids.get(0), user, "group");
                JsonObject scene = req.json();
                scene.addProperty("groupId", ids.get(0));
                return add(groupScenes, user, scene);
            }
            case "PATCH /api/v1/device/groups/{}/scenes/{}":
                return update(ownChild(groupScenes, ids.get(1), auth(req), "groupId", ids.get(0)), req,
                        "groupId", ids.get(0));
            case "DELETE /api/v1/device/groups/{}/scenes/{}": {
                Item scene = ownChild(groupScenes, ids.get(1), auth(req), "groupId", ids.get(0));
                groupScenes.remove(ids.get(1));
                return scene.json;
            }
            case "POST /api/v1/device/groups/{}/scenes/{}/icon":
                return setUpload(ownChild(groupScenes, ids.get(1), auth(req), "groupId", ids.get(0)), req,
                        "iconUri");
            default:
                throw new Refusal(404, FAIL, "no such endpoint: " + key);
        }
    }

    private JsonElement login(Request req) {
        Map<String, String> form = req.form();
        User user = users.get(form.get("username"));
        if (user == null || !user.password.equals(form.get("password"))) {
            throw fail("wrong username or password");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        return new JsonPrimitive(token);
    }

    private JsonElement register(Request req) {
        JsonObject form = req.json();
        String username = str(form, "username");
        String password = str(form, "password");
        if (blank(username) || blank(password)) {
            throw bad("username and password are required");
        }
        if (users.containsKey(username)) {
            throw fail("this account is already registered");
        }
        useSmsCode(username, str(form, "smsCode"));
        User user = new User();
        user.id = nextId++;
        user.username = username;
        user.password = password;
        if (username.contains("@")) {
            user.email = username;
        } else {
            user.phone = username;
        }
        user.country = str(form, "country");
        user.province = str(form, "province");
        user.city = str(form, "city");
        users.put(username, user);
        return new JsonPrimitive("registered");
    }

    private JsonElement smsCode(Request req) {
        String account = req.query.get("account");
        if (blank(account)) {
            throw bad("account is required");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(account, code);
        System.out.println("SMS to " + account + ": " + code);
        return new JsonPrimitive("SMS code sent");
    }

    private JsonElement forgetPwd(Request req) {
        JsonObject form = req.json();
        User user = users.get(str(form, "username"));
        if (user == null) {
            throw fail("account not found");
        }
        String password = str(form, "password");
        if (blank(password)) {
            throw bad("password is required");
        }
        useSmsCode(user.username, str(form, "smsCode"));
        user.password = password;
        return new JsonPrimitive("password reset");
    }

    private void useSmsCode(String account, String code) {
        String expected = smsCodes.get(account);
        if (expected == null || !expected.equals(code)) {
            throw fail("wrong SMS code");
        }
        smsCodes.remove(account);
    }

    private JsonElement updatePwd(User user, Request req) {
        JsonObject form = req.json();
        String newPwd = str(form, "newPwd");
        if (!user.password.equals(str(form, "oldPwd"))) {
            throw fail("old password is wrong");
        }
        if (blank(newPwd)) {
            throw bad("new password is required");
        }
        if (!newPwd.equals(str(form, "newPwdConfirm"))) {
            throw bad("new passwords do not match");
        }
        user.password = newPwd;
        return new JsonPrimitive("password changed");
    }

    private JsonElement deleteUser(User user) {
        users.remove(user.username);
        tokens.values().removeIf(u -> u == user);
        for (Map<Integer, Item> map : Arrays.asList(devices, deviceScenes, groups, groupScenes)) {
            map.values().removeIf(item -> item.userId == user.id);
        }
        return new JsonPrimitive("account deleted");
    }

    private JsonElement copyScene(User user, int deviceId, int sceneId, Request req) {
        Item scene = ownChild(deviceScenes, sceneId, user, "deviceId", deviceId);
        int targetId;
        try {
            targetId = Integer.parseInt(req.form().get("deviceId"));
        } catch (NumberFormatException e) {
            throw bad("deviceId of the target device is required");
        }
        own(devices, targetId, user, "device");
        JsonObject copy = scene.json.deepCopy();
        copy.addProperty("deviceId", targetId);
        add(deviceScenes, user, copy);
        return new JsonPrimitive("scene copied");
    }

    private JsonElement groupDetail(User user, int groupId) {
        JsonObject group = own(groups, groupId, user, "group").json.deepCopy();
        JsonArray members = new JsonArray();
        JsonElement deviceIds = group.get("deviceIds");
        if (deviceIds != null && deviceIds.isJsonArray()) {
            for (JsonElement id : deviceIds.getAsJsonArray()) {
                Item device = devices.get(id.getAsInt());
                if (device != null && device.userId == user.id) {
                    members.add(device.json);
                }
            }
        }
        group.add("devices", members);
        return group;
    }

    private JsonElement latestVersion(Request req) {
        int category;
        try {
            category = Integer.parseInt(req.query.get("category"));
        } catch (NumberFormatException e) {
            throw bad("category is required");
        }
        String path = System.getProperty("aqserver.versions", "stubs/server/versions.json");
        JsonArray all;
        try {
            all = JsonParser.parseString(Files.readString(Path.of(path))).getAsJsonArray();
        } catch (IOException | RuntimeException e) {
            throw fail("versions file unreadable: " + path);
        }
        JsonObject latest = null;
        for (JsonElement element : all) {
            JsonObject version = element.getAsJsonObject();
            if (version.get("category").getAsInt() == category && (latest == null
                    || version.get("versionCode").getAsInt() > latest.get("versionCode").getAsInt())) {
                latest = version;
            }
        }
        return latest;
    }

    private User auth(Request req) {
        String token = req.ex.getRequestHeaders().getFirst("Authorization");
        if (blank(token)) {
            token = req.query.get("token");
        }
        User user = token == null ? null : tokens.get(token);
        if (user == null) {
            throw new Refusal(200, UNAUTHORIZED, "please log in");
        }
        return user;
    }

    private JsonArray list(Map<Integer, Item> map, User user, String parentKey, int parentId) {
        JsonArray out = new JsonArray();
        for (Item item : map.values()) {
            if (item.userId == user.id && (parentKey == null || item.json.get(parentKey).getAsInt() == parentId)) {
                out.add(item.json);
            }
        }
        return out;
    }

    private JsonObject add(Map<Integer, Item> map, User user, JsonObject json) {
        int id = nextId++;
        json.addProperty("id", id);
        map.put(id, new Item(user.id, json));
        return json;
    }

    /**
     * Copies the fields the body carries over the stored object; the id and parent stay.
     */
    private JsonObject update(Item item, Request req, String parentKey, int parentId) {
        int id = item.json.get("id").getAsInt();
        for (Map.Entry<String, JsonElement> field : req.json().entrySet()) {
            item.json.add(field.getKey(), field.getValue());
        }
        item.json.addProperty("id", id);
        if (parentKey != null) {
            item.json.addProperty(parentKey, parentId);
        }
        return item.json;
    }

    private Item own(Map<Integer, Item> map, int id, User user, String what) {
        Item item = map.get(id);
        if (item == null || item.userId != user.id) {
            throw fail(what + " not found");
        }
        return item;
    }

    private Item ownChild(Map<Integer, Item> map, int id, User user, String parentKey, int parentId) {
        Item item = own(map, id, user, "scene");
        if (item.json.get(parentKey).getAsInt() != parentId) {
            throw fail("scene not found");
        }
        return item;
    }

    private JsonElement setUpload(Item item, Request req, String field) {
        String url = upload(req);
        item.json.addProperty(field, url);
        return new JsonPrimitive(url);
    }

    /**
     * Keeps the bytes of the multipart part "data" and returns the URL they are served at.
     */
    private String upload(Request req) {
        String contentType = req.ex.getRequestHeaders().getFirst("Content-Type");
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) {
            throw bad("a multipart body is required");
        }
        String boundary = contentType.substring(at + "boundary=".length()).split(";")[0].trim();
        if (boundary.startsWith("\"") && boundary.endsWith("\"") && boundary.length() > 1) {
            boundary = boundary.substring(1, boundary.length() - 1);
        }
        byte[] body = req.body;
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1), 0);
        while (pos >= 0) {
            int start = pos + boundary.length() + 2;
            int headerEnd = indexOf(body, headEnd, start);
            if (headerEnd < 0) {
                break;
            }
            int end = indexOf(body, next, headerEnd + headEnd.length);
            if (end < 0) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            Matcher name = PART_NAME.matcher(headers);
            if (name.find() && "data".equals(name.group(1))) {
                Matcher filename = PART_FILENAME.matcher(headers);
                String file = filename.find() ? filename.group(1) : "upload";
                String stored = (files.size() + 1) + "-" + file.replaceAll("[^A-Za-z0-9._-]", "_");
                files.put(stored, Arrays.copyOfRange(body, headerEnd + headEnd.length, end));
                return baseUrl() + "/files/" + stored;
            }
            pos = end + 2;
        }
        throw bad("multipart part \"data\" is missing");
    }

    private static int indexOf(byte[] haystack, byte[] needle, int from) {
        outer:
        for (int i = from; i <= haystack.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (haystack[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private void reply(HttpExchange ex, int status, int code, String codeDesc, JsonElement data) throws IOException {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.addProperty("codeDesc", codeDesc);
        envelope.add("data", data);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(ex, status, gson.toJson(envelope).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, byte[] bytes) throws IOException {
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String str(JsonObject json, String key) {
        JsonElement value = json.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static Refusal fail(String message) {
        return new Refusal(200, FAIL, message);
    }

    private static Refusal bad(String message) {
        return new Refusal(200, BAD_REQ_ARG, message);
    }

    private static Map<String, String> parseForm(String s) {
        Map<String, String> out = new HashMap<>();
        if (s == null || s.isEmpty()) {
            return out;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return out;
    }

    /**
     * One request: its query, and its body read once.
     */
    private static class Request {
        final HttpExchange ex;
        final Map<String, String> query;
        final byte[] body;

        Request(HttpExchange ex) throws IOException {
            this.ex = ex;
            query = parseForm(ex.getRequestURI().getRawQuery());
            body = ex.getRequestBody().readAllBytes();
        }

        Map<String, String> form() {
            return parseForm(new String(body, StandardCharsets.UTF_8));
        }

        JsonObject json() {
            try {
                return JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (RuntimeException e) {
                throw bad("a JSON object body is required");
            }
        }
    }

    /**
     * A user; its non-transient fields are the Profile the app reads.
     */
    private static class User {
        int id;
        String username;
        String name;
        String email;
        String phone;
        String avatarUri;
        int gender;
        String genderS;
        String country;
        String province;
        String city;
        transient String password;
    }

    /**
     * A stored device, scene or group, as the JSON the app sent, with its owner.
     */
    private static class Item {
        final int userId;
        final JsonObject json;

        Item(int userId, JsonObject json) {
            this.userId = userId;
            this.json = json;
        }
    }

    private static class Refusal extends RuntimeException {
        final int status;
        final int code;

        Refusal(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }
}
