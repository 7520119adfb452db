// Stand-in for the app's backend server: users and what they own (logins, devices, profile, favourites, ratings, invites, comments, reports, requests, subscriptions).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static backend.Data.*;

class Members {
    static final int COMMENT_PAGE = 20;
    private final Data d;
    private final Catalog catalog;
    /** Subscriptions live only in memory: the data file holds none, and only Backend.grantSubscription adds one. */
    private final List<JsonObject> subscriptions = new ArrayList<>();

    Members(Data d, Catalog catalog) {
        this.d = d;
        this.catalog = catalog;
    }

    private JsonObject user(String id) {
        return d.find("users", "user_id", id);
    }

    private JsonObject knownUser(Map<String, String> p, String key) {
        JsonObject u = user(param(p, key));
        if (u == null) throw new Reply(404, obj("status", "error", "message", "user_not_found", "data", "کاربر پیدا نشد"));
        return u;
    }

    private JsonObject userOut(JsonObject u) {
        JsonObject out = pick(u, "user_id", "name", "email", "phone", "image_url");
        out.addProperty("status", "success");
        return out;
    }

    private static boolean active(JsonObject u) {
        return s(u, "status").equals("active");
    }

    // ---- login and devices ----

    /** Email (or, byPhone, phone) and password; with register the device joins the user's active devices. */
    JsonElement login(Map<String, String> p, boolean byPhone, boolean register) {
        String login = param(p, "email"), password = param(p, "password");
        JsonObject u = d.find("users", byPhone ? "phone" : "email", login);
        if (u == null || !s(u, "password").equals(password))
            return obj("status", "error", "message", byPhone ? "شماره موبایل یا رمز عبور اشتباه است" : "ایمیل یا رمز عبور اشتباه است");
        if (!active(u)) return obj("status", "error", "message", "حساب کاربری غیرفعال است");
        if (register) addDevice(u, p.get("android_id"), p.getOrDefault("device_type", ""), p.getOrDefault("device_model", ""));
        return userOut(u);
    }

    /** Whether a phone number belongs to an active user; no password is sent, so only the id comes back. */
    JsonElement loginCheckNumber(Map<String, String> p) {
        JsonObject u = d.find("users", "phone", param(p, "email"));
        if (u == null || !active(u)) return obj("status", "error", "message", "این شماره ثبت نشده است");
        return obj("status", "success", "user_id", s(u, "user_id"), "phone", s(u, "phone"));
    }

    /** Whether an email (key "email") or phone (key "phone") is registered. */
    JsonElement registered(Map<String, String> p, String param, String key) {
        JsonObject u = d.find("users", key, param(p, param));
        if (u == null) return obj("status", "error", "message", "not_registered");
        return obj("status", "success", "user_id", s(u, "user_id"), key, s(u, key));
    }

    private void addDevice(JsonObject u, String androidId, String type, String model) {
        if (androidId == null || androidId.isEmpty()) return;
        removeDevice(u, androidId);
        JsonObject device = obj("device_code", androidId, "device_type", type, "device_model", model, "last_login", now());
        u.getAsJsonArray("devices").add(device);
    }

    private boolean removeDevice(JsonObject u, String code) {
        JsonArray devices = u.getAsJsonArray("devices");
        for (JsonElement e : devices)
            if (s(e.getAsJsonObject(), "device_code").equals(code)) return devices.remove(e);
        return false;
    }

    /** The asking device (android_id) comes back with the device code "yes": the app shows it as this device, with no sign-out. */
    JsonElement activeDevices(Map<String, String> p) {
        List<JsonObject> devices = new ArrayList<>();
        for (JsonElement e : knownUser(p, "user_id").getAsJsonArray("devices")) {
            JsonObject device = e.getAsJsonObject().deepCopy();
            if (s(device, "device_code").equals(p.getOrDefault("android_id", ""))) device.addProperty("device_code", "yes");
            devices.add(device);
        }
        devices.sort(Comparator.comparing((JsonObject o) -> s(o, "last_login")).reversed());
        return array(devices);
    }

    /** Signs the device code out of the user's devices. */
    JsonElement logOut(Map<String, String> p, String deviceParam) {
        JsonObject u = user(param(p, "user_id"));
        if (u == null) return obj("status", "error", "message", "user_not_found");
        if (!removeDevice(u, param(p, deviceParam))) return obj("status", "error", "message", "device_not_found");
        return obj("status", "success", "message", "user_loged_out");
    }

