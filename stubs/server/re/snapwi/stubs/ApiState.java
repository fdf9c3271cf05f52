/*
 * Answers each request in two steps: /createaccount and /forgotpassword need no login; /myinfo
 * answers whether or not the Basic credentials name a user; every other path gets a 401 until they
 * do, and then goes to a handler chosen by method and path. Handlers change the in-memory lists
 * and key sets that the constructor fills from the seed. Seed dates given in days are turned into
 * epoch seconds counted from the moment of construction. Profile, photo and gig views are built
 * anew on every request, so counts, ranks and labels always match the current state. List
 * endpoints go through page, which cuts out limit items from offset and adds next_url while more
 * remain. Rejected input mostly gets a 200 reply whose result is false and whose error holds the
 * reason; only unknown endpoints and missing photos, gigs or users get a 404.
 */
package re.snapwi.stubs;

import com.facebook.SignInSettings;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import re.snapwi.stubs.StubServer.Reply;
import re.snapwi.stubs.StubServer.Req;

/**
 * Stands in for the app's REST API server (see ../shared/API.md): every endpoint of the
 * rest/*Service interfaces, answered from state that seed.json starts and the requests change.
 * Callers authenticate with HTTP Basic of username-or-email and password, or of a linked Facebook
 * user id and its token.
 */
public final class ApiState {
    /** Action types done by another user to the caller or by someone the caller follows. */
    static final Set<Integer> SOCIAL_TYPES = new HashSet<>(Arrays.asList(0, 2, 3, 8, 9, 10, 11, 38, 39, 44));
    private static final String[] ROLES = {"admin", "curate", "influencer", "gigCreator", "waivePreAuth", "enterpriseBuyer", "partner",
            "compDownload", "massUpload", "FTPUpload", "collectionsCompDownload", "copyrightBuyout", "gigCollection", "purchaseByCart", "PM"};

    private final StubServer server;
    private final JsonObject seed;
    private final long now = System.currentTimeMillis() / 1000;
    private int nextId = 100;
    public final List<JsonObject> users, gigs, photos, comments, activities, purchases;
    /** "follower>followed", "userId:photoId", "userId:photo:id" or "userId:comment:id". */
    public final Set<String> follows = new LinkedHashSet<>(), likes = new LinkedHashSet<>(), reports = new LinkedHashSet<>();
    /** Registered devices by unique_id, each with the owner's user_id added. */
    public final Map<String, JsonObject> devices = new LinkedHashMap<>();
    public final List<String> passwordResets = new ArrayList<>();

    ApiState(StubServer server, JsonObject seed) {
        this.server = server;
        this.seed = seed;
        users = list("users");
        gigs = list("gigs");
        photos = list("photos");
        comments = list("comments");
        activities = list("activities");
        purchases = list("purchases");
        for (JsonElement f : seed.getAsJsonArray("follows")) {
            follows.add(f.getAsJsonArray().get(0).getAsInt() + ">" + f.getAsJsonArray().get(1).getAsInt());
        }
        for (JsonElement l : seed.getAsJsonArray("likes")) {
            likes.add(l.getAsJsonArray().get(0).getAsInt() + ":" + l.getAsJsonArray().get(1).getAsString());
        }
        for (JsonObject g : gigs) {
            g.addProperty("created_at", now - 86400 * i(g, "created_days_ago"));
            g.addProperty("close_time", now + 86400 * i(g, "closes_in_days"));
        }
    }

    private List<JsonObject> list(String key) {
        List<JsonObject> list = new ArrayList<>();
        JsonArray array = seed.getAsJsonArray(key);
        for (int n = 0; n < array.size(); n++) {
            JsonObject o = array.get(n).getAsJsonObject();
            if (o.has("created_days_ago")) o.addProperty("created_at", now - 86400 * i(o, "created_days_ago") - 600 + n);
            list.add(o);
        }
        return list;
    }

    /** Keys and sizes of the seed's images, which StubServer puts into its S3 bucket. */
    Map<String, int[]> seedImages() {
        Map<String, int[]> images = new LinkedHashMap<>();
        for (JsonObject p : photos) images.put(s(p, "key"), new int[]{i(p, "width"), i(p, "height")});
        for (JsonObject u : users) images.put(s(u, "avatar"), new int[]{200, 200});
        for (JsonObject g : gigs) {
            images.put(s(g, "cover"), new int[]{1200, 600});
            if (g.has("brand_logo")) images.put(s(g, "brand_logo"), new int[]{200, 200});
        }
        return images;
    }

