/*
 * Stand-in for the app's own backend (the quiz/bid game server behind RestManager's base URL), which
 * can't be had here. It runs on the JDK's HTTP server and answers every call of RestApiInterface that
 * the app makes, plus the two Cashfree UPI calls of GooglePayActivity. Every answer is computed from
 * the data file /standin/backend/data.json (loaded fresh for each server) and the requests seen since.
 * There is no SMS here: OTP messages go to an outbox, which is printed and can be read by tests.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Answers the app's form-encoded or multipart POSTs, and GETs for images and cashgrams, over the
 * JDK HTTP server. Each call is passed from handle to answer to call, which hands it to one method
 * per call name. All state lives in the db JsonObject loaded from data.json, whose time offsets
 * the constructor turns into absolute times, and in the in-memory maps of tokens, pending OTPs,
 * uploads and orders. answer is synchronized, so calls are handled one at a time and share host
 * and images, which links uses to turn file names into URLs. Calls outside OPEN need an Auth
 * header holding a token from login, and refill tops up that user's coins before each one.
 */
public class StandInServer {

    /** Calls sent before login, with an empty Auth header. */
    private static final Set<String> OPEN = Set.of("login", "registration", "verify_otp", "resend_otp",
            "forget_password", "forget_password_otp_verify");
    /** Fields holding a file name of this server; they go out as full URLs under /images/. */
    private static final Set<String> LINKS = Set.of("u_image", "image_path", "quiz_image", "quiz_video",
            "quiz_sponsered_logo", "bid_image", "bid_video", "bid_sponsered_logo", "flash_image", "flash_video",
            "flash_sponsered_logo", "ad_video", "v_logo", "vendor_image", "coupon_image");
    /** Server-only fields of quizzes, bids and flashes. */
    private static final List<String> HIDDEN = List.of("questions", "contest", "joined", "max_chances", "registered", "poles");
    private static final List<String> USER_KEYS = List.of("u_id", "u_ref_id", "u_name", "u_mobile", "u_email", "u_dob",
            "u_status", "u_referral_code", "u_image", "u_coin", "u_coin_limit", "u_points", "u_money", "w_money");

    private final HttpServer server;
    private final JsonObject db;
    private final JsonObject settings;
    private final Map<String, String> tokens = new HashMap<>();        // token -> u_ref_id
    private final Map<String, JsonObject> pending = new HashMap<>();   // mobile -> {kind, code, u}
    private final Map<String, byte[]> uploads = new HashMap<>();       // file name -> bytes
    private final Map<String, JsonObject> orders = new HashMap<>();    // Cashfree orderId -> order
    private final List<String> outbox = Collections.synchronizedList(new ArrayList<>());
    private final Random random = new Random();
    private final AtomicInteger open = new AtomicInteger();
    private volatile long lastRequestEnd;
    /** "http://<Host of the current request>/images/". */
    private String images;
    private String host;