    // ---- profile ----

    JsonElement userData(Map<String, String> p) {
        return userOut(knownUser(p, "user_id"));
    }

    /** Multipart: the fields are written when is_update is "1"; a photo part, when sent, becomes the user's picture. */
    JsonElement updateProfile(Map<String, String> p) {
        JsonObject u = user(param(p, "user_id"));
        if (u == null) return obj("status", "error", "data", "کاربر پیدا نشد");
        String photo = p.get("photo");
        if (!"1".equals(p.get("is_update")) && photo == null) return obj("status", "error", "data", "تغییری ارسال نشد");
        if ("1".equals(p.get("is_update"))) {
            String name = p.getOrDefault("name", "").trim(), email = p.getOrDefault("email", "").trim();
            if (name.isEmpty() || email.isEmpty()) return obj("status", "error", "data", "نام و ایمیل را وارد کنید");
            JsonObject owner = d.find("users", "email", email);
            if (owner != null && owner != u) return obj("status", "error", "data", "این ایمیل قبلا ثبت شده است");
            u.addProperty("name", name);
            u.addProperty("email", email);
            u.addProperty("phone", p.getOrDefault("phone", "").trim());
        }
        if (photo != null) {
            String ext = photo.contains(".") ? photo.substring(photo.lastIndexOf('.')) : ".jpg";
            u.addProperty("image_url", s(d.root.getAsJsonObject("app_config"), "server_url") + "uploads/user_image/" + s(u, "user_id") + ext);
        }
        return obj("status", "success", "data", "پروفایل با موفقیت به روز شد");
    }

    JsonElement setPassword(Map<String, String> p) {
        JsonObject u = user(param(p, "user_id"));
        if (u == null) return obj("status", "error", "data", "کاربر پیدا نشد");
        if (!s(u, "password").equals(p.getOrDefault("current_password", "")))
            return obj("status", "error", "data", "رمز عبور فعلی اشتباه است");
        String password = p.getOrDefault("password", "");
        if (password.length() < 8) return obj("status", "error", "data", "رمز عبور باید حداقل ۸ حرف باشد");
        u.addProperty("password", password);
        return obj("status", "success", "data", "رمز عبور تغییر کرد");
    }

    JsonElement deactivate(Map<String, String> p) {
        JsonObject u = user(param(p, "id"));
        if (u == null) return obj("status", "error", "data", "کاربر پیدا نشد");
        if (!s(u, "password").equals(p.getOrDefault("password", ""))) return obj("status", "error", "data", "رمز عبور اشتباه است");
        u.addProperty("status", "deactivated");
        u.addProperty("deactivate_reason", p.getOrDefault("reason", ""));
        u.add("devices", new JsonArray());
        return obj("status", "success", "data", "حساب کاربری شما غیرفعال شد");
    }

    // ---- favourites ("fav") and followed titles ("list") ----

    private static String listType(String type) {
        return "fav".equals(type) ? "fav" : "list";
    }

    private JsonObject entry(String userId, String videoId, String type) {
        for (JsonObject f : d.all("favorites"))
            if (s(f, "user_id").equals(userId) && s(f, "video_id").equals(videoId) && s(f, "type").equals(type)) return f;
        return null;
    }

    private List<JsonObject> listOf(String userId, String type) {
        List<JsonObject> entries = d.where("favorites", f -> s(f, "user_id").equals(userId) && s(f, "type").equals(type));
        entries.sort(Comparator.comparing((JsonObject f) -> s(f, "date")).reversed());
        List<JsonObject> titles = new ArrayList<>();
        for (JsonObject f : entries) {
            JsonObject v = catalog.title(s(f, "video_id"));
            if (v != null) titles.add(v);
        }
        return titles;
    }

    JsonElement favoriteList(Map<String, String> p) {
        JsonArray out = new JsonArray();
        List<JsonObject> titles = listOf(s(knownUser(p, "user_id"), "user_id"), listType(p.get("type")));
        for (JsonObject v : page(titles, num(p.getOrDefault("page", "1")), Catalog.PAGE)) out.add(catalog.movieItem(v));
        return out;
    }

    JsonElement followedDates(Map<String, String> p) {
        JsonArray out = new JsonArray();
        for (JsonObject v : listOf(s(knownUser(p, "user_id"), "user_id"), "list")) out.add(catalog.movieItem(v));
        return out;
    }