    Reply handle(Req r) {
        switch (r.path) {
            case "/createaccount":
                return createAccount(r.json());
            case "/forgotpassword":
                return forgotPassword(s(r.json(), "email"));
        }
        JsonObject me = caller(r);
        if (r.path.equals("/myinfo")) {
            JsonObject o = result(me != null), known = me != null ? me : facebookEmailOwner(r);
            if (known != null) o.addProperty("email", s(known, "email"));
            return ok(o);
        }
        if (me == null) return Reply.json(401, error("Wrong username, email or password"));
        int myId = i(me, "user_id");
        switch (r.method + " " + r.path) {
            case "GET /token":
                if (!me.has("token")) me.addProperty("token", UUID.randomUUID().toString());
                return ok(result(true), "token", me.get("token"));
            case "POST /associatefacebook":
                return associateFacebook(me, r.json());
            case "GET /activities":
                return page(r, "activities", activities(me, r.query.get("filter")));
            case "POST /clearactivity":
                for (JsonObject a : activities) if (i(a, "user_id") == myId) a.addProperty("seen", true);
                return ok(result(true));
            case "GET /profilephotos":
                return photoPage(r, me, byOwner(userParam(r, me)));
            case "GET /likedphotos":
                return photoPage(r, me, likedBy(userParam(r, me)));
            case "GET /photofeed":
                return photoPage(r, me, feed(myId));
            case "GET /uploads":
                return photoPage(r, me, byOwner(myId));
            case "GET /gallery":
                return photoPage(r, me, gallery(r.query.get("pricing_tier")));
            case "GET /gigphotos":
                return photoPage(r, me, gigPhotos(r.query.get("gig_id"), qi(r, "gig_status", 0)));
            case "GET /purchased":
                return photoPage(r, me, purchasedBy(myId));
            case "POST /reportphoto":
                return reportPhoto(me, r.json());
            case "GET /keywords":
                return Reply.json(200, seed.get("keywords"));
            case "GET /amazonS3Key":
                return ok(result(true), "s3key", str("fs-key-" + myId), "aws_access_key", str("LOCALKEY" + myId),
                        "aws_secret_key", str("local-secret-" + myId));
            case "POST /upload":
                return upload(me, formJson(r, "upload_data"));
            case "GET /uploadconfig":
                return uploadConfig(r.query.get("gig_id"));
            case "POST /like":
                return like(me, s(r.json(), "reference_id"));
            case "GET /roles":
                return roles(me);
            case "GET /photo": {
                JsonObject photo = find(photos, "photo_id", r.query.get("photo_id"));
                return photo == null ? notFound("photo") : ok(result(true), "photo", image(photo, me));
            }
            case "POST /removephoto":
                return removePhoto(me, s(r.json(), "photo_id"));
            case "POST /updateaccount":
                return updateAccount(me, formJson(r, "update_data"));
            case "GET /gigs":
                return page(r, "gigs", gigs(me, r.query.get("sort")));
            case "GET /gig": {
                JsonObject gig = find(gigs, "gig_id", r.query.get("gig_id"));
                return gig == null || !visible(gig, me) ? notFound("gig") : ok(result(true), "gig", gig(gig, me));
            }
            case "POST /follow":
            case "POST /unfollow":
                return follow(me, user(i(r.json(), "user_id")), r.path.equals("/follow"));
            case "POST /device":
                return device(me, formJson(r, "device_data"));
            case "GET /photographers":
                return page(r, "photographers", photographers(me, r.query.get("sort")));
            case "GET /leaderboard":
                return page(r, "profiles", leaderboard(me, r.query.get("sort"), r.query.get("query")));
            case "GET /profile": {
                JsonObject user = user(userParam(r, me));
                return user == null ? notFound("user") : ok(result(true), "profile", profile(user, me));
            }
            case "GET /followers":
            case "GET /following":
                return page(r, "profiles", followList(me, userParam(r, me), r.path.equals("/followers")));
            case "GET /brand": {
                JsonObject gig = find(gigs, "gig_id", s(seed, "suggested_brand_gig"));
                return gig == null ? notFound("gig") : ok(result(true), "gig", gig(gig, me));
            }
            case "GET /metainfo":
                return ok(result(true), "categories", seed.get("styles"));
            case "GET /comments":
                return page(r, "comments", comments(me, r.query.get("gig_id"), r.query.get("thread_type")));
            case "POST /comment":
                return comment(me, formJson(r, "data"), r.form().get("thread_type"));
            case "POST /reportcomment":
                return reportComment(me, s(r.json(), "comment_id"));
            case "GET /levelinfo": {
                JsonObject info = seed.getAsJsonObject("level_info").deepCopy();
                info.addProperty("result", true);
                return ok(info);
            }
        }
        return Reply.json(404, error("No such endpoint: " + r.method + " " + r.path));
    }

    // ---------------------------------------------------------------- accounts

