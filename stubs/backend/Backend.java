/*
 * Every request goes through one synchronized handler, so the in-memory data and sessions change
 * one request at a time. Query and form parameters merge into one map, with a body value replacing
 * a query value of the same name. The PHPSESSID cookie picks the session's user, and the path
 * picks the JSON answer, sent with HTTP status 200; an unknown path answers status false. Login
 * finds or adds a user by uid and keeps that same object in the session, so later changes to
 * credits, subscription, ban and purchases show up in lists and in App.php.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the app's PHP backend (not available here): answers every path of RestApi from data.json
 * beside this file and its state in memory. Login sets a PHPSESSID cookie that makes the user known.
 */
public class Backend {

    private final JsonObject data = new Gson().fromJson(new InputStreamReader(
            Backend.class.getResourceAsStream("data.json"), StandardCharsets.UTF_8), JsonObject.class);
    private final Map<String, JsonObject> sessions = new HashMap<>();
    private final HttpServer server;

    private Backend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static Backend start(int port) throws IOException {
        return new Backend(port);
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> p = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), "&", p);
        parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "&", p);
        Map<String, String> cookies = new HashMap<>();
        parse(exchange.getRequestHeaders().getFirst("Cookie"), "; ", cookies);
        JsonObject user = sessions.get(cookies.get("PHPSESSID"));
        JsonElement answer;
        switch (exchange.getRequestURI().getPath()) {
            case "/App.php": answer = app(user); break;
            case "/policy.php": answer = policy(p.get("policy")); break;
            case "/action/Login.php":
                answer = p.containsKey("updateAbonelik") ? update(user, "abonelik", new JsonPrimitive(Boolean.parseBoolean(p.get("abonelik"))))
                        : login(exchange, p);
                break;
            case "/list/Tahminler.php": answer = list("tahminler", user, p); break;
            case "/list/Kuponlar.php": answer = list("kuponlar", user, p); break;
            case "/list/Duyurular.php": answer = duyurular(p.get("dil")); break;
            case "/action/BuyItem.php": answer = buyItem(user, p); break;
            case "/action/InAppBilling.php": answer = inAppBilling(user, p.get("productId")); break;
            default: answer = status(false);
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject app(JsonObject user) {
        JsonObject app = new JsonObject();
        app.addProperty("userLogin", user != null);
        app.add("user", user);
        app.add("krediler", new JsonArray());
        app.add("abonelikler", new JsonArray());
        for (Map.Entry<String, JsonElement> urun : urunler().entrySet()) {
            app.getAsJsonArray(urun.getValue().getAsJsonObject().has("kredi") ? "krediler" : "abonelikler").add(urun.getKey());
        }
        return app;
    }

    private JsonObject policy(String policy) {
        String field = "gizlilik".equals(policy) ? "gizlilikPolitikasi" : "kullaniciSozlesmesi";
        JsonObject answer = new JsonObject();
        answer.add(field, data.getAsJsonObject("politikalar").get(field));
        return answer;
    }

    //Finds the user by uid or makes a new one, and starts a session
    private JsonObject login(HttpExchange exchange, Map<String, String> p) {
        if (p.getOrDefault("uid", "").isEmpty()) return status(false);
        JsonObject user = null;
        for (JsonElement u : data.getAsJsonArray("kullanicilar")) {
            if (u.getAsJsonObject().get("uid").getAsString().equals(p.get("uid"))) user = u.getAsJsonObject();
        }
        if (user == null) {
            user = new Gson().fromJson("{kredi: 0, ban: 0, abonelik: false, alinanlar: []}", JsonObject.class);
            data.getAsJsonArray("kullanicilar").add(user);
        }
        for (String field : new String[]{"uid", "adSoyad", "email", "avatarUrl"}) user.addProperty(field, p.get(field));
        String session = UUID.randomUUID().toString();
        sessions.put(session, user);
        exchange.getResponseHeaders().add("Set-Cookie", "PHPSESSID=" + session + "; Path=/");
        JsonObject answer = user.deepCopy();
        answer.addProperty("status", true);
        return answer;
    }

    //Sets a field of the user and answers with it
    private JsonObject update(JsonObject user, String field, JsonElement value) {
        if (user == null) return status(false);
        user.add(field, value);
        JsonObject answer = status(true);
        answer.add(field, value);
        return answer;
    }

    //A paid item not bought, or a subscriber item for a non-subscriber, comes locked (past items come open)
    private JsonArray list(String kind, JsonObject user, Map<String, String> p) {
        JsonArray answer = new JsonArray();
        for (JsonElement e : data.getAsJsonArray(kind)) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            boolean gecmis = item.has("gecmis");
            int kredi = item.get("kredi").getAsInt();
            String type = item.has("type") ? item.get("type").getAsString() : "";
            boolean shown;
            switch (p.get("listing")) {
                case "select_id": shown = item.get("id").getAsString().equals(p.get("select_id")); break;
                case "gecmis": shown = gecmis; break;
                case "ucretsiz": shown = !gecmis && kredi == 0; break;
                case "ucretli": shown = !gecmis && kredi > 0; break;
                default: shown = !gecmis && p.get("type").matches("0|" + type)
                        && p.get("spor").matches("0|" + item.get("spor").getAsString());
            }
            if (!shown) continue;
            boolean bought = user != null && user.getAsJsonArray("alinanlar").contains(new JsonPrimitive(kind + item.get("id")));
            boolean subscriber = user != null && user.get("abonelik").getAsBoolean();
            if (!gecmis && ((kredi > 0 && !bought) || (type.equals("3") && !subscriber))) {
                item.remove(kind.equals("tahminler") ? "tahmin" : "maclar");
                item.addProperty("kilitli", true);
            }
            answer.add(item);
        }
        return answer;
    }

    private JsonArray duyurular(String dil) {
        JsonArray answer = new JsonArray();
        for (JsonElement duyuru : data.getAsJsonArray("duyurular")) {
            if (duyuru.getAsJsonObject().get("dil").getAsString().equals(dil)) answer.add(duyuru);
        }
        return answer;
    }

    //With enough credits they are taken and the purchase kept; the answer's kredi is the change in credits
    private JsonObject buyItem(JsonObject user, Map<String, String> p) {
        String kind = "kupon".equals(p.get("target_type")) ? "kuponlar" : "tahminler";
        for (JsonElement item : data.getAsJsonArray(kind)) {
            int kredi = item.getAsJsonObject().get("kredi").getAsInt();
            JsonElement id = item.getAsJsonObject().get("id");
            if (user != null && id.getAsString().equals(p.get("target_id")) && kredi > 0 && user.get("kredi").getAsInt() >= kredi) {
                user.getAsJsonArray("alinanlar").add(kind + id);
                update(user, "kredi", new JsonPrimitive(user.get("kredi").getAsInt() - kredi));
                JsonObject answer = status(true);
                answer.addProperty("kredi", -kredi);
                return answer;
            }
        }
        return status(false);
    }

    //A known product adds its credits or the subscription; an unknown one bans the user (action 1)
    private JsonObject inAppBilling(JsonObject user, String productId) {
        JsonObject urun = urunler().getAsJsonObject(productId);
        if (user == null) return status(false);
        if (urun == null) {
            JsonObject answer = update(user, "ban", new JsonPrimitive(1));
            answer.addProperty("status", false);
            answer.addProperty("action", 1);
            return answer;
        }
        if (urun.has("abonelik")) return update(user, "abonelik", new JsonPrimitive(true));
        update(user, "kredi", new JsonPrimitive(user.get("kredi").getAsInt() + urun.get("kredi").getAsInt()));
        JsonObject answer = status(true);
        answer.add("kredi", urun.get("kredi"));
        return answer;
    }

    private JsonObject urunler() {
        return data.getAsJsonObject("urunler");
    }

    private static JsonObject status(boolean status) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        return answer;
    }

    //Adds the name=value pairs of a query, form body or cookie header
    private static void parse(String encoded, String separator, Map<String, String> into) {
        if (encoded == null || encoded.isEmpty()) return;
        for (String pair : encoded.split(separator)) {
            String[] kv = pair.split("=", 2);
            into.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length == 2 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
    }
}