    JsonElement verifyFavorite(Map<String, String> p) {
        String userId = param(p, "user_id"), videoId = param(p, "video_id");
        boolean fav = entry(userId, videoId, "fav") != null, list = entry(userId, videoId, "list") != null;
        return obj("status", fav ? "success" : "error", "status_list", list ? "success" : "error",
                "message", fav ? "در علاقه مندی ها" : "در علاقه مندی ها نیست");
    }

    JsonElement addFavorite(Map<String, String> p) {
        JsonObject u = knownUser(p, "user_id");
        String videoId = param(p, "video_id"), type = listType(p.get("type"));
        String where = type.equals("fav") ? "علاقه مندی ها" : "لیست دنبال شده ها";
        if (catalog.title(videoId) == null) return obj("status", "error", "message", "عنوان پیدا نشد");
        if (entry(s(u, "user_id"), videoId, type) != null) return obj("status", "error", "message", "قبلا به " + where + " اضافه شده");
        d.add("favorites", obj("user_id", s(u, "user_id"), "video_id", videoId, "type", type, "date", now()));
        return obj("status", "success", "message", "به " + where + " اضافه شد");
    }

    JsonElement removeFavorite(Map<String, String> p) {
        String type = listType(p.get("type"));
        JsonObject f = entry(param(p, "user_id"), param(p, "video_id"), type);
        String where = type.equals("fav") ? "علاقه مندی ها" : "لیست دنبال شده ها";
        if (f == null) return obj("status", "error", "message", "در " + where + " نبود");
        d.remove("favorites", f);
        return obj("status", "success", "message", "از " + where + " حذف شد");
    }

    // ---- likes and dislikes ----

    private JsonObject rating(String userId, String videoId) {
        for (JsonObject r : d.all("ratings"))
            if (s(r, "user_id").equals(userId) && s(r, "video_id").equals(videoId)) return r;
        return null;
    }

    JsonElement addRating(Map<String, String> p) {
        JsonObject u = knownUser(p, "user_id");
        String videoId = param(p, "video_id"), value = param(p, "rating");
        if (!value.equals("1") && !value.equals("0")) return obj("status", "error", "message", "امتیاز نامعتبر است");
        if (catalog.title(videoId) == null) return obj("status", "error", "message", "عنوان پیدا نشد");
        JsonObject r = rating(s(u, "user_id"), videoId);
        if (r == null) d.add("ratings", obj("user_id", s(u, "user_id"), "video_id", videoId, "rating", value));
        else r.addProperty("rating", value);
        return obj("status", "success", "message", value.equals("1") ? "پسندیدید" : "نپسندیدید");
    }

    JsonElement removeRating(Map<String, String> p) {
        JsonObject r = rating(param(p, "user_id"), param(p, "video_id"));
        if (r == null) return obj("status", "error", "message", "امتیازی ثبت نشده بود");
        d.remove("ratings", r);
        return obj("status", "success", "message", "امتیاز شما حذف شد");
    }

    /** status is the user's own rating ("1" like, "0" dislike, "none"), with the counts; user_id may be absent. */
    JsonElement verifyRating(Map<String, String> p) {
        String videoId = param(p, "video_id");
        int likes = 0, dislikes = 0;
        for (JsonObject r : d.where("ratings", r -> s(r, "video_id").equals(videoId))) {
            if (s(r, "rating").equals("1")) likes++;
            else dislikes++;
        }
        JsonObject own = rating(p.getOrDefault("user_id", ""), videoId);
        return obj("status", own == null ? "none" : s(own, "rating"), "message", "",
                "user_likes_count", String.valueOf(likes), "user_dislikes_count", String.valueOf(dislikes),
                "user_rates_count", String.valueOf(likes + dislikes));
    }

    // ---- invites and free grants (billing: every grant is refused) ----

    private int redeemedCount(JsonObject u) {
        return d.where("users", o -> s(o, "invited_by").equals(s(u, "user_id"))).size();
    }

    /** message carries the user's invite code, user_rates_count how many users redeemed it. */
    JsonElement inviteCode(Map<String, String> p) {
        JsonObject u = knownUser(p, "user_id");
        return obj("status", "success", "message", s(u, "invite_code"), "user_rates_count", String.valueOf(redeemedCount(u)));
    }