    /** The user named by the Basic credentials: username or email with password, or a linked Facebook id with a token. */
    JsonObject caller(Req r) {
        String header = r.headers.getFirst("Authorization");
        if (header == null || !header.startsWith("Basic ")) return null;
        String pair;
        try {
            pair = new String(Base64.getMimeDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
        int colon = pair.indexOf(':');
        if (colon <= 0) return null;
        String id = pair.substring(0, colon), secret = pair.substring(colon + 1);
        for (JsonObject u : users) {
            boolean named = id.equalsIgnoreCase(s(u, "username")) || id.equalsIgnoreCase(s(u, "email"));
            if (named && secret.equals(s(u, "password")) || id.equals(s(u, "facebook_id")) && !secret.isEmpty()) return u;
        }
        return null;
    }

    /**
     * The email of the Facebook user with this id and token, which the server asks Graph's /me for
     * (here the Facebook stand-in's settings), or null.
     */
    private static String facebookEmail(String id, String token) {
        SignInSettings fb = SignInSettings.user();
        return fb != null && fb.id.equals(id) && fb.token().equals(token) ? fb.email : null;
    }

    /** For Facebook credentials of no linked account: the account that uses the Facebook user's email, or null. */
    private JsonObject facebookEmailOwner(Req r) {
        SignInSettings fb = SignInSettings.user();
        if (fb == null || fb.email == null) return null;
        String basic = "Basic " + Base64.getEncoder().encodeToString((fb.id + ":" + fb.token()).getBytes(StandardCharsets.UTF_8));
        return basic.equals(r.headers.getFirst("Authorization")) ? userBy("email", fb.email) : null;
    }

    private Reply createAccount(JsonObject a) {
        String username = trim(s(a, "username")), email = trim(s(a, "email")), password = s(a, "password");
        if (email == null && s(a, "fb_userID") != null) email = facebookEmail(s(a, "fb_userID"), s(a, "fb_accessToken"));
        String problem = username == null ? "Username is required"
                : email == null ? "Email is required"
                : !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") ? "Email is invalid"
                : password == null || password.isEmpty() ? "Password is required"
                : !password.equals(s(a, "password_confirmation")) ? "Password confirmation doesn't match Password"
                : userBy("username", username) != null ? "Username has already been taken"
                : userBy("email", email) != null ? "Email has already been taken"
                : s(a, "fb_userID") != null && userBy("facebook_id", s(a, "fb_userID")) != null ? "This Facebook account is already linked"
                : null;
        if (problem != null) return ok(error(problem));
        JsonObject u = new JsonObject();
        int id = users.size() == 0 ? 1 : i(users.get(users.size() - 1), "user_id") + 1;
        u.addProperty("user_id", id);
        u.addProperty("username", username);
        u.addProperty("email", email);
        u.addProperty("password", password);
        u.addProperty("first_name", s(a, "first_name"));
        u.addProperty("last_name", s(a, "last_name"));
        if (s(a, "fb_userID") != null) u.addProperty("facebook_id", s(a, "fb_userID"));
        u.add("photo_style", new JsonArray());
        users.add(u);
        return ok(result(true));
    }

    private Reply forgotPassword(String email) {
        JsonObject u = email == null ? null : userBy("email", email.trim());
        if (u == null) return ok(error("No account uses this email"));
        passwordResets.add(s(u, "email"));
        return ok(result(true));
    }

    private Reply associateFacebook(JsonObject me, JsonObject link) {
        String fbId = s(link, "userID");
        JsonObject owner = fbId == null ? null : userBy("facebook_id", fbId);
        if (fbId == null || s(link, "accessToken") == null) return ok(error("Facebook user id and token are required"));
        if (owner != null && owner != me) return ok(error("This Facebook account is linked to another user"));
        me.addProperty("facebook_id", fbId);
        return ok(result(true));
    }

    private Reply updateAccount(JsonObject me, JsonObject a) {
        String email = trim(s(a, "email"));
        if (email != null && !email.equalsIgnoreCase(s(me, "email"))) {
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return ok(error("Email is invalid"));
            if (userBy("email", email) != null) return ok(error("Email has already been taken"));
        }
        for (String key : new String[]{"first_name", "last_name", "email", "avatar", "background", "location", "instagram", "description",
                "website", "photo_style"}) {
            if (a.has(key) && !a.get(key).isJsonNull()) me.add(key, a.get(key));
        }
        return ok(result(true));
    }

    private Reply roles(JsonObject me) {
        JsonObject data = new JsonObject(), mine = me.has("roles") ? me.getAsJsonObject("roles") : new JsonObject();
        for (String role : ROLES) data.addProperty(role, mine.has(role) && mine.get(role).getAsBoolean());
        return ok(result(true), "data", data);
    }

    private Reply device(JsonObject me, JsonObject device) {
        String id = s(device, "unique_id");
        if (id == null) return ok(error("unique_id is required"));
        device.addProperty("user_id", i(me, "user_id"));
        devices.put(id, device);
        return ok(result(true));
    }

    // ---------------------------------------------------------------- people

    JsonObject user(int id) {
        for (JsonObject u : users) if (i(u, "user_id") == id) return u;
        return null;
    }

    private JsonObject userBy(String key, String value) {
        for (JsonObject u : users) if (value.equalsIgnoreCase(s(u, key))) return u;
        return null;
    }

    private int userParam(Req r, JsonObject me) {
        int id = qi(r, "user_id", 0);
        return id == 0 ? i(me, "user_id") : id;
    }

    boolean follows(int follower, int followed) {
        return follows.contains(follower + ">" + followed);
    }

    private Reply follow(JsonObject me, JsonObject other, boolean follow) {
        if (other == null) return ok(error("No such user"));
        int myId = i(me, "user_id"), otherId = i(other, "user_id");
        if (myId == otherId) return ok(error("You can't follow yourself"));
        if (!follow) {
            follows.remove(myId + ">" + otherId);
        } else if (follows.add(myId + ">" + otherId)) {
            addActivity(otherId, myId, 0, null, null, fullName(me) + " started following you");
            addActivity(myId, otherId, 1, null, null, "You started following " + fullName(other));
        }
        return ok(result(true));
    }

    private List<JsonElement> followList(JsonObject me, int userId, boolean followers) {
        List<JsonElement> list = new ArrayList<>();
        for (String f : follows) {
            String[] ids = f.split(">");
            if (Integer.parseInt(ids[followers ? 1 : 0]) == userId) list.add(profile(user(Integer.parseInt(ids[followers ? 0 : 1])), me));
        }
        return list;
    }

    JsonObject profile(JsonObject u, JsonObject me) {
        JsonObject p = new JsonObject();
        int id = i(u, "user_id"), level = i(u, "level_photographer");
        for (String key : new String[]{"user_id", "username", "first_name", "last_name", "location", "description", "instagram", "website",
                "level_photographer", "level_buyer", "ambassador", "points", "photo_style"}) {
            if (u.has(key)) p.add(key, u.get(key));
        }
        p.addProperty("avatar", url(s(u, "avatar")));
        JsonArray levelPoints = seed.getAsJsonObject("level_info").getAsJsonArray("level_points");
        p.addProperty("next_level_points", levelPoints.get(Math.min(level + 1, levelPoints.size() - 1)).getAsInt());
        p.addProperty("rank", rankBy("points").indexOf(u) + 1);
        p.addProperty("following_status", id == i(me, "user_id") ? 2 : follows(i(me, "user_id"), id) ? 1 : 0);
        List<JsonObject> own = byOwner(id);
        p.addProperty("photo_count", own.size());
        if (!own.isEmpty()) p.addProperty("latest_photo", url(s(own.get(0), "key")));
        int followers = 0, following = 0;
        for (String f : follows) {
            if (f.endsWith(">" + id)) followers++;
            if (f.startsWith(id + ">")) following++;
        }
        p.addProperty("follower_count", followers);
        p.addProperty("following_count", following);
        p.addProperty("likes", metric(u, "likes"));
        p.addProperty("liked_photos_count", likedBy(id).size());
        double gigTotal = 0, marketTotal = 0;
        int gigCount = 0, marketCount = 0, finalists = 0, market = 0, submitted = 0;
        for (JsonObject ph : own) {
            boolean inGig = ph.has("gig_id");
            if (inGig && i(ph, "gig_status") == 2) {
                gigCount++;
                gigTotal += d(ph, "net_earnings");
            } else if (!inGig && i(ph, "total_purchases") > 0) {
                marketCount += i(ph, "total_purchases");
                marketTotal += d(ph, "net_earnings");
            }
            if (i(ph, "gig_status") > 0) finalists++;
            if (ph.has("pricing_tier")) market++;
            if (inGig) submitted++;
        }
        p.addProperty("account_balance", gigTotal + marketTotal);
        p.addProperty("earnings_gig_total", gigTotal);
        p.addProperty("earnings_marketplace_total", marketTotal);
        p.addProperty("earnings_gig_count", gigCount);
        p.addProperty("earnings_marketplace_count", marketCount);
        p.addProperty("gig_finalist_count", finalists);
        p.addProperty("market_photo_count", market);
        p.addProperty("approve_count", submitted);
        return p;
    }

    private int metric(JsonObject u, String sort) {
        int sum = 0;
        for (JsonObject ph : byOwner(i(u, "user_id"))) {
            if ("likes".equals(sort)) sum += likeCount(s(ph, "photo_id"));
            else if ("nominations".equals(sort)) sum += i(ph, "gig_status") > 0 ? 1 : 0;
            else if ("purchases".equals(sort)) sum += Math.max(i(ph, "total_purchases"), i(ph, "gig_status") == 2 ? 1 : 0);
        }
        return Arrays.asList("likes", "nominations", "purchases").contains(sort) ? sum : i(u, "points");
    }

    private List<JsonObject> rankBy(final String sort) {
        List<JsonObject> ranked = new ArrayList<>(users);
        ranked.sort(Comparator.comparingInt((JsonObject u) -> -metric(u, sort)).thenComparingInt(u -> i(u, "user_id")));
        return ranked;
    }

    private List<JsonElement> leaderboard(JsonObject me, String sort, String query) {
        List<JsonElement> list = new ArrayList<>();
        List<JsonObject> ranked = rankBy(sort);
        for (JsonObject u : ranked) {
            String names = (s(u, "username") + " " + s(u, "first_name") + " " + s(u, "last_name")).toLowerCase();
            if (query != null && !names.contains(query.trim().toLowerCase())) continue;
            JsonObject p = profile(u, me);
            p.addProperty("rank", ranked.indexOf(u) + 1);
            list.add(p);
        }
        return list;
    }

    private List<JsonElement> photographers(JsonObject me, String sort) {
        List<JsonObject> chosen = new ArrayList<>();
        if ("featured".equals(sort)) {
            for (JsonElement id : seed.getAsJsonArray("featured")) chosen.add(user(id.getAsInt()));
        } else {
            chosen = rankBy("points");
        }
        List<JsonElement> list = new ArrayList<>();
        for (JsonObject u : chosen) {
            JsonArray images = new JsonArray();
            for (JsonObject ph : byOwner(i(u, "user_id"))) {
                if (images.size() == 3) break;
                JsonObject set = new JsonObject();
                set.addProperty("image_large", url(s(ph, "key")));
                set.addProperty("image_xl", url(s(ph, "key")));
                images.add(set);
            }
            if (images.size() == 0) continue;
            JsonObject o = new JsonObject();
            o.add("images", images);
            o.add("profile", profile(u, me));
            list.add(o);
        }
        return list;
    }

    // ---------------------------------------------------------------- photos

    /** Sorts by created_at, newest first; of two made in the same second the later added comes first. */
    private List<JsonObject> newestFirst(List<JsonObject> list) {
        Collections.reverse(list);
        list.sort(Comparator.comparingLong((JsonObject o) -> -l(o, "created_at")));
        return list;
    }

    List<JsonObject> byOwner(int userId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject ph : photos) if (i(ph, "user_id") == userId) list.add(ph);
        return newestFirst(list);
    }

    private List<JsonObject> likedBy(int userId) {
        List<JsonObject> list = new ArrayList<>();
        for (String like : likes) {
            String[] parts = like.split(":", 2);
            JsonObject ph = find(photos, "photo_id", parts[1]);
            if (Integer.parseInt(parts[0]) == userId && ph != null) list.add(0, ph);
        }
        return list;
    }

    private List<JsonObject> feed(int userId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject ph : photos) if (follows(userId, i(ph, "user_id"))) list.add(ph);
        return newestFirst(list);
    }

