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
 * Stand-in for the app's PHP backend (not available here): serves every path of RestApi under BASE_URL,
 * computing each answer from data.json beside this file and from its state in memory (users, sessions,
 * purchases). A session cookie (PHPSESSID) set at login makes the user known to later requests.
 */
public class Backend {

    private final Gson gson = new Gson();
    private final JsonObject data;
    private final Map<String, JsonObject> sessions = new HashMap<>();
    private final HttpServer server;

    private Backend(int port) throws IOException {
        data = gson.fromJson(new InputStreamReader(Backend.class.getResourceAsStream("data.json"), StandardCharsets.UTF_8), JsonObject.class);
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
        Map<String, String> p = parameters(exchange.getRequestURI().getRawQuery());
        p.putAll(parameters(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        JsonObject user = sessions.get(cookie(exchange.getRequestHeaders().getFirst("Cookie")));
        JsonElement answer;
        switch (exchange.getRequestURI().getPath()) {
            case "/App.php": answer = app(user); break;
            case "/policy.php": answer = policy(p.get("policy")); break;
            case "/action/Login.php":
                answer = "true".equals(p.get("updateAbonelik")) ? updateAbonelik(user, p) : login(exchange, p);
                break;
            case "/list/Tahminler.php": answer = list("tahminler", user, p); break;
            case "/list/Kuponlar.php": answer = list("kuponlar", user, p); break;
            case "/list/Duyurular.php": answer = duyurular(p.get("dil")); break;
            case "/action/BuyItem.php": answer = buyItem(user, p); break;
            case "/action/InAppBilling.php": answer = inAppBilling(user, p.get("productId")); break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject app(JsonObject user) {
        JsonObject app = new JsonObject();
        app.addProperty("userLogin", user != null);
        if (user != null) app.add("user", user);
        JsonArray krediler = new JsonArray(), abonelikler = new JsonArray();
        for (Map.Entry<String, JsonElement> urun : data.getAsJsonObject("urunler").entrySet()) {
            (urun.getValue().getAsJsonObject().has("kredi") ? krediler : abonelikler).add(urun.getKey());
        }
        app.add("krediler", krediler);
        app.add("abonelikler", abonelikler);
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
        String uid = p.get("uid");
        if (uid == null || uid.isEmpty()) return status(false);
        JsonObject user = null;
        for (JsonElement u : data.getAsJsonArray("kullanicilar")) {
            if (uid.equals(u.getAsJsonObject().get("uid").getAsString())) user = u.getAsJsonObject();
        }
        if (user == null) {
            user = new JsonObject();
            user.addProperty("uid", uid);
            user.addProperty("kredi", 0);
            user.addProperty("ban", 0);
            user.addProperty("abonelik", false);
            user.add("alinanlar", new JsonArray());
            data.getAsJsonArray("kullanicilar").add(user);
        }
        user.addProperty("adSoyad", p.get("adSoyad"));
        user.addProperty("email", p.get("email"));
        user.addProperty("avatarUrl", p.get("avatarUrl"));
        String session = UUID.randomUUID().toString();
        sessions.put(session, user);
        exchange.getResponseHeaders().add("Set-Cookie", "PHPSESSID=" + session + "; Path=/");
        JsonObject answer = user.deepCopy();
        answer.addProperty("status", true);
        return answer;
    }

    private JsonObject updateAbonelik(JsonObject user, Map<String, String> p) {
        if (user == null) return status(false);
        user.addProperty("abonelik", Boolean.parseBoolean(p.get("abonelik")));
        return status(true);
    }

    //Predictions or coupons of a listing; a paid item not bought, or a subscriber item for a non-subscriber, comes locked
    private JsonArray list(String kind, JsonObject user, Map<String, String> p) {
        JsonArray answer = new JsonArray();
        String listing = p.get("listing");
        for (JsonElement e : data.getAsJsonArray(kind)) {
            JsonObject item = e.getAsJsonObject();
            boolean gecmis = item.has("gecmis");
            int kredi = item.get("kredi").getAsInt();
            boolean shown;
            switch (listing) {
                case "select_id": shown = item.get("id").getAsString().equals(p.get("select_id")); break;
                case "gecmis": shown = gecmis; break;
                case "ucretsiz": shown = !gecmis && kredi == 0; break;
                case "ucretli": shown = !gecmis && kredi > 0; break;
                default:
                    shown = !gecmis && ("0".equals(p.get("type")) || item.get("type").getAsString().equals(p.get("type")))
                            && ("0".equals(p.get("spor")) || item.get("spor").getAsString().equals(p.get("spor")));
            }
            if (!shown) continue;
            boolean abone = item.has("type") && item.get("type").getAsInt() == 3;
            boolean bought = user != null && user.getAsJsonArray("alinanlar").contains(new JsonPrimitive(kind + item.get("id")));
            boolean subscriber = user != null && user.get("abonelik").getAsBoolean();
            boolean locked = !gecmis && ((kredi > 0 && !bought) || (abone && !subscriber));
            JsonObject copy = item.deepCopy();
            if (locked) {
                copy.remove(kind.equals("tahminler") ? "tahmin" : "maclar");
                copy.addProperty("kilitli", true);
            }
            answer.add(copy);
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

    //Enough credits: they are taken and the purchase is recorded; the answer's kredi is the change in credits
    private JsonObject buyItem(JsonObject user, Map<String, String> p) {
        String kind = "kupon".equals(p.get("target_type")) ? "kuponlar" : "tahminler";
        for (JsonElement e : data.getAsJsonArray(kind)) {
            JsonObject item = e.getAsJsonObject();
            int kredi = item.get("kredi").getAsInt();
            if (user != null && item.get("id").getAsString().equals(p.get("target_id"))
                    && kredi > 0 && user.get("kredi").getAsInt() >= kredi) {
                user.addProperty("kredi", user.get("kredi").getAsInt() - kredi);
                user.getAsJsonArray("alinanlar").add(kind + item.get("id"));
                JsonObject answer = status(true);
                answer.addProperty("kredi", -kredi);
                return answer;
            }
        }
        return status(false);
    }

    //A known product adds its credits or the subscription; an unknown one bans the user (action 1)
    private JsonObject inAppBilling(JsonObject user, String productId) {
        if (user == null) return status(false);
        JsonObject urun = data.getAsJsonObject("urunler").getAsJsonObject(productId);
        if (urun == null) {
            user.addProperty("ban", 1);
            JsonObject answer = status(false);
            answer.addProperty("action", 1);
            return answer;
        }
        JsonObject answer = status(true);
        if (urun.has("kredi")) {
            user.addProperty("kredi", user.get("kredi").getAsInt() + urun.get("kredi").getAsInt());
            answer.add("kredi", urun.get("kredi"));
        } else {
            user.addProperty("abonelik", true);
            answer.addProperty("abonelik", true);
        }
        return answer;
    }

    private static JsonObject status(boolean status) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        return answer;
    }

    private static String cookie(String header) {
        if (header != null) {
            for (String cookie : header.split(";")) {
                String[] pair = cookie.trim().split("=", 2);
                if (pair[0].equals("PHPSESSID") && pair.length == 2) return pair[1];
            }
        }
        return null;
    }

    private static Map<String, String> parameters(String encoded) {
        Map<String, String> parameters = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) return parameters;
        for (String pair : encoded.split("&")) {
            String[] kv = pair.split("=", 2);
            parameters.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length == 2 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return parameters;
    }
}