    /** success when this user already redeemed someone's code; user_rates_count counts those who redeemed this user's code. */
    JsonElement userInvited(Map<String, String> p) {
        JsonObject u = knownUser(p, "user_id");
        boolean invited = !s(u, "invited_by").isEmpty();
        return obj("status", invited ? "success" : "error", "message", invited ? "invited" : "not_invited",
                "user_rates_count", String.valueOf(redeemedCount(u)));
    }

    JsonElement redeemInvite(Map<String, String> p) {
        JsonObject u = knownUser(p, "user_id");
        JsonObject owner = d.find("users", "invite_code", param(p, "invite_code").trim().toUpperCase(Locale.ROOT));
        if (owner == null) return obj("status", "error", "message", "کد دعوت نامعتبر است");
        if (owner == u) return obj("status", "error", "message", "نمی توانید از کد دعوت خودتان استفاده کنید");
        if (!s(u, "invited_by").isEmpty()) return obj("status", "error", "message", "شما قبلا از کد دعوت استفاده کرده اید");
        return obj("status", "error", "message", "اشتراک هدیه در حال حاضر ارائه نمی شود");
    }

    /** Whether the device already had a free subscription ("have_free_sub"); as none is ever granted, it never has. */
    JsonElement deviceFreeSub(Map<String, String> p) {
        param(p, "android_id");
        return obj("status", "success", "message", "no_free_sub");
    }

    JsonElement socialFreeSub(Map<String, String> p) {
        knownUser(p, "user_id");
        String source = param(p, "source");
        if (!source.equals("insta") && !source.equals("telegram") && !source.equals("shareapp"))
            return obj("status", "error", "message", "منبع نامعتبر است");
        return obj("status", "error", "message", "اشتراک هدیه در حال حاضر ارائه نمی شود");
    }

    // ---- comments and replies ----

    /** CommentModel: replies is the number of replies. */
    private JsonObject commentOut(JsonObject c) {
        JsonObject u = user(s(c, "user_id"));
        int replies = d.where("comments", r -> s(r, "parent_id").equals(s(c, "comment_id"))).size();
        return obj("comments_id", s(c, "comment_id"), "videos_id", s(c, "video_id"), "user_name", s(u, "name"),
                "user_img_url", s(u, "image_url"), "comments", s(c, "comment"), "replies", String.valueOf(replies));
    }

    /** ReplyModel */
    private JsonObject replyOut(JsonObject c) {
        JsonObject u = user(s(c, "user_id"));
        return obj("replies_id", s(c, "comment_id"), "user_name", s(u, "name"), "user_img_url", s(u, "image_url"),
                "comments", s(c, "comment"));
    }

    /** Top-level comments of a title, newest first, 20 a page. */
    JsonElement comments(Map<String, String> p) {
        String videoId = param(p, "video_id");
        List<JsonObject> list = d.where("comments", c -> s(c, "video_id").equals(videoId) && s(c, "parent_id").equals("0"));
        list.sort(Comparator.comparing((JsonObject c) -> s(c, "date")).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject c : page(list, num(p.getOrDefault("page", "1")), COMMENT_PAGE)) out.add(commentOut(c));
        return out;
    }

    /** Replies to a comment, oldest first. */
    JsonElement replies(Map<String, String> p) {
        String commentId = param(p, "comment_id");
        List<JsonObject> list = d.where("comments", c -> s(c, "parent_id").equals(commentId));
        list.sort(Comparator.comparing((JsonObject c) -> s(c, "date")));
        JsonArray out = new JsonArray();
        for (JsonObject c : list) out.add(replyOut(c));
        return out;
    }

    /** parent_id "0" is a comment on the title; another id makes it a reply to that comment (on the comment's title). */
    JsonElement postComment(Map<String, String> p, String parentParam) {
        JsonObject u = user(param(p, "user_id"));
        if (u == null || !active(u)) return obj("status", "error", "message", "ابتدا وارد حساب کاربری شوید");
        String text = p.getOrDefault("comment", "").trim();
        if (text.isEmpty()) return obj("status", "error", "message", "متن نظر خالی است");
        String parentId = p.getOrDefault(parentParam, "0");
        String videoId;
        if (parentId.equals("0")) {
            videoId = param(p, "video_id");
            if (catalog.title(videoId) == null) return obj("status", "error", "message", "عنوان پیدا نشد");
        } else {
            JsonObject parent = d.find("comments", "comment_id", parentId);
            if (parent == null) return obj("status", "error", "message", "نظر پیدا نشد");
            videoId = s(parent, "video_id");
        }
        d.add("comments", obj("comment_id", d.nextId("comments", "comment_id"), "video_id", videoId, "user_id", s(u, "user_id"),
                "comment", text, "parent_id", parentId, "date", now()));
        return obj("status", "success", "message", parentId.equals("0") ? "نظر شما ثبت شد" : "پاسخ شما ثبت شد");
    }