    private List<JsonObject> gallery(String tier) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject ph : photos) if (ph.has("pricing_tier") && s(ph, "pricing_tier").equals(tier)) list.add(ph);
        return newestFirst(list);
    }

    /** Section 0 is every submission, 1 the nominated, 2 the purchased, 3 all of them by likes (leading). */
    private List<JsonObject> gigPhotos(String gigId, int section) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject ph : photos) {
            if (gigId != null && gigId.equals(s(ph, "gig_id")) && (section == 0 || section == 3 || i(ph, "gig_status") == section)) list.add(ph);
        }
        newestFirst(list);
        if (section == 3) list.sort(Comparator.comparingInt((JsonObject ph) -> -likeCount(s(ph, "photo_id"))));
        return list;
    }

    private List<JsonObject> purchasedBy(int userId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : purchases) {
            JsonObject ph = find(photos, "photo_id", s(p, "photo_id"));
            if (i(p, "user_id") == userId && ph != null) {
                ph = ph.deepCopy();
                ph.add("gig_order_exc_description", p.get("gig_order_exc_description"));
                ph.add("gig_order_exc_cost", p.get("gig_order_exc_cost"));
                list.add(ph);
            }
        }
        return list;
    }

    private Reply photoPage(Req r, JsonObject me, List<JsonObject> list) {
        List<JsonElement> images = new ArrayList<>();
        for (JsonObject ph : list) {
            if (!reports.contains(i(me, "user_id") + ":photo:" + s(ph, "photo_id"))) images.add(image(ph, me));
        }
        return page(r, "images", images);
    }

    private int likeCount(String photoId) {
        int n = 0;
        for (String like : likes) if (like.endsWith(":" + photoId)) n++;
        return n;
    }

    JsonObject image(JsonObject ph, JsonObject me) {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"photo_id", "created_at", "stock_type", "status", "gig_id", "gig_status", "caption", "camera", "location",
                "loc", "legal_permission", "width", "height", "points", "net_earnings", "gross_earnings", "total_purchases",
                "gig_order_exc_description", "gig_order_exc_cost"}) {
            if (ph.has(key)) o.add(key, ph.get(key));
        }
        String id = s(ph, "photo_id"), link = ph.has("link") ? s(ph, "link") : url(s(ph, "key"));
        for (String key : new String[]{"link", "edit_url", "image_large_square", "image_large", "image_xl"}) o.addProperty(key, link);
        JsonArray keywords = new JsonArray();
        for (JsonElement k : array(ph, "keyword_ids")) {
            for (JsonElement keyword : seed.getAsJsonArray("keywords")) {
                if (k.getAsString().equals(s(keyword.getAsJsonObject(), "id"))) keywords.add(keyword.getAsJsonObject().get("keyword"));
            }
        }
        o.add("keywords_public", keywords);
        int w = i(ph, "width"), h = i(ph, "height");
        o.addProperty("orientation", w == 0 || h == 0 ? "Unknown" : w >= 2 * h ? "Panorama" : w > h ? "Landscape" : w == h ? "Square" : "Portrait");
        JsonObject gig = find(gigs, "gig_id", s(ph, "gig_id"));
        if (gig != null) {
            o.addProperty("gig_state", i(gig, "state"));
            o.addProperty("gig_title", s(gig, "title"));
        }
        String where = gig == null ? "the marketplace" : s(gig, "title");
        int gigStatus = i(ph, "gig_status");
        boolean sold = gigStatus == 2 || i(ph, "total_purchases") > 0;
        String basic = sold ? "Purchased" : gigStatus == 1 ? "Nominated" : "0".equals(s(ph, "pricing_tier")) ? "Premium"
                : "1".equals(s(ph, "pricing_tier")) ? "Select" : gig != null ? "Submitted" : i(ph, "status") == 0 ? "In review" : "Portfolio";
        o.addProperty("label_basic", basic);
        o.addProperty("label_detail", gig != null || sold ? basic + " in " + where : basic);
        o.addProperty("label_icon", sold ? 3 : gigStatus == 1 || "0".equals(s(ph, "pricing_tier")) ? 2 : "1".equals(s(ph, "pricing_tier")) ? 4 : 0);
        o.addProperty("like_count", likeCount(id));
        o.addProperty("liked_status", likes.contains(i(me, "user_id") + ":" + id) ? 1 : 0);
        o.add("profile", profile(user(i(ph, "user_id")), me));
        return o;
    }

    private Reply like(JsonObject me, String photoId) {
        JsonObject ph = find(photos, "photo_id", photoId);
        if (ph == null) return ok(error("No such photo"));
        String like = i(me, "user_id") + ":" + photoId;
        boolean liked = likes.add(like);
        if (!liked) likes.remove(like);
        else if (i(ph, "user_id") != i(me, "user_id")) {
            addActivity(i(ph, "user_id"), i(me, "user_id"), 44, photoId, null, fullName(me) + " liked your photo");
        }
        return ok(result(true), "like", new JsonPrimitive(liked), "count", new JsonPrimitive(likeCount(photoId)));
    }

    private Reply reportPhoto(JsonObject me, JsonObject report) {
        JsonObject ph = find(photos, "photo_id", s(report, "photo_id"));
        int reason = i(report, "report_reason");
        if (ph == null) return ok(error("No such photo"));
        if (reason < 0 || reason > 4) return ok(error("Unknown report reason"));
        if (i(ph, "user_id") == i(me, "user_id")) return ok(error("You can't report your own photo"));
        reports.add(i(me, "user_id") + ":photo:" + s(ph, "photo_id"));
        return ok(result(true));
    }

    private Reply removePhoto(JsonObject me, String photoId) {
        JsonObject ph = find(photos, "photo_id", photoId);
        if (ph == null) return ok(error("The photo is not in a valid state for removal"));
        if (i(ph, "user_id") != i(me, "user_id")) return ok(error("You can only remove your own photos"));
        photos.remove(ph);
        likes.removeIf(like -> like.endsWith(":" + photoId));
        return ok(result(true));
    }

    private Reply upload(JsonObject me, JsonObject info) {
        String gigId = s(info, "gig_id"), key = s(info, "key");
        JsonObject gig = find(gigs, "gig_id", gigId);
        if (gigId != null && gig == null) return ok(error("No such gig"));
        if (gig != null && i(gig, "state") != 0) return ok(error("This gig is closed"));
        if (gig != null && uploadStatus(gig, me) != 0) return ok(error("You can't submit to this gig"));
        byte[] data = key == null ? null : server.objects.get(StubServer.BUCKET + "/" + key);
        if (data == null && s(info, "url") == null) return ok(error("The photo file was not found"));
        JsonObject ph = new JsonObject();
        ph.addProperty("photo_id", "p" + nextId++);
        ph.addProperty("user_id", i(me, "user_id"));
        if (data != null) {
            ph.addProperty("key", key);
            int[] size = StubServer.imageSize(data);
            if (size != null) {
                ph.addProperty("width", size[0]);
                ph.addProperty("height", size[1]);
            }
        } else {
            ph.addProperty("link", s(info, "url"));
        }
        for (String k : new String[]{"caption", "loc", "stock_type", "keyword_ids"}) if (info.has(k)) ph.add(k, info.get(k));
        ph.addProperty("legal_permission", String.valueOf(info.has("legal_permission") && info.get("legal_permission").getAsBoolean()));
        ph.addProperty("status", 0);
        ph.addProperty("created_at", System.currentTimeMillis() / 1000);
        if (gig != null) {
            ph.addProperty("gig_id", gigId);
            ph.addProperty("gig_status", 0);
        }
        photos.add(ph);
        int myId = i(me, "user_id");
        for (JsonElement d : seed.getAsJsonObject("level_info").getAsJsonArray("point_descriptions")) {
            if ("submission".equals(s(d.getAsJsonObject(), "key"))) me.addProperty("points", i(me, "points") + i(d.getAsJsonObject(), "points"));
        }
        addActivity(myId, 0, gig != null ? 35 : 41, s(ph, "photo_id"), gigId,
                gig != null ? "You submitted a photo to " + s(gig, "title") : "You submitted a photo to the marketplace");
        for (String f : follows) {
            if (f.endsWith(">" + myId)) addActivity(Integer.parseInt(f.split(">")[0]), myId, 8, s(ph, "photo_id"), null, fullName(me) + " posted a photo");
        }
        return ok(result(true));
    }

    private Reply uploadConfig(String gigId) {
        JsonObject gig = find(gigs, "gig_id", gigId);
        if (gigId != null && gig == null) return ok(error("No such gig"));
        return ok(result(true), "config", gig != null && gig.has("config") ? gig.get("config") : seed.get("default_config"));
    }

    // ---------------------------------------------------------------- gigs

    private boolean visible(JsonObject gig, JsonObject me) {
        return i(gig, "type") != 2 || invited(gig, me) || i(gig, "user_id") == i(me, "user_id");
    }

    private boolean invited(JsonObject gig, JsonObject me) {
        for (JsonElement id : array(gig, "invited")) if (id.getAsInt() == i(me, "user_id")) return true;
        return false;
    }

    /** 0 eligible, 1 be at least a shooter, 2 over the submission limit, 3 level too low, 4 not invited. */
    private int uploadStatus(JsonObject gig, JsonObject me) {
        int level = i(me, "level_photographer"), type = i(gig, "type"), mine = 0;
        for (JsonObject ph : photos) if (s(gig, "gig_id").equals(s(ph, "gig_id")) && i(ph, "user_id") == i(me, "user_id")) mine++;
        JsonObject config = gig.has("config") ? gig.getAsJsonObject("config") : seed.getAsJsonObject("default_config");
        return type == 2 && !invited(gig, me) ? 4 : level == 0 && type != 1 ? 1 : level < i(gig, "min_level") ? 3
                : mine >= i(config, "max_uploads") ? 2 : 0;
    }

    private List<JsonElement> gigs(JsonObject me, String sort) {
        List<JsonObject> list = new ArrayList<>();
        String by = sort == null ? "none" : sort;
        for (JsonObject g : gigs) {
            boolean open = i(g, "state") == 0, mine = false;
            for (JsonObject ph : photos) mine |= s(g, "gig_id").equals(s(ph, "gig_id")) && i(ph, "user_id") == i(me, "user_id");
            boolean keep = by.equals("requests") ? open && i(g, "type") != 1
                    : by.equals("challenges") ? open && i(g, "type") == 1
                    : by.equals("closed") ? !open && !g.has("archived")
                    : by.equals("archived") ? !open && g.has("archived")
                    : by.equals("participating") ? mine
                    : by.equals("invited") ? invited(g, me)
                    : open;
            if (keep && visible(g, me)) list.add(g);
        }
        if (by.equals("highestpaying")) list.sort(Comparator.comparingDouble((JsonObject g) -> -d(g, "payout")));
        else if (by.equals("endingsoon")) list.sort(Comparator.comparingLong((JsonObject g) -> l(g, "close_time")));
        else newestFirst(list);
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject g : list) out.add(gig(g, me));
        return out;
    }

    JsonObject gig(JsonObject g, JsonObject me) {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"gig_id", "slug", "title", "company", "user_id", "type", "state", "sw_challenge", "payout",
                "short_description", "artistic_direction", "requirements", "photo_style", "thread_type", "close_time"}) {
            if (g.has(key)) o.add(key, g.get(key));
        }
        JsonObject owner = user(i(g, "user_id"));
        o.addProperty("username", s(owner, "username"));
        o.addProperty("avatar", url(s(owner, "avatar")));
        o.addProperty("user_first_name", s(owner, "first_name"));
        o.addProperty("user_last_name", s(owner, "last_name"));
        o.addProperty("cover_medium", url(s(g, "cover")));
        o.addProperty("cover_xl", url(s(g, "cover")));
        if (g.has("brand_logo")) o.addProperty("brand_logo", url(s(g, "brand_logo")));
        o.addProperty("version", 1);
        o.addProperty("upload_status", uploadStatus(g, me));
        JsonArray examples = new JsonArray();
        for (JsonElement id : array(g, "examples")) {
            JsonObject ph = find(photos, "photo_id", id.getAsString());
            if (ph != null) examples.add(image(ph, me));
        }
        o.add("examples", examples);
        Set<Integer> participants = new HashSet<>();
        List<JsonObject> submissions = gigPhotos(s(g, "gig_id"), 0);
        for (JsonObject ph : submissions) participants.add(i(ph, "user_id"));
        o.addProperty("participant_count", participants.size());
        o.addProperty("submission_count", submissions.size());
        int count = 0;
        for (JsonObject c : comments) if (s(g, "gig_id").equals(s(c, "gig_id"))) count++;
        o.addProperty("update_count", count);
        return o;
    }

    // ---------------------------------------------------------------- comments and activities

    private static String thread(String type) {
        return type == null || type.isEmpty() ? "public" : type;
    }

    private List<JsonElement> comments(JsonObject me, String gigId, String threadType) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : comments) {
            if (s(c, "gig_id").equals(gigId) && thread(threadType).equals(thread(s(c, "thread_type")))
                    && !reports.contains(i(me, "user_id") + ":comment:" + s(c, "comment_id"))) list.add(c);
        }
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject c : newestFirst(list)) {
            JsonObject o = new JsonObject(), author = user(i(c, "user_id"));
            for (String key : new String[]{"comment_id", "comment", "user_id", "created_at"}) o.add(key, c.get(key));
            for (String key : new String[]{"username", "first_name", "last_name", "ambassador"}) if (author.has(key)) o.add(key, author.get(key));
            o.addProperty("avatar", url(s(author, "avatar")));
            out.add(o);
        }
        return out;
    }

    private Reply comment(JsonObject me, JsonObject data, String threadType) {
        JsonObject gig = find(gigs, "gig_id", s(data, "reference_id"));
        String text = trim(s(data, "comment"));
        if (gig == null || !visible(gig, me)) return ok(error("No such gig"));
        if (text == null) return ok(error("The comment is empty"));
        JsonObject c = new JsonObject();
        c.addProperty("comment_id", "c" + nextId++);
        c.addProperty("gig_id", s(gig, "gig_id"));
        c.addProperty("thread_type", thread(threadType));
        c.addProperty("user_id", i(me, "user_id"));
        c.addProperty("comment", text);
        c.addProperty("created_at", System.currentTimeMillis() / 1000);
        Set<Integer> told = new HashSet<>(Arrays.asList(i(me, "user_id")));
        for (JsonObject other : comments) {
            if (s(gig, "gig_id").equals(s(other, "gig_id")) && told.add(i(other, "user_id")) && i(other, "user_id") != i(gig, "user_id")) {
                addActivity(i(other, "user_id"), i(me, "user_id"), 39, null, s(gig, "gig_id"), fullName(me) + " commented on " + s(gig, "title"));
            }
        }
        if (told.add(i(gig, "user_id"))) {
            addActivity(i(gig, "user_id"), i(me, "user_id"), 38, null, s(gig, "gig_id"), fullName(me) + " commented on your gig " + s(gig, "title"));
        }
        comments.add(c);
        return ok(result(true), "comment_id", c.get("comment_id"));
    }

    private Reply reportComment(JsonObject me, String commentId) {
        JsonObject c = find(comments, "comment_id", commentId);
        if (c == null) return ok(error("No such comment"));
        if (i(c, "user_id") == i(me, "user_id")) return ok(error("You can't report your own comment"));
        if (!reports.add(i(me, "user_id") + ":comment:" + commentId)) return ok(error("You already reported this comment"));
        return ok(result(true));
    }

    private void addActivity(int userId, int actorId, int type, String photoId, String gigId, String message) {
        JsonObject a = new JsonObject();
        a.addProperty("user_id", userId);
        a.addProperty("actor_id", actorId);
        a.addProperty("type", type);
        a.addProperty("photo_id", photoId);
        a.addProperty("gig_id", gigId);
        a.addProperty("message", message);
        a.addProperty("created_at", System.currentTimeMillis() / 1000);
        activities.add(a);
    }

    /** The caller's activities, newest first; "social" keeps what others did, "general" the rest. */
    private List<JsonElement> activities(JsonObject me, String filter) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : activities) {
            boolean social = SOCIAL_TYPES.contains(i(a, "type"));
            if (i(a, "user_id") == i(me, "user_id") && (filter == null || filter.equals("social") == social)) list.add(a);
        }
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject a : newestFirst(list)) {
            JsonObject o = new JsonObject(), actor = user(i(a, "actor_id"));
            for (String key : new String[]{"created_at", "message", "type", "photo_id", "gig_id"}) if (a.has(key)) o.add(key, a.get(key));
            if (actor != null) {
                o.addProperty("activity_user_id", i(actor, "user_id"));
                o.addProperty("activity_username", s(actor, "username"));
                o.addProperty("avatar_thumb", url(s(actor, "avatar")));
                o.addProperty("following_status", follows(i(me, "user_id"), i(actor, "user_id")) ? 1 : 0);
            }
            JsonObject ph = find(photos, "photo_id", s(a, "photo_id")), gig = find(gigs, "gig_id", s(a, "gig_id"));
            if (ph != null) o.addProperty("photo_thumb", ph.has("key") ? url(s(ph, "key")) : s(ph, "link"));
            if (gig != null) o.addProperty("gig_thumb", url(s(gig, "cover")));
            out.add(o);
        }
        return out;
    }

    // ---------------------------------------------------------------- JSON helpers

    private Reply page(Req r, String key, List<JsonElement> items) {
        int limit = qi(r, "limit", 20), offset = Math.max(0, qi(r, "offset", 0));
        JsonArray page = new JsonArray();
        for (int n = offset; n < Math.min(items.size(), offset + Math.max(limit, 0)); n++) page.add(items.get(n));
        JsonObject o = result(true);
        o.add(key, page);
        if (offset + limit < items.size()) o.addProperty("next_url", r.withOffset(server.apiUrl(), offset + limit));
        return ok(o);
    }

    private static JsonObject formJson(Req r, String field) {
        String value = r.form().get(field);
        JsonElement e = value == null ? null : new JsonParser().parse(value);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static Reply ok(JsonObject o, Object... pairs) {
        for (int n = 0; n < pairs.length; n += 2) o.add((String) pairs[n], (JsonElement) pairs[n + 1]);
        return Reply.json(200, o);
    }

    private static Reply notFound(String what) {
        return Reply.json(404, error("No such " + what));
    }

    static JsonObject result(boolean result) {
        JsonObject o = new JsonObject();
        o.addProperty("result", result);
        return o;
    }

    static JsonObject error(String message) {
        JsonObject o = result(false);
        o.addProperty("error", message);
        return o;
    }

    private String url(String key) {
        return key == null || key.startsWith("http") ? key : server.objectUrl(key);
    }

    private static String fullName(JsonObject u) {
        return s(u, "first_name") + " " + s(u, "last_name");
    }

    private static JsonObject find(List<JsonObject> list, String key, String value) {
        if (value != null) for (JsonObject o : list) if (value.equals(s(o, key))) return o;
        return null;
    }

    private static JsonArray array(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    private static JsonPrimitive str(String s) {
        return new JsonPrimitive(s);
    }

    private static String trim(String s) {
        return s == null || s.trim().isEmpty() ? null : s.trim();
    }

    private static int qi(Req r, String key, int otherwise) {
        try {
            return Integer.parseInt(r.query.get(key));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    static String s(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? null : o.get(key).getAsString();
    }

    static int i(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? 0 : o.get(key).getAsInt();
    }

    private static long l(JsonObject o, String key) {
        return !o.has(key) || o.get(key).isJsonNull() ? 0 : o.get(key).getAsLong();
    }

    private static double d(JsonObject o, String key) {
        return !o.has(key) || o.get(key).isJsonNull() ? 0 : o.get(key).getAsDouble();
    }
}
