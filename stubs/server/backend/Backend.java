// Stand-in for the app's backend server: the HTTP server on 127.0.0.1 serving every endpoint of the app under /rest-api/.
package backend;

import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import static backend.Data.obj;

/**
 * Serves the app's API from the data file stubs/server/data.json (read from the working directory at each
 * start; all changes stay in memory). Billing answers unpaid: no user has a subscription and every free grant
 * is refused; only a test's own call to {@link #grantSubscription} makes one.
 */
public class Backend {
    private static Backend instance;

    private final HttpServer server;
    private final Members members;
    private final Map<String, Function<Map<String, String>, Object>> routes = new HashMap<>();

    /** Starts the server once per class loader on the port of the api.url property (default 8089) and returns it. */
    public static synchronized Backend start() {
        if (instance == null) {
            try {
                URI api = URI.create(System.getProperty("api.url", "http://127.0.0.1:8089/rest-api/"));
                instance = new Backend(api.getPort() == -1 ? 8089 : api.getPort());
            } catch (IOException e) {
                throw new IllegalStateException("backend stand-in could not start", e);
            }
        }
        return instance;
    }

    public static void main(String[] args) throws InterruptedException {
        Backend backend = start();
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + backend.port() + "/rest-api/");
        Thread.currentThread().join();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** For tests only: gives the user a subscription to planTitle until expireDate (dd-MM-yyyy). */
    public synchronized void grantSubscription(String userId, String planTitle, String expireDate) {
        members.grant(userId, planTitle, expireDate);
    }

    private Backend(int port) throws IOException {
        Data data = new Data(Paths.get("stubs", "server", "data.json"));
        Catalog c = new Catalog(data);
        Members m = members = new Members(data, c);

        get("config", c::config);
        get("test", p -> obj("status", "success", "message", "ok"));
        get("all_country", c::allCountries);
        get("all_genre", c::allGenres);
        get("coupon_details", c::coupon);
        get("get_event", c::events);
        get("home_content_for_android_app", c::home);
        get("home_content_notif_list", c::homeNotifications);
        get("movies", c::movies);
        get("tvseries_last", c::latestSeries);
        get("movie_by_genre_id", p -> c.byList("genre", p));
        get("movie_by_country_id", p -> c.byList("country", p));
        get("movie_by_star_id", p -> c.byList("star", p));
        get("movie_by_category_id", p -> c.byList("category", p));
        get("movie_by_collection_id", p -> c.byList("collection", p));
        get("search", c::search);
        get("single_details", c::singleDetails);
        get("trailer", c::trailers);
        get("featured_tv_channel", c::featuredChannels);
        get("all_tv_channel_by_category", c::tvCategories);
        get("tv_channel_by_category_id", c::channelsOfCategory);
        post("set_watch_count", c::watchCount);
        post("set_watch_count_admin", c::firstWatchCount);
        post("ads_watch_count", c::adWatchCount);

        post("login_application", p -> m.login(p, false, true));
        post("login_application_phone", p -> m.login(p, true, true));
        post("login_check_application", p -> m.login(p, false, false));
        post("login_check_application_phone", p -> m.login(p, true, false));
        post("login_check_application_number", m::loginCheckNumber);
        post("emailcheck", p -> m.registered(p, "email", "email"));
        post("numbercheck", p -> m.registered(p, "number", "phone"));
        get("log_out_user", p -> m.logOut(p, "android_id"));
        get("log_out_user_new", p -> m.logOut(p, "id"));
        get("active_devices", m::activeDevices);
        get("user_data", m::userData);
        post("update_profile", m::updateProfile);
        post("set_password", m::setPassword);
        post("deactivate_account", m::deactivate);
        get("favorite_list", m::favoriteList);
        get("followed_list_dates", m::followedDates);
        get("verify_favorite_list", m::verifyFavorite);
        post("add_favorite", m::addFavorite);
        post("remove_favorite", m::removeFavorite);
        post("add_video_rating", m::addRating);
        post("remove_video_rating", m::removeRating);
        get("verify_video_rating", m::verifyRating);
        get("verify_invite_code", m::inviteCode);
        get("check_user_invited", m::userInvited);
        post("verify_invite_by_user", m::redeemInvite);
        get("verify_device_free_sub", m::deviceFreeSub);
        post("add_telegram_insta_free_sub", m::socialFreeSub);
        get("comments", m::comments);
        get("all_reply", m::replies);
        post("post_comment", p -> m.postComment(p, "parent_id"));
        post("post_reply", p -> m.postComment(p, "comment_id"));
        post("report", m::report);
        get("user_report", m::userReports);
        post("request", m::movieRequest);
        get("subscription_history", m::subscriptionHistory);
        post("cancel_subscription", m::cancelSubscription);

        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/rest-api/", this::handle);
        server.start();
    }

    private void get(String name, Function<Map<String, String>, Object> handler) {
        routes.put("GET " + name, handler);
    }

    private void post(String name, Function<Map<String, String>, Object> handler) {
        routes.put("POST " + name, handler);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        int code = 200;
        Object body;
        try {
            String name = ex.getRequestURI().getPath().substring("/rest-api/".length());
            Function<Map<String, String>, Object> handler = routes.get(ex.getRequestMethod() + " " + name);
            Map<String, String> p = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            if (handler == null) {
                boolean known = routes.containsKey("GET " + name) || routes.containsKey("POST " + name);
                throw new Data.Reply(known ? 405 : 404, obj("status", "error", "message", known ? "method not allowed" : "no such endpoint"));
            }
            // The app sends its key in the API-KEY header (the coupon and event calls as api_secret_key).
            if (ex.getRequestHeaders().getFirst("API-KEY") == null && !p.containsKey("api_secret_key"))
                throw new Data.Reply(401, obj("status", "error", "message", "API key missing"));
            readBody(ex, p);
            body = handler.apply(p);
        } catch (Data.Reply r) {
            code = r.code;
            body = r.body;
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            body = obj("status", "error", "message", String.valueOf(e));
        }
        byte[] bytes = String.valueOf(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", (body instanceof JsonElement ? "application/json" : "text/plain") + "; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseForm(String raw, Map<String, String> p) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** Form fields of a urlencoded or multipart body join the query parameters; a file part gives its file name. */
    private static void readBody(HttpExchange ex, Map<String, String> p) throws IOException {
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            in.transferTo(buf);
            body = buf.toByteArray();
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || body.length == 0) return;
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), p);
        } else if (type.startsWith("multipart/form-data")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            // ISO-8859-1 keeps one char per byte, so the parts can be cut as text and their bytes recovered.
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) continue;
                String headers = part.substring(0, split);
                String content = part.substring(split + 4);
                if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
                String name = attribute(headers, "name");
                if (name == null) continue;
                String fileName = attribute(headers, "filename");
                p.put(name, fileName != null ? fileName : new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String attribute(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }
}