    // ---- reports and requests ----

    JsonElement report(Map<String, String> p) {
        JsonObject report = obj("report_id", d.nextId("reports", "report_id"), "user_id", p.getOrDefault("user_id", ""),
                "type", param(p, "type"), "video_id", param(p, "id"), "video", p.getOrDefault("video", ""),
                "audio", p.getOrDefault("audio", ""), "subtitle", p.getOrDefault("subtitle", ""),
                "message", p.getOrDefault("message", ""), "status", "در حال بررسی", "answer", "", "date", now());
        d.add("reports", report);
        return obj("status", "success", "message", "گزارش شما ثبت شد");
    }

    JsonElement userReports(Map<String, String> p) {
        String userId = s(knownUser(p, "user_id"), "user_id");
        List<JsonObject> list = d.where("reports", r -> s(r, "user_id").equals(userId));
        list.sort(Comparator.comparing((JsonObject r) -> s(r, "date")).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject r : list) {
            JsonObject o = pick(r, "report_id", "type", "message", "status", "date");
            o.addProperty("title", s(catalog.title(s(r, "video_id")), "title"));
            out.add(o);
        }
        return out;
    }

    JsonElement movieRequest(Map<String, String> p) {
        d.add("requests", obj("request_id", d.nextId("requests", "request_id"), "name", param(p, "name"), "email", param(p, "email"),
                "movie_name", param(p, "movie_name"), "message", param(p, "message"), "date", now()));
        return obj("status", "success", "message", "درخواست شما ثبت شد");
    }

    // ---- subscriptions ----

    void grant(String userId, String planTitle, String expireDate) {
        if (user(userId) == null) throw new IllegalArgumentException("no user " + userId);
        String id = String.valueOf(subscriptions.size() + 1);
        String today = new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(Calendar.getInstance().getTime());
        subscriptions.add(obj("subscription_id", id, "user_id", userId, "plan_title", planTitle, "payment_timestamp", now(),
                "start_date", today, "expire_date", expireDate, "status", "active"));
    }

    /** Active: not cancelled, and the expire day (dd-MM-yyyy) not yet over. */
    private static boolean isActive(JsonObject sub) {
        if (!s(sub, "status").equals("active")) return false;
        try {
            Calendar end = Calendar.getInstance();
            end.setTime(new SimpleDateFormat("dd-MM-yyyy", Locale.US).parse(s(sub, "expire_date")));
            end.add(Calendar.DAY_OF_MONTH, 1);
            return Calendar.getInstance().before(end);
        } catch (ParseException e) {
            return false;
        }
    }

    JsonElement subscriptionHistory(Map<String, String> p) {
        String userId = s(knownUser(p, "user_id"), "user_id");
        JsonArray active = new JsonArray(), inactive = new JsonArray();
        for (JsonObject sub : subscriptions) {
            if (!s(sub, "user_id").equals(userId)) continue;
            JsonObject out = pick(sub, "subscription_id", "plan_title", "payment_timestamp", "start_date", "expire_date");
            if (isActive(sub)) active.add(out);
            else inactive.add(out);
        }
        JsonObject out = new JsonObject();
        out.add("active_subscription", active);
        out.add("inactive_subscription", inactive);
        return out;
    }

    /** The reply is plain text. */
    String cancelSubscription(Map<String, String> p) {
        String userId = param(p, "user_id"), id = param(p, "subscription_id");
        for (JsonObject sub : subscriptions)
            if (s(sub, "subscription_id").equals(id) && s(sub, "user_id").equals(userId) && isActive(sub)) {
                sub.addProperty("status", "cancelled");
                return "subscription cancelled";
            }
        throw new Reply(404, obj("status", "error", "message", "subscription not found"));
    }
}