    private StandInServer(int port) throws IOException {
        try (Reader reader = new InputStreamReader(resource("data.json"), UTF_8)) {
            db = JsonParser.parseReader(reader).getAsJsonObject();
        }
        settings = db.getAsJsonObject("settings");
        long now = now();
        String[][] kinds = {{"quizzes", "quiz"}, {"bids", "bid"}, {"flashes", "flash"}};
        for (String[] kind : kinds) {
            for (JsonElement e : db.getAsJsonArray(kind[0])) {
                JsonObject ev = e.getAsJsonObject();
                long start = now + ev.remove("start_offset").getAsLong();
                long end = now + ev.remove("end_offset").getAsLong();
                ev.addProperty(kind[1] + "_start_time_in_sec", String.valueOf(start));
                ev.addProperty(kind[1] + "_end_time_in_sec", String.valueOf(end));
                ev.addProperty(kind[1] + "_start_time", date("dd MMM yyyy, hh:mm a", start));
            }
        }
        for (JsonElement e : db.getAsJsonArray("bid_entries")) {
            JsonObject entry = e.getAsJsonObject();
            entry.addProperty("at", now + entry.remove("at_offset").getAsLong());
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server with fresh state from data.json; port 0 takes a free port. */
    public static StandInServer start(int port) {
        try {
            return new StandInServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/api1/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Every OTP (and reset password) message sent, oldest first, e.g. "OTP 1234 to 9876543210". */
    public List<String> outbox() {
        return new ArrayList<>(outbox);
    }

    /** The last OTP sent to this mobile, or null. */
    public String lastOtp(String mobile) {
        List<String> sent = outbox();
        for (int i = sent.size() - 1; i >= 0; i--) {
            String[] parts = sent.get(i).split(" ");
            if (parts[0].equals("OTP") && parts[3].equals(mobile)) {
                return parts[1];
            }
        }
        return null;
    }

    /** How long no request has been open, in milliseconds (0 while one is); tests wait on it. */
    public long quietMillis() {
        return open.get() > 0 ? 0 : System.currentTimeMillis() - lastRequestEnd;
    }

    public static void main(String[] args) {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in backend running at " + server.baseUrl());
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        open.incrementAndGet();
        try {
            String path = ex.getRequestURI().getPath();
            if (ex.getRequestMethod().equals("GET") && path.startsWith("/images/")) {
                String name = path.substring(8);
                byte[] bytes = uploads.get(name);
                if (bytes == null && !name.contains("/") && !name.contains("..")) {
                    InputStream in = resource("images/" + name);
                    bytes = in == null ? null : in.readAllBytes();
                }
                if (bytes == null) {
                    send(ex, 404, "text/plain", ("No image " + name).getBytes(UTF_8));
                } else {
                    send(ex, 200, name.endsWith(".mp4") ? "video/mp4" : name.endsWith(".jpg") ? "image/jpeg" : "image/png", bytes);
                }
                return;
            }
            if (ex.getRequestMethod().equals("GET") && path.startsWith("/cashgram/")) {
                JsonObject gram = find("cashgrams", "id", path.substring(10));
                String text = gram == null ? "No such cashgram" : "Cashgram " + s(gram, "id") + ": Rs " + s(gram, "amount")
                        + " for " + s(gram, "name") + ", to be received by UPI or bank transfer.";
                send(ex, gram == null ? 404 : 200, "text/html; charset=utf-8", ("<html><body><p>" + text + "</p></body></html>").getBytes(UTF_8));
                return;
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            JsonObject reply;
            try {
                reply = answer(path, ex.getRequestHeaders(), body);
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply = reply(false, 500, "Server error: " + e);
            }
            send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(UTF_8));
        } finally {
            ex.close();
            lastRequestEnd = System.currentTimeMillis();
            open.decrementAndGet();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    private synchronized JsonObject answer(String path, Headers headers, byte[] body) {
        host = headers.getFirst("Host") == null ? "127.0.0.1:" + port() : headers.getFirst("Host");
        images = "http://" + host + "/images/";
        Map<String, String> p = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        String type = headers.getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            multipart(type, body, p, files);
        } else {
            for (String pair : new String(body, UTF_8).split("&")) {
                int i = pair.indexOf('=');
                if (!pair.isEmpty()) {
                    p.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), UTF_8));
                }
            }
        }
        if (path.startsWith("/api1/cashfree/")) {
            return cashfree(path.substring(15), p);
        }
        if (!path.startsWith("/api1/user/")) {
            return reply(false, 404, "Unknown call " + path);
        }
        String name = path.substring(11);
        JsonObject user = null;
        if (!OPEN.contains(name)) {
            String uref = tokens.get(String.valueOf(headers.getFirst("Auth")));
            user = uref == null ? null : find("users", "u_ref_id", uref);
            if (user == null) {
                return reply(false, 401, "Your session has expired. Please login again");
            }
            refill(user);
        }
        JsonObject reply = call(name, p, files, user);
        links(reply);
        return reply;
    }

    /** Reads the text parts into p and the file parts into files (p then holds the file name). */
    private static void multipart(String type, byte[] body, Map<String, String> p, Map<String, byte[]> files) {
        String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + boundary))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(split < 0 ? "" : part.substring(0, split));
            if (!name.find()) {
                continue;
            }
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, split));
            if (file.find()) {
                p.put(name.group(1), file.group(1));
                files.put(name.group(1), content.getBytes(ISO_8859_1));
            } else {
                p.put(name.group(1), new String(content.getBytes(ISO_8859_1), UTF_8));
            }
        }
    }

    // ---------------------------------------------------------------- calls

    private JsonObject call(String name, Map<String, String> p, Map<String, byte[]> files, JsonObject u) {
        switch (name) {
            case "login": return login(p);
            case "registration": return register(p);
            case "verify_otp": return verifyOtp(p);
            case "resend_otp": return resendOtp(p);
            case "forget_password": return forgotPassword(p);
            case "forget_password_otp_verify": return resetPassword(p);
            case "update_profile": return updateProfile(u, p);
            case "update_profile_image": return uploadImage(u, p, files);
            case "update_fcm": return updateFcm(u, p);
            case "get_coin_point_money": return withUser(reply(true, 680, "Balances"), u);
            case "get_refill_coin_time": return refillTime(u);
            case "get_ad": return ad(u);
            case "user_played_complete_video": return adPlayed(u, p);
            case "get_survey_questions": return survey(u);
            case "store_survey_questions_ans": return storeSurvey(u, p);
            case "get_quiz": return shown("quizzes", "quiz", false, u, true, 390, "Next quizzes are coming soon");
            case "get_contest_quiz": return shown("quizzes", "quiz", true, u, true, 420, "No contests right now, new ones are coming soon");
            case "get_bid": return shown("bids", "bid", false, u, false, 382, "Stay tuned, next bids are coming soon");
            case "get_contest_bid": return shown("bids", "bid", true, u, false, 382, "No contest bids right now, new ones are coming soon");
            case "get_flash": return flash(u);
            case "register_for_flash": return registerFlash(u, p);
            case "check_quiz_started": return started(event("quizzes", "quiz", p.get("quiz_ref_id"), false), "quiz", u, 580, 582);
            case "check_contest_quiz_started": return started(event("quizzes", "quiz", p.get("quiz_ref_id"), true), "quiz", u, 580, 582);
            case "check_flash_started": return started(event("flashes", "flash", p.get("flash_ref_id"), null), "flash", u, 580, 582);
            case "check_bid_started": return started(event("bids", "bid", p.get("bid_ref_id"), false), "bid", u, 480, 483);
            case "check_contest_bid_started": return started(event("bids", "bid", p.get("bid_ref_id"), true), "bid", u, 480, 483);
            case "get_quiz_question": return questions(u, event("quizzes", "quiz", p.get("quiz_ref_id"), false), "quiz", p.get("category_id"));
            case "get_contest_quiz_question": return questions(u, event("quizzes", "quiz", p.get("quiz_ref_id"), true), "quiz", p.get("category_id"));
            case "get_flash_question": return questions(u, event("flashes", "flash", p.get("flash_ref_id"), null), "flash", "0");
            case "ans_quiz_question": return answers(u, p, "quizzes", "quiz", false, 562);
            case "ans_contest_quiz_question": return answers(u, p, "quizzes", "quiz", true, 562);
            case "ans_flash_question_answer": return answers(u, p, "flashes", "flash", null, 635);
            case "store_flash_pole_ans": return pole(u, p);
            case "get_quiz_coupon": return couponDiscount(event("quizzes", "quiz", p.get("quiz_ref_id"), true), "quiz_ref_id", p.get("code"));
            case "get_bid_coupon": return couponDiscount(event("bids", "bid", p.get("bid_ref_id"), true), "bid_ref_id", p.get("code"));
            case "join_contest_quiz": return join(u, event("quizzes", "quiz", p.get("quiz_ref_id"), true), "quiz", p.get("coupon_code"));
            case "join_contest_bid": return join(u, event("bids", "bid", p.get("bid_ref_id"), true), "bid", p.get("coupon_code"));
            case "bidding": return bid(u, p, false);
            case "bidding_contest": return bid(u, p, true);
            case "winners_of_quiz": return leaderboard(event("quizzes", "quiz", p.get("quiz_ref_id"), null), "quiz", 510);
            case "winners_of_flash": return leaderboard(event("flashes", "flash", p.get("flash_ref_id"), null), "flash", 640);
            case "winners_of_bid": return leaderboard(event("bids", "bid", p.get("bid_ref_id"), null), "bid", 530);
            case "winner_quizzes": return winners(u, p, "quizzes", "quiz", false, 510);
            case "winner_contest_quizzes": return winners(u, p, "quizzes", "quiz", true, 510);
            case "winner_bids": return winners(u, p, "bids", "bid", false, 530);
            case "winner_contest_bids": return winners(u, p, "bids", "bid", true, 530);
            case "winner_flashes": return winners(u, p, "flashes", "flash", false, 640);
            case "notifications": return notifications(u);
            case "vouchers_to_redeem": return vouchers();
            case "redeem": return redeemVoucher(u, p);
            case "store_rating_feedback": return feedback(u, p);
            case "vendor_area": return vendorArea(p);
            case "vendor": return vendor(u, p);
            case "get_vendor_survey": return vendorSurvey(p);
            case "store_survey_vendor_ans": return storeVendorSurvey(u, p);
            case "redeem_coupon": return redeemCoupon(u, p);
            case "request_amount_to_paytm": return paytm(u, p);
            case "wallet_history": return walletHistory(u, p);
            case "generate_token_cashfree": return cashfreeToken(u, p);
            case "add_money": return addMoney(u, p);
            case "createCashgram": return cashgram(u, p);
            default: return reply(false, 404, "Unknown call user/" + name);
        }
    }

    // ---------------------------------------------------------------- account

    private JsonObject login(Map<String, String> p) {
        JsonObject u = find("users", "u_mobile", p.getOrDefault("mobile", ""));
        if (u == null || !s(u, "password").equals(p.get("password"))) {
            return reply(false, 121, "Invalid mobile number or password");
        }
        if (!u.get("verified").getAsBoolean()) {
            return reply(false, 122, "Please verify your mobile number first");
        }
        refill(u);
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(token, s(u, "u_ref_id"));
        JsonObject r = withUser(reply(true, 120, "Welcome back, " + s(u, "u_name")), u);
        r.addProperty("token", token);
        return r;
    }

    private JsonObject register(Map<String, String> p) {
        String name = p.getOrDefault("name", "").trim();
        String mobile = p.getOrDefault("mobile", "").trim();
        if (name.isEmpty() || mobile.length() < 10 || p.getOrDefault("password", "").isEmpty()) {
            return reply(false, 101, "Please enter your name, a valid mobile number and a password");
        }
        JsonObject u = find("users", "u_mobile", mobile);
        if (u != null && u.get("verified").getAsBoolean()) {
            return reply(false, 101, "This mobile number is already registered. Please login");
        }
        String referral = p.getOrDefault("referral_code", "").trim();
        JsonObject referrer = referral.isEmpty() ? null : find("users", "u_referral_code", referral.toUpperCase(Locale.ROOT));
        if (!referral.isEmpty() && referrer == null) {
            return reply(true, 102, "The referral code " + referral + " is not valid. Check it or leave it empty");
        }
        if (u == null) {
            JsonArray users = db.getAsJsonArray("users");
            u = settings.getAsJsonObject("new_user").deepCopy();
            String id = String.valueOf(users.size() + 1);
            String letters = name.replaceAll("[^A-Za-z]", "").toUpperCase(Locale.ROOT);
            u.addProperty("u_id", id);
            u.addProperty("u_ref_id", "U" + (1000 + users.size() + 1));
            u.addProperty("u_referral_code", (letters.isEmpty() ? "USER" : letters.substring(0, Math.min(4, letters.length()))) + id);
            u.addProperty("u_status", "1");
            u.addProperty("u_image", s(settings, "default_image"));
            users.add(u);
        }
        u.addProperty("u_name", name);
        u.addProperty("u_mobile", mobile);
        u.addProperty("u_email", p.getOrDefault("email", ""));
        u.addProperty("u_dob", p.getOrDefault("dob", ""));
        u.addProperty("password", p.get("password"));
        u.addProperty("verified", false);
        u.addProperty("referred_by", referrer == null ? "" : s(referrer, "u_ref_id"));
        sendOtp(mobile, "register", s(u, "u_ref_id"));
        return reply(true, 100, "We have sent an OTP to " + mobile);
    }

    private JsonObject verifyOtp(Map<String, String> p) {
        JsonObject otp = otp(p, "register");
        if (otp == null) {
            return reply(false, 111, "The OTP is wrong. Please try again");
        }
        JsonObject u = find("users", "u_ref_id", s(otp, "u"));
        u.addProperty("verified", true);
        JsonObject referrer = find("users", "u_ref_id", s(u, "referred_by"));
        if (referrer != null) {
            add(referrer, "u_points", n(settings, "referral_points"));
            notify(referrer, s(u, "u_name") + " joined with your referral code: " + n(settings, "referral_points") + " points added");
        }
        return reply(true, 110, "Your mobile number is verified. Please login to continue");
    }

    private JsonObject resendOtp(Map<String, String> p) {
        String mobile = p.getOrDefault("mobile", "");
        JsonObject otp = pending.get(mobile);
        if (otp == null) {
            return reply(false, 161, "There is nothing to verify for " + mobile);
        }
        sendOtp(mobile, s(otp, "kind"), s(otp, "u"));
        return reply(true, 160, "A new OTP has been sent to " + mobile);
    }

    private JsonObject forgotPassword(Map<String, String> p) {
        String mobile = p.getOrDefault("mobile", "");
        JsonObject u = find("users", "u_mobile", mobile);
        if (u == null || !u.get("verified").getAsBoolean()) {
            return reply(false, 181, "This mobile number is not registered");
        }
        sendOtp(mobile, "reset", s(u, "u_ref_id"));
        return reply(true, 180, "We have sent an OTP to " + mobile);
    }

    private JsonObject resetPassword(Map<String, String> p) {
        JsonObject otp = otp(p, "reset");
        if (otp == null) {
            return reply(false, 191, "The OTP is wrong. Please try again");
        }
        StringBuilder password = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            password.append("abcdefghjkmnpqrstuvwxyz23456789".charAt(random.nextInt(31)));
        }
        find("users", "u_ref_id", s(otp, "u")).addProperty("password", password.toString());
        message("Password " + password + " to " + p.get("mobile"));
        return reply(true, 190, "Your password has been reset. Your new password is " + password);
    }

    private JsonObject updateProfile(JsonObject u, Map<String, String> p) {
        String mobile = p.getOrDefault("mobile", "").trim();
        String code = p.getOrDefault("otp", "");
        if (!code.isEmpty()) {
            JsonObject otp = otp(p, "mobile");
            if (otp == null || !s(otp, "u").equals(s(u, "u_ref_id"))) {
                return reply(false, 341, "The OTP is wrong. Please try again");
            }
            u.addProperty("u_mobile", mobile);
            profile(u, p);
            return reply(true, 340, "Your mobile number is changed to " + mobile);
        }
        if (mobile.equals(s(u, "u_mobile"))) {
            boolean same = s(u, "u_name").equals(p.get("name")) && s(u, "u_email").equals(p.get("email"));
            profile(u, p);
            return reply(true, same ? 348 : 340, same ? "Nothing to change" : "Profile updated");
        }
        if (mobile.length() < 10) {
            return reply(false, 345, "Please enter a valid mobile number");
        }
        if (find("users", "u_mobile", mobile) != null) {
            return reply(false, 345, "This mobile number belongs to another account");
        }
        profile(u, p);
        sendOtp(mobile, "mobile", s(u, "u_ref_id"));
        return reply(true, 344, "We have sent an OTP to " + mobile + " to confirm the change");
    }

    private void profile(JsonObject u, Map<String, String> p) {
        u.addProperty("u_name", p.getOrDefault("name", s(u, "u_name")));
        u.addProperty("u_email", p.getOrDefault("email", s(u, "u_email")));
    }

    private JsonObject uploadImage(JsonObject u, Map<String, String> p, Map<String, byte[]> files) {
        byte[] bytes = files.get("profile_image");
        if (bytes == null || bytes.length == 0) {
            return reply(false, 371, "Please choose a picture");
        }
        String file = p.get("profile_image");
        String name = "up-" + s(u, "u_ref_id") + "-" + (uploads.size() + 1) + (file.contains(".") ? file.substring(file.lastIndexOf('.')).toLowerCase(Locale.ROOT) : ".png");
        uploads.put(name, bytes);
        u.addProperty("u_image", name);
        boolean bonus = percent(u) == 100 && !u.has("profile_bonus");
        if (bonus) {
            u.addProperty("profile_bonus", true);
            add(u, "u_coin", n(settings, "profile_bonus_coins"));
        }
        JsonObject r = reply(true, bonus ? 372 : 370, bonus ? "Profile picture saved. Your profile is complete: "
                + n(settings, "profile_bonus_coins") + " coins added" : "Profile picture saved");
        r.addProperty("image_path", name);
        r.addProperty("profile_complete_percent", percent(u));
        r.addProperty("coins", s(u, "u_coin"));
        return r;
    }

    private JsonObject updateFcm(JsonObject u, Map<String, String> p) {
        if (p.getOrDefault("fcm", "").isEmpty()) {
            return reply(false, 151, "No device token sent");
        }
        u.addProperty("fcm", p.get("fcm"));
        u.addProperty("device_type", p.getOrDefault("device_type", ""));
        return reply(true, 150, "Device token saved");
    }

    private void sendOtp(String mobile, String kind, String uref) {
        JsonObject otp = new JsonObject();
        otp.addProperty("kind", kind);
        otp.addProperty("code", String.format("%04d", random.nextInt(10000)));
        otp.addProperty("u", uref);
        pending.put(mobile, otp);
        message("OTP " + s(otp, "code") + " to " + mobile);
    }

    /** The pending OTP of this kind for p's mobile if p's otp matches it (it is then used up), else null. */
    private JsonObject otp(Map<String, String> p, String kind) {
        JsonObject otp = pending.get(p.getOrDefault("mobile", ""));
        if (otp == null || !s(otp, "kind").equals(kind) || !s(otp, "code").equals(p.get("otp"))) {
            return null;
        }
        pending.remove(p.get("mobile"));
        return otp;
    }

    private void message(String text) {
        outbox.add(text);
        System.out.println(text);
    }

    // ---------------------------------------------------------------- coins, ads, surveys

    /** Adds the coins refilled since the last refill, up to the coin limit. */
    private void refill(JsonObject u) {
        long now = System.currentTimeMillis();
        long period = n(settings, "refill_seconds") * 1000L;
        long last = u.has("last_refill") ? u.get("last_refill").getAsLong() : now;
        int coins = n(u, "u_coin");
        int limit = n(u, "u_coin_limit");
        long steps = (now - last) / period;
        if (coins < limit && steps > 0) {
            coins = (int) Math.min(limit, coins + steps * n(settings, "refill_coins"));
            u.addProperty("u_coin", coins);
        }
        u.addProperty("last_refill", coins >= limit ? now : last + steps * period);
    }

    /** The client counts left_time_in_sec down as milliseconds, so milliseconds go out under that key. */
    private JsonObject refillTime(JsonObject u) {
        boolean full = n(u, "u_coin") >= n(u, "u_coin_limit");
        long left = full ? 0 : n(settings, "refill_seconds") * 1000L - (System.currentTimeMillis() - u.get("last_refill").getAsLong());
        JsonObject r = reply(true, 710, full ? "Your coins are full" : "More coins are on their way");
        r.addProperty("left_time_in_sec", left);
        return r;
    }

    private JsonObject ad(JsonObject u) {
        for (JsonElement e : db.getAsJsonArray("ads")) {
            if (!has(arr(u, "ads_seen"), s(e.getAsJsonObject(), "ad_ref_id"))) {
                JsonObject r = reply(true, 660, "Watch the whole video to earn coins");
                JsonObject ad = e.getAsJsonObject().deepCopy();
                ad.remove("reward_coins");
                r.add("ad", ad);
                return r;
            }
        }
        return reply(false, 661, "You have watched every ad for now. Please come back later");
    }

    private JsonObject adPlayed(JsonObject u, Map<String, String> p) {
        JsonObject ad = find("ads", "ad_ref_id", p.getOrDefault("ref_id", ""));
        if (ad == null || has(arr(u, "ads_seen"), s(ad, "ad_ref_id"))) {
            return reply(true, 398, ad == null ? "This ad is not available" : "You already got the reward for this ad");
        }
        arr(u, "ads_seen").add(s(ad, "ad_ref_id"));
        add(u, "u_coin", n(ad, "reward_coins"));
        JsonObject r = reply(true, 399, n(ad, "reward_coins") + " coins added to your account");
        r.addProperty("coins", s(ad, "reward_coins"));
        return r;
    }

    private JsonObject survey(JsonObject u) {
        for (JsonElement e : db.getAsJsonArray("surveys")) {
            JsonObject survey = e.getAsJsonObject();
            if (!has(arr(u, "surveys_done"), s(survey, "survey_ref_id"))) {
                JsonArray questions = new JsonArray();
                for (JsonElement q : arr(survey, "questions")) {
                    JsonObject copy = q.getAsJsonObject().deepCopy();
                    copy.addProperty("survey_ref_id", s(survey, "survey_ref_id"));
                    questions.add(copy);
                }
                JsonObject r = reply(true, 550, "Answer every question to earn " + n(survey, "reward") + " " + s(survey, "reward_type"));
                r.add("survey_questions", questions);
                return r;
            }
        }
        JsonObject r = reply(false, 551, "No new survey right now. Please check back later");
        r.add("survey_questions", new JsonArray());
        return r;
    }

    private JsonObject storeSurvey(JsonObject u, Map<String, String> p) {
        JsonObject data = json(p.get("ans_data"));
        JsonObject survey = find("surveys", "survey_ref_id", s(data, "survey_ref_id"));
        if (survey == null) {
            return reply(false, 553, "This survey is not available");
        }
        if (has(arr(u, "surveys_done"), s(survey, "survey_ref_id"))) {
            return reply(false, 553, "You have already taken this survey");
        }
        if (arr(data, "ques_ans").size() < arr(survey, "questions").size()) {
            return reply(false, 553, "Please answer every question");
        }
        arr(u, "surveys_done").add(s(survey, "survey_ref_id"));
        data.addProperty("u", s(u, "u_ref_id"));
        arr(db, "survey_answers").add(data);
        String kind = s(survey, "reward_type");
        String key = kind.equals("coins") ? "coins" : kind.equals("points") ? "points" : "money";
        add(u, kind.equals("coins") ? "u_coin" : kind.equals("points") ? "u_points" : "u_money", n(survey, "reward"));
        JsonObject r = reply(true, kind.equals("coins") ? 560 : kind.equals("points") ? 562 : 563,
                "Thank you! " + n(survey, "reward") + " " + kind + " added to your account");
        r.addProperty(key, s(survey, "reward"));
        return r;
    }

    // ---------------------------------------------------------------- quizzes, flashes, bids

    private JsonObject shown(String list, String kind, boolean contest, JsonObject u, boolean quizzes, int code, String none) {
        JsonArray items = new JsonArray();
        List<JsonObject> events = events(list, contest);
        events.sort(Comparator.comparingLong(ev -> start(ev, kind)));
        for (JsonObject ev : events) {
            if (end(ev, kind) > now()) {
                items.add(view(ev, kind, u));
            }
        }
        JsonObject r = items.size() > 0 ? reply(true, code, "Found " + items.size())
                : reply(false, quizzes ? code + 1 : 383, none);
        r.add(kind + "_detail", items);
        return r;
    }

    private JsonObject flash(JsonObject u) {
        JsonObject current = null;
        for (JsonObject f : events("flashes", false)) {
            if (end(f, "flash") > now() && (current == null || start(f, "flash") < start(current, "flash"))) {
                current = f;
            }
        }
        if (current == null) {
            return reply(false, 633, "No flash right now. Please check back later");
        }
        String registered = has(arr(current, "registered"), s(u, "u_ref_id")) ? "1" : "0";
        JsonObject r = reply(true, 632, s(current, "flash_title"));
        r.add("flash_detail", view(current, "flash", u));
        r.addProperty("user_registered", registered);
        r.addProperty("is_register", registered);
        return r;
    }

    private JsonObject registerFlash(JsonObject u, Map<String, String> p) {
        JsonObject f = event("flashes", "flash", p.get("flash_ref_id"), null);
        if (f == null || end(f, "flash") < now()) {
            return reply(false, 631, "This flash is not available");
        }
        if (has(arr(f, "registered"), s(u, "u_ref_id"))) {
            return reply(true, 630, "You are already registered for " + s(f, "flash_title"));
        }
        arr(f, "registered").add(s(u, "u_ref_id"));
        notify(u, "You are registered for " + s(f, "flash_title"));
        return reply(true, 630, "You are registered for " + s(f, "flash_title"));
    }

    private JsonObject started(JsonObject ev, String kind, JsonObject u, int ok, int soon) {
        if (ev == null) {
            return reply(false, ok + 1, "This " + kind + " is not available");
        }
        JsonObject r;
        if (now() < start(ev, kind)) {
            r = reply(true, soon, "This " + kind + " has not started yet");
        } else if (now() > end(ev, kind)) {
            r = reply(false, ok + 3, "This " + kind + " has ended");
        } else if (!kind.equals("bid") && played(u, kind, s(ev, kind + "_ref_id"))) {
            r = reply(false, ok + 4, "You have already played this " + kind);
        } else {
            r = reply(true, ok, "This " + kind + " is live");
            r.addProperty("message", "Winners will be announced on " + date("dd MMM yyyy, hh:mm a", end(ev, kind)));
        }
        r.addProperty(kind + "_start_time_in_sec", s(ev, kind + "_start_time_in_sec"));
        return r;
    }

    private JsonObject questions(JsonObject u, JsonObject ev, String kind, String category) {
        String started = kind + ":" + s(ev, kind + "_ref_id");
        JsonArray questions = new JsonArray();
        for (JsonElement e : ev == null ? new JsonArray() : arr(ev, "questions")) {
            JsonObject q = e.getAsJsonObject().deepCopy();
            if (category == null || category.equals("0") || category.equals(s(q, "category_id"))) {
                q.remove("category_id");
                q.addProperty(kind + "_ref_id", s(ev, kind + "_ref_id"));
                for (JsonElement a : arr(q, "answer")) {
                    a.getAsJsonObject().addProperty("q_ref_id", s(q, "q_ref_id"));
                }
                questions.add(q);
            }
        }
        String type = s(ev, kind + "_required_type");
        JsonObject r;
        if (ev == null) {
            r = reply(false, 571, "This " + kind + " is not available");
        } else if (now() < start(ev, kind) || now() > end(ev, kind)) {
            r = reply(false, 571, now() < start(ev, kind) ? "This " + kind + " has not started yet" : "This " + kind + " has ended");
        } else if (played(u, kind, s(ev, kind + "_ref_id"))) {
            r = reply(false, 571, "You have already played this " + kind);
        } else if (kind.equals("flash") && !has(arr(ev, "registered"), s(u, "u_ref_id"))) {
            r = reply(false, 571, "Please register for this flash first");
        } else if (contest(ev) && !has(arr(ev, "joined"), s(u, "u_ref_id"))) {
            r = reply(false, 571, "Please join this contest first");
        } else if (questions.size() == 0) {
            r = reply(false, 571, "There are no questions in this category");
        } else if (!contest(ev) && !has(arr(u, "started"), started) && !pay(u, type, n(ev, kind + "_required"))) {
            r = reply(false, 571, "You need " + s(ev, kind + "_required") + (type.equals("1") ? " coins" : " points") + " to play this " + kind);
        } else {
            if (!has(arr(u, "started"), started)) {
                arr(u, "started").add(started);
            }
            r = reply(true, 570, "All the best!");
        }
        r.add("question", r.get("success").getAsBoolean() ? questions : new JsonArray());
        return balances(r, u);
    }

    private JsonObject answers(JsonObject u, Map<String, String> p, String list, String kind, Boolean contest, int code) {
        JsonObject data = json(p.get("ans_data"));
        String ref = s(data, kind + "_ref_id");
        JsonObject ev = event(list, kind, ref, contest);
        if (ev == null || !has(arr(u, "started"), kind + ":" + ref)) {
            return reply(false, code + 1, "Please start the " + kind + " first");
        }
        if (played(u, kind, ref)) {
            return reply(false, code + 1, "You have already played this " + kind);
        }
        JsonArray given = arr(data, "ques_ans");
        int score = 0;
        for (JsonElement e : given) {
            JsonObject qa = e.getAsJsonObject();
            for (JsonElement q : arr(ev, "questions")) {
                if (s(q.getAsJsonObject(), "q_ref_id").equals(s(qa, kind + "_question_ref_id"))) {
                    for (JsonElement a : arr(q.getAsJsonObject(), "answer")) {
                        if (s(a.getAsJsonObject(), "ans_ref_id").equals(s(qa, kind + "_ques_ans_id")) && s(a.getAsJsonObject(), "ans_is_answer").equals("1")) {
                            score++;
                        }
                    }
                }
            }
        }
        JsonObject attempt = new JsonObject();
        attempt.addProperty("kind", kind);
        attempt.addProperty("ref", ref);
        attempt.addProperty("u", s(u, "u_ref_id"));
        attempt.addProperty("score", score);
        attempt.addProperty("total", given.size());
        attempt.addProperty("time", n(p, "time_taken"));
        db.getAsJsonArray("attempts").add(attempt);
        int points = score * n(settings, "points_per_correct");
        add(u, "u_points", points);
        return withUser(reply(true, code, "You answered " + score + " of " + given.size() + " correctly and earned " + points + " points"), u);
    }

    private JsonObject pole(JsonObject u, Map<String, String> p) {
        JsonObject f = event("flashes", "flash", p.get("flash_ref_id"), null);
        String ans = p.getOrDefault("ans", "");
        if (f == null || !(ans.equals("0") || ans.equals("1"))) {
            return reply(false, 601, f == null ? "This flash is not available" : "Please answer Yes or No");
        }
        if (!f.has("poles")) {
            f.add("poles", new JsonObject());
        }
        f.getAsJsonObject("poles").addProperty(s(u, "u_ref_id"), ans);
        return reply(true, 600, "Thanks for your answer. You can start the flash now");
    }

    private JsonObject couponDiscount(JsonObject ev, String key, String code) {
        JsonObject coupon = ev == null ? null : coupon(code, key, s(ev, key));
        if (coupon == null) {
            return reply(false, 922, "This coupon code is not valid");
        }
        JsonObject r = reply(true, 921, "Coupon applied: " + n(coupon, "discount") + "% off");
        r.addProperty("discount", s(coupon, "discount"));
        return r;
    }

    private JsonObject coupon(String code, String key, String ref) {
        for (JsonElement e : db.getAsJsonArray("coupons")) {
            JsonObject c = e.getAsJsonObject();
            boolean limited = c.has("quiz_ref_id") || c.has("bid_ref_id");
            if (s(c, "code").equalsIgnoreCase(code == null ? "" : code.trim()) && (!limited || s(c, key).equals(ref))) {
                return c;
            }
        }
        return null;
    }

    /** Joins a contest: the entry fee (less a coupon's discount) comes out of the wallet (w_money). */
    private JsonObject join(JsonObject u, JsonObject ev, String kind, String code) {
        if (ev == null || now() > end(ev, kind)) {
            return reply(false, 905, "This contest is not available");
        }
        JsonArray joined = arr(ev, "joined");
        if (has(joined, s(u, "u_ref_id"))) {
            return reply(true, 904, "You have already joined this contest");
        }
        if (joined.size() >= n(ev, "max_user")) {
            return reply(false, 905, "This contest is full");
        }
        int discount = 0;
        if (code != null && !code.trim().isEmpty()) {
            JsonObject coupon = coupon(code, kind + "_ref_id", s(ev, kind + "_ref_id"));
            if (coupon == null) {
                return reply(false, 905, "This coupon code is not valid");
            }
            discount = n(coupon, "discount");
        }
        int fee = (int) Math.round(n(ev, kind + "_required") * (100 - discount) / 100.0);
        if (n(u, "w_money") < fee) {
            return reply(false, 906, "Your wallet has Rs " + s(u, "w_money") + " but joining needs Rs " + fee + ". Please add money");
        }
        wallet(u, -fee, "Joined " + s(ev, kind + "_title"));
        joined.add(s(u, "u_ref_id"));
        notify(u, "You joined " + s(ev, kind + "_title") + " for Rs " + fee);
        return reply(true, 904, "Payment done successfully");
    }

    private JsonObject bid(JsonObject u, Map<String, String> p, boolean contest) {
        JsonObject b = event("bids", "bid", p.get("bid_ref_id"), contest);
        String uref = s(u, "u_ref_id");
        int mine = 0;
        for (JsonObject entry : entries(b)) {
            mine += s(entry, "u").equals(uref) ? 1 : 0;
        }
        double amount;
        try {
            amount = Double.parseDouble(p.getOrDefault("bid_amount", ""));
        } catch (NumberFormatException e) {
            amount = -1;
        }
        JsonObject r;
        if (b == null || now() < start(b, "bid")) {
            r = reply(true, 418, b == null ? "This bid is not available" : "This bid has not started yet");
        } else if (now() > end(b, "bid")) {
            r = reply(true, 416, "Bid closed");
            r.addProperty("msg2", "This bid has ended. Winners will be announced soon");
        } else if (contest && !has(arr(b, "joined"), uref)) {
            r = reply(true, 418, "Please join this contest first");
        } else if (mine >= n(b, "max_chances")) {
            r = reply(true, 415, "No chances left");
            r.addProperty("msg2", "You have used all " + n(b, "max_chances") + " chances for this bid");
        } else if (amount <= 0 || amount > n(b, "bid_amount")) {
            r = reply(true, 418, "Please bid more than 0 and at most " + s(b, "bid_amount"));
        } else if (!contest && !pay(u, s(b, "bid_required_type"), n(b, "bid_required"))) {
            r = reply(true, 417, "You need " + s(b, "bid_required") + (s(b, "bid_required_type").equals("1") ? " coins" : " points") + " to place a bid");
        } else {
            JsonObject entry = new JsonObject();
            entry.addProperty("ref", s(b, "bid_ref_id"));
            entry.addProperty("u", uref);
            entry.addProperty("amount", amount);
            entry.addProperty("at", now());
            db.getAsJsonArray("bid_entries").add(entry);
            int same = 0;
            for (JsonObject other : entries(b)) {
                same += other.get("amount").getAsDouble() == amount ? 1 : 0;
            }
            int left = n(b, "max_chances") - mine - 1;
            if (same > 1) {
                r = reply(false, 412, p.get("bid_amount") + " has been bid before, so it is not unique. Try another amount, you have " + left + " chances left");
            } else {
                r = reply(true, left > 0 ? 413 : 414, "Your bid of " + p.get("bid_amount") + " is unique! "
                        + (left > 0 ? "You have " + left + " chances left" : "You have used all your chances"));
            }
        }
        return balances(r, u);
    }

    private List<JsonObject> entries(JsonObject b) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray("bid_entries")) {
            if (b != null && s(e.getAsJsonObject(), "ref").equals(s(b, "bid_ref_id"))) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    // ---------------------------------------------------------------- winners

    /** Ranked results: quizzes and flashes by score, then time; bids by each user's lowest unique bid. */
    private List<JsonObject> ranking(JsonObject ev, String kind) {
        List<JsonObject> rows = new ArrayList<>();
        String ref = s(ev, kind + "_ref_id");
        if (kind.equals("bid")) {
            Map<Double, Integer> counts = new HashMap<>();
            for (JsonObject entry : entries(ev)) {
                counts.merge(entry.get("amount").getAsDouble(), 1, Integer::sum);
            }
            Map<String, JsonObject> best = new HashMap<>();
            for (JsonObject entry : entries(ev)) {
                double amount = entry.get("amount").getAsDouble();
                JsonObject old = best.get(s(entry, "u"));
                if (counts.get(amount) == 1 && (old == null || amount < old.get("amount").getAsDouble())) {
                    best.put(s(entry, "u"), entry);
                }
            }
            rows.addAll(best.values());
            rows.sort(Comparator.comparingDouble(entry -> entry.get("amount").getAsDouble()));
        } else {
            for (JsonElement e : db.getAsJsonArray("attempts")) {
                if (s(e.getAsJsonObject(), "kind").equals(kind) && s(e.getAsJsonObject(), "ref").equals(ref)) {
                    rows.add(e.getAsJsonObject());
                }
            }
            rows.sort(Comparator.comparingInt((JsonObject a) -> -n(a, "score")).thenComparingInt(a -> n(a, "time")));
        }
        List<JsonObject> ranked = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            JsonObject row = new JsonObject();
            int rank = i + 1;
            JsonObject user = find("users", "u_ref_id", s(rows.get(i), "u"));
            row.addProperty("u_ref_id", s(rows.get(i), "u"));
            row.addProperty("u_name", user == null ? "Player" : s(user, "u_name"));
            row.addProperty("win_rank", String.valueOf(rank));
            String amount = "0";
            for (JsonElement e : arr(ev, "pool_break")) {
                if (n(e.getAsJsonObject(), "start_point") <= rank && rank <= n(e.getAsJsonObject(), "end_point")) {
                    amount = s(e.getAsJsonObject(), "amount");
                }
            }
            if (arr(ev, "pool_break").size() == 0 && rank == 1) {
                amount = s(ev, kind + "_amount");
            }
            row.addProperty("win_amount", amount);
            row.addProperty(kind.equals("bid") ? "win_bid_amount_type" : "win_amount_type", "money");
            if (kind.equals("bid")) {
                row.addProperty("win_time_taken", date("HH:mm:ss", rows.get(i).get("at").getAsLong()));
            } else {
                int t = n(rows.get(i), "time");
                row.addProperty("win_time_taken", String.format("%02d:%02d:%02d", t / 3600, t / 60 % 60, t % 60));
            }
            ranked.add(row);
        }
        return ranked;
    }

    private JsonObject leaderboard(JsonObject ev, String kind, int code) {
        JsonArray rows = new JsonArray();
        if (ev != null) {
            for (JsonObject row : ranking(ev, kind)) {
                rows.add(row);
            }
        }
        JsonObject r = rows.size() > 0 ? reply(true, code, "Leaderboard")
                : reply(false, code + 1, ev == null ? "This " + kind + " is not available" : "Nobody has played this " + kind + " yet");
        r.add("all_winners", rows);
        return r;
    }

    /** type "1": all finished events with winners; "2": those this user won. Pages count from 1. */
    private JsonObject winners(JsonObject u, Map<String, String> params, String list, String kind, boolean contest, int code) {
        boolean mine = "2".equals(params.get("type"));
        int limit = Math.max(1, n(params, "limit"));
        int page = Math.max(1, n(params, "page"));
        List<JsonObject> events = events(list, contest);
        events.sort(Comparator.comparingLong((JsonObject ev) -> -end(ev, kind)));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject ev : events) {
            if (end(ev, kind) > now()) {
                continue;
            }
            List<JsonObject> won = new ArrayList<>();
            for (JsonObject row : ranking(ev, kind)) {
                if (Double.parseDouble(s(row, "win_amount")) > 0) {
                    won.add(row);
                }
            }
            JsonObject shown = null;
            for (JsonObject row : won) {
                if (shown == null && (!mine || s(row, "u_ref_id").equals(s(u, "u_ref_id")))) {
                    shown = row;
                }
            }
            if (shown != null) {
                JsonObject row = shown.deepCopy();
                row.remove("u_ref_id");
                for (String key : List.of("_ref_id", "_title", "_image", "_start_time")) {
                    row.addProperty(kind + key, s(ev, kind + key));
                }
                row.addProperty("winner_count", String.valueOf(won.size()));
                rows.add(row);
            }
        }
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(rows.size(), page * limit); i++) {
            items.add(rows.get(i));
        }
        JsonObject r = items.size() > 0 || page > 1 ? reply(true, code, "Winners")
                : reply(false, code + 1, mine ? "You have no winnings yet. Keep playing!" : "No winners yet");
        r.add(kind.equals("quiz") ? "quizzes" : kind.equals("bid") ? "bids" : "flashes", items);
        return r;
    }

    // ---------------------------------------------------------------- notifications, vouchers, feedback

    private JsonObject notifications(JsonObject u) {
        JsonArray items = new JsonArray();
        JsonArray all = db.getAsJsonArray("notifications");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject note = all.get(i).getAsJsonObject();
            if (!note.has("u") || s(note, "u").equals(s(u, "u_ref_id"))) {
                JsonObject copy = note.deepCopy();
                copy.remove("u");
                items.add(copy);
            }
        }
        JsonObject r = items.size() > 0 ? reply(true, 430, "Notifications") : reply(false, 433, "No notifications yet");
        r.add("notifications", items);
        return r;
    }

    private void notify(JsonObject u, String text) {
        JsonObject note = new JsonObject();
        long now = now();
        note.addProperty("date", date("dd/MM/yyyy", now));
        note.addProperty("time", date("hh:mm a", now));
        note.addProperty("note_discription", text);
        note.addProperty("u", s(u, "u_ref_id"));
        db.getAsJsonArray("notifications").add(note);
    }

    private JsonObject vouchers() {
        JsonArray items = db.getAsJsonArray("vouchers").deepCopy();
        JsonObject r = items.size() > 0 ? reply(true, 440, "Vouchers") : reply(false, 441, "No vouchers right now");
        r.add("vouchers", items);
        return r;
    }

    private JsonObject redeemVoucher(JsonObject u, Map<String, String> p) {
        JsonObject v = find("vouchers", "v_ref_id", p.getOrDefault("voucher_ref_id", ""));
        if (v == null) {
            return reply(false, 451, "This voucher is not available");
        }
        if (n(u, "u_points") < n(v, "v_points_needed")) {
            return reply(false, 451, "You need " + s(v, "v_points_needed") + " points to redeem " + s(v, "v_title") + ", you have " + s(u, "u_points"));
        }
        add(u, "u_points", -n(v, "v_points_needed"));
        String code = s(v, "v_ref_id") + "-" + String.format("%06d", random.nextInt(1000000));
        JsonObject record = new JsonObject();
        record.addProperty("u", s(u, "u_ref_id"));
        record.addProperty("voucher", s(v, "v_ref_id"));
        record.addProperty("code", code);
        arr(db, "redemptions").add(record);
        notify(u, "You redeemed " + s(v, "v_title") + ": code " + code);
        JsonObject r = reply(true, 450, s(v, "v_title") + " redeemed. Your voucher code is " + code);
        r.addProperty("points", s(u, "u_points"));
        return r;
    }

    private JsonObject feedback(JsonObject u, Map<String, String> p) {
        if (p.getOrDefault("feedback", "").trim().isEmpty()) {
            return reply(false, 461, "Please write your feedback");
        }
        JsonObject record = new JsonObject();
        record.addProperty("u", s(u, "u_ref_id"));
        record.addProperty("ratings", p.getOrDefault("ratings", ""));
        record.addProperty("feedback", p.get("feedback"));
        arr(db, "feedback").add(record);
        return reply(true, 460, "Thank you for your feedback");
    }

    // ---------------------------------------------------------------- QR vendors

    private JsonObject vendorArea(Map<String, String> p) {
        JsonArray items = new JsonArray();
        for (JsonElement e : db.getAsJsonArray("vendors")) {
            if (s(e.getAsJsonObject(), "area").equalsIgnoreCase(p.getOrDefault("area", "").trim())) {
                items.add(vendorView(e.getAsJsonObject()));
            }
        }
        JsonObject r = items.size() > 0 ? reply(true, 672, "Vendors") : reply(false, 673, "No vendors found");
        JsonObject data = new JsonObject();
        data.add("vendor", items);
        r.add("data", data);
        return r;
    }

    private JsonObject vendorView(JsonObject vendor) {
        JsonObject copy = vendor.deepCopy();
        copy.remove("coupon");
        copy.remove("survey");
        return copy;
    }

    private JsonObject vendor(JsonObject u, Map<String, String> p) {
        JsonObject vendor = find("vendors", "id", p.getOrDefault("id", ""));
        if (vendor == null) {
            JsonObject r = reply(false, 673, "No coupons found");
            r.add("coupon", new JsonArray());
            return r;
        }
        JsonObject data = vendorView(vendor);
        data.addProperty("is_survey", arr(vendor, "survey").size() > 0 && !has(arr(u, "vendor_surveys"), s(vendor, "id")));
        JsonObject r = reply(true, 672, s(vendor, "message_vendor"));
        r.add("coupon", arr(vendor, "coupon").deepCopy());
        r.add("data", data);
        return r;
    }

    private JsonObject vendorSurvey(Map<String, String> p) {
        JsonObject vendor = find("vendors", "id", p.getOrDefault("id", ""));
        JsonArray questions = vendor == null ? new JsonArray() : arr(vendor, "survey").deepCopy();
        JsonObject r = questions.size() > 0 ? reply(true, 550, "Answer a few questions to unlock the coupons")
                : reply(false, 551, "This vendor has no survey");
        r.add("survey_questions", questions);
        return r;
    }

    private JsonObject storeVendorSurvey(JsonObject u, Map<String, String> p) {
        JsonObject data = json(p.get("ans_data"));
        JsonObject vendor = find("vendors", "id", s(data, "survey_ref_id"));
        if (vendor == null || arr(vendor, "survey").size() == 0) {
            return reply(false, 553, "This survey is not available");
        }
        if (has(arr(u, "vendor_surveys"), s(vendor, "id"))) {
            return reply(false, 553, "You have already taken this survey");
        }
        if (arr(data, "ques_ans").size() < arr(vendor, "survey").size()) {
            return reply(false, 553, "Please answer every question");
        }
        arr(u, "vendor_surveys").add(s(vendor, "id"));
        data.addProperty("u", s(u, "u_ref_id"));
        arr(db, "vendor_survey_answers").add(data);
        return reply(true, 552, "Thank you! The coupons of " + s(vendor, "vendor_name") + " are open for you now");
    }

    private JsonObject redeemCoupon(JsonObject u, Map<String, String> p) {
        JsonObject coupon = null;
        for (JsonElement e : db.getAsJsonArray("vendors")) {
            for (JsonElement c : arr(e.getAsJsonObject(), "coupon")) {
                if (s(c.getAsJsonObject(), "id").equals(p.getOrDefault("id", ""))) {
                    coupon = c.getAsJsonObject();
                }
            }
        }
        if (coupon == null) {
            return reply(false, 681, "This coupon is not available");
        }
        if (n(u, "u_points") < n(coupon, "user_amount")) {
            return reply(false, 681, "You need " + s(coupon, "user_amount") + " points for this coupon, you have " + s(u, "u_points"));
        }
        add(u, "u_points", -n(coupon, "user_amount"));
        JsonObject record = new JsonObject();
        record.addProperty("u", s(u, "u_ref_id"));
        record.addProperty("coupon", s(coupon, "id"));
        arr(db, "coupon_redemptions").add(record);
        JsonObject r = reply(true, 680, s(coupon, "coupon_name") + " is yours. Show this message at the counter");
        r.addProperty("points", s(u, "u_points"));
        return r;
    }

    // ---------------------------------------------------------------- money

    private JsonObject paytm(JsonObject u, Map<String, String> p) {
        int amount = n(p, "req_amt");
        if (amount <= 0 || p.getOrDefault("req_mobile", "").trim().length() < 10) {
            return reply(false, 471, "Please enter an amount and a valid mobile number");
        }
        if (n(u, "u_money") < amount) {
            return reply(false, 471, "You have Rs " + s(u, "u_money") + ", which is less than Rs " + amount);
        }
        add(u, "u_money", -amount);
        JsonObject record = new JsonObject();
        record.addProperty("u", s(u, "u_ref_id"));
        record.addProperty("req_amt", amount);
        record.addProperty("req_mobile", p.get("req_mobile"));
        arr(db, "paytm_requests").add(record);
        JsonObject r = reply(true, 470, "Your request for Rs " + amount + " to " + p.get("req_mobile") + " will be paid within 24 hours");
        r.addProperty("money", s(u, "u_money"));
        return r;
    }

    private JsonObject walletHistory(JsonObject u, Map<String, String> p) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray("wallet_history")) {
            if (s(e.getAsJsonObject(), "u_ref_id").equals(s(u, "u_ref_id"))) {
                mine.add(0, e.getAsJsonObject());
            }
        }
        int limit = Math.max(1, n(p, "limit"));
        int page = Math.max(1, n(p, "page"));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(mine.size(), page * limit); i++) {
            items.add(mine.get(i));
        }
        JsonObject r = items.size() > 0 ? reply(true, 510, "Wallet history") : reply(false, 511, "No more transactions");
        r.add("data", items);
        return r;
    }

    /** Moves money in (amount > 0) or out of the wallet and writes the history row. */
    private void wallet(JsonObject u, int amount, String message) {
        JsonArray history = db.getAsJsonArray("wallet_history");
        JsonObject row = new JsonObject();
        row.addProperty("id", history.size() + 1);
        row.addProperty("u_ref_id", s(u, "u_ref_id"));
        row.addProperty("message", message);
        row.addProperty("amount", Math.abs(amount));
        row.addProperty("old_amount", n(u, "w_money"));
        row.addProperty("type_id", amount > 0 ? 1 : 2);
        row.addProperty("date", date("yyyy-MM-dd HH:mm:ss", now()));
        history.add(row);
        add(u, "w_money", amount);
    }

    private JsonObject cashfreeToken(JsonObject u, Map<String, String> p) {
        JsonObject r;
        if (p.getOrDefault("orderId", "").isEmpty() || n(p, "orderAmount") <= 0 || orders.containsKey(p.get("orderId"))) {
            r = reply(false, 501, "Please enter an amount");
            r.addProperty("status", "ERROR");
            r.addProperty("message", "Invalid order");
            return r;
        }
        JsonObject order = new JsonObject();
        order.addProperty("orderId", p.get("orderId"));
        order.addProperty("orderAmount", n(p, "orderAmount"));
        order.addProperty("u", s(u, "u_ref_id"));
        order.addProperty("cftoken", "cf" + Long.toHexString(random.nextLong()));
        order.addProperty("paid", false);
        orders.put(p.get("orderId"), order);
        r = reply(true, 500, "Token generated");
        r.addProperty("status", "OK");
        r.addProperty("message", "Token generated");
        r.addProperty("cftoken", s(order, "cftoken"));
        return r;
    }

    /** The Cashfree UPI calls of GooglePayActivity (keys as Cashfree's API has them). */
    private JsonObject cashfree(String name, Map<String, String> p) {
        JsonObject order = orders.get(p.getOrDefault("orderId", ""));
        JsonObject r = new JsonObject();
        if (name.equals("create_order")) {
            if (order == null || !s(order, "cftoken").equals(p.get("tokenData"))) {
                r.addProperty("status", "ERROR");
                r.addProperty("message", order == null ? "Unknown order" : "Invalid token for this order");
                return r;
            }
            order.addProperty("transactionId", "TX" + Long.toHexString(random.nextLong()));
            order.addProperty("jwtToken", "jwt" + Long.toHexString(random.nextLong()));
            JsonObject gpay = new JsonObject();
            gpay.addProperty("orderId", s(order, "orderId"));
            gpay.addProperty("totalPrice", s(order, "orderAmount"));
            gpay.addProperty("currencyCode", p.getOrDefault("orderCurrency", "INR"));
            r.addProperty("status", "OK");
            r.addProperty("message", "Order created");
            r.addProperty("transactionId", s(order, "transactionId"));
            r.addProperty("jwtToken", s(order, "jwtToken"));
            r.addProperty("gpay", gpay.toString());
        } else if (name.equals("verify_payment")) {
            boolean paid = order != null && order.get("paid").getAsBoolean();
            r.addProperty("orderId", p.getOrDefault("orderId", ""));
            r.addProperty("orderAmount", order == null ? "" : s(order, "orderAmount"));
            r.addProperty("referenceId", order == null ? "" : s(order, "transactionId"));
            r.addProperty("paymentMode", "UPI");
            r.addProperty("txStatus", paid ? "SUCCESS" : "FAILURE");
            r.addProperty("txMsg", paid ? "Payment received" : "No payment received for this order");
        } else {
            r.addProperty("status", "ERROR");
            r.addProperty("message", "Unknown call cashfree/" + name);
        }
        return r;
    }

    private JsonObject addMoney(JsonObject u, Map<String, String> p) {
        JsonObject order = orders.get(p.getOrDefault("order_id", ""));
        if (order == null || !s(order, "u").equals(s(u, "u_ref_id")) || !order.get("paid").getAsBoolean()) {
            return reply(false, 521, "No payment was received for this order");
        }
        if (order.has("credited")) {
            return reply(false, 521, "This order is already in your wallet");
        }
        order.addProperty("credited", p.getOrDefault("txn_id", ""));
        wallet(u, n(order, "orderAmount"), "Money added");
        return withUser(reply(true, 520, "Rs " + s(order, "orderAmount") + " added to your wallet"), u);
    }

    private JsonObject cashgram(JsonObject u, Map<String, String> p) {
        JsonObject r;
        int amount = n(p, "amount");
        if (!s(u, "password").equals(p.get("password"))) {
            r = reply(false, 541, "The password is wrong");
        } else if (amount <= 0) {
            r = reply(false, 541, "Please enter an amount");
        } else if (n(u, "w_money") < amount) {
            r = reply(false, 541, "Your wallet has Rs " + s(u, "w_money") + ", which is less than Rs " + amount);
        } else {
            JsonArray grams = arr(db, "cashgrams");
            JsonObject gram = new JsonObject();
            gram.addProperty("id", "CG" + (grams.size() + 1));
            gram.addProperty("u", s(u, "u_ref_id"));
            gram.addProperty("amount", amount);
            gram.addProperty("name", p.getOrDefault("name", s(u, "u_name")));
            gram.addProperty("phone", p.getOrDefault("phone", ""));
            grams.add(gram);
            wallet(u, -amount, "Withdrawn by cashgram " + s(gram, "id"));
            r = reply(true, 540, "Rs " + amount + " is on its way. Open the link to receive it");
            JsonObject data = new JsonObject();
            data.addProperty("cashgramId", s(gram, "id"));
            data.addProperty("cashgramLink", "http://" + host + "/cashgram/" + s(gram, "id"));
            r.add("data", data);
        }
        return r;
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject reply(boolean success, int code, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("success", success);
        r.addProperty("code", code);
        r.addProperty("msg", msg);
        return r;
    }

    private static JsonObject balances(JsonObject r, JsonObject u) {
        r.addProperty("coins", s(u, "u_coin"));
        r.addProperty("points", s(u, "u_points"));
        r.addProperty("money", s(u, "u_money"));
        return r;
    }

    private JsonObject withUser(JsonObject r, JsonObject u) {
        JsonObject info = new JsonObject();
        for (String key : USER_KEYS) {
            info.addProperty(key, s(u, key));
        }
        info.addProperty("profile_complete_percent", percent(u));
        info.addProperty("u_is_profile_completed", percent(u) == 100 ? "1" : "0");
        r.add("user_info", info);
        return r;
    }

    /** 20 for each of name, email, mobile, date of birth and a picture of one's own. */
    private int percent(JsonObject u) {
        int percent = 0;
        for (String key : List.of("u_name", "u_email", "u_mobile", "u_dob")) {
            percent += s(u, key).isEmpty() ? 0 : 20;
        }
        return percent + (s(u, "u_image").equals(s(settings, "default_image")) ? 0 : 20);
    }

    /** Takes the amount in coins (type "1") or else points; false if the user has too few. */
    private static boolean pay(JsonObject u, String type, int amount) {
        String key = type.equals("1") ? "u_coin" : "u_points";
        if (n(u, key) < amount) {
            return false;
        }
        add(u, key, -amount);
        return true;
    }

    private static void add(JsonObject o, String key, int amount) {
        o.addProperty(key, n(o, key) + amount);
    }

    private boolean played(JsonObject u, String kind, String ref) {
        for (JsonElement e : db.getAsJsonArray("attempts")) {
            JsonObject a = e.getAsJsonObject();
            if (s(a, "kind").equals(kind) && s(a, "ref").equals(ref) && s(a, "u").equals(s(u, "u_ref_id"))) {
                return true;
            }
        }
        return false;
    }

    /** The quiz, bid or flash with this ref; contest null matches either kind. */
    private JsonObject event(String list, String kind, String ref, Boolean contest) {
        for (JsonObject ev : events(list, null)) {
            if (s(ev, kind + "_ref_id").equals(ref) && (contest == null || contest == contest(ev))) {
                return ev;
            }
        }
        return null;
    }

    private List<JsonObject> events(String list, Boolean contest) {
        List<JsonObject> events = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(list)) {
            if (contest == null || contest == contest(e.getAsJsonObject())) {
                events.add(e.getAsJsonObject());
            }
        }
        return events;
    }

    private static boolean contest(JsonObject ev) {
        return ev.has("contest") && ev.get("contest").getAsBoolean();
    }

    /** What the app gets of an event: its data without the server's fields, plus this user's join state. */
    private JsonObject view(JsonObject ev, String kind, JsonObject u) {
        JsonObject o = ev.deepCopy();
        HIDDEN.forEach(o::remove);
        if (!kind.equals("flash")) {
            o.addProperty("is_join", has(arr(ev, "joined"), s(u, "u_ref_id")));
            o.addProperty("remaining_spot", String.valueOf(Math.max(0, n(ev, "max_user") - arr(ev, "joined").size())));
        }
        if (kind.equals("quiz")) {
            int times = 0;
            for (JsonElement e : db.getAsJsonArray("attempts")) {
                times += s(e.getAsJsonObject(), "ref").equals(s(ev, "quiz_ref_id")) ? 1 : 0;
            }
            o.addProperty("quiz_play_times", String.valueOf(times));
            o.addProperty("quiz_last_question", "0");
        }
        return o;
    }

    private static long start(JsonObject ev, String kind) {
        return Long.parseLong(s(ev, kind + "_start_time_in_sec"));
    }

    private static long end(JsonObject ev, String kind) {
        return Long.parseLong(s(ev, kind + "_end_time_in_sec"));
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String date(String pattern, long seconds) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date(seconds * 1000));
    }

    /** Turns this server's file names in the reply into URLs under /images/ of the Host asked. */
    private void links(JsonElement e) {
        if (e.isJsonArray()) {
            e.getAsJsonArray().forEach(this::links);
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                String value = entry.getValue().isJsonPrimitive() ? entry.getValue().getAsString() : null;
                if (LINKS.contains(entry.getKey()) && value != null && !value.startsWith("http")) {
                    entry.setValue(new JsonPrimitive(images + value));
                } else {
                    links(entry.getValue());
                }
            }
        }
    }

    private JsonObject find(String list, String key, String value) {
        JsonArray array = db.has(list) ? db.getAsJsonArray(list) : new JsonArray();
        for (JsonElement e : array) {
            if (s(e.getAsJsonObject(), key).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject json(String text) {
        try {
            JsonElement e = JsonParser.parseString(text == null ? "" : text);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int n(JsonObject o, String key) {
        try {
            return (int) Math.round(Double.parseDouble(s(o, key)));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int n(Map<String, String> p, String key) {
        try {
            return (int) Math.round(Double.parseDouble(p.getOrDefault(key, "").trim()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonArray arr(JsonObject o, String key) {
        if (!o.has(key)) {
            o.add(key, new JsonArray());
        }
        return o.getAsJsonArray(key);
    }

    private static boolean has(JsonArray array, String value) {
        for (JsonElement e : array) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static InputStream resource(String name) {
        return StandInServer.class.getResourceAsStream("/standin/backend/" + name);
    }
}
