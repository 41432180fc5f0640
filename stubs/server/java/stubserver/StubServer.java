/*
 * Stand-in for the dealer backends the app talks to: the legacy API under /driverconnect/, the auth API
 * (/Security/Authenticate/...) and the v3.1 API with /token at the root, all on one port. It is NOT the
 * real service: a small in-memory HTTP server seeded from the JSON files in stubs/server/data (system
 * property stubserver.data), written from the app's calls.
 *
 * Demo account: demo@example.com / Demo1234 (AccountId A1001).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * The server: plumbing, a small case-insensitive router, JSON helpers, the in-memory state, and the
 * token, v3.1, image and web-page endpoints. The legacy endpoints are registered by {@link Legacy}.
 */
public final class StubServer {

    /** An endpoint: gets the request and the values of the pattern's "*" segments. */
    interface Handler {
        Object run(Req r, String[] w) throws Exception;
    }

    /** A failure; legacy and auth answers turn it into a status body, v3.1 answers into an error body. */
    static final class Fail extends RuntimeException {
        final int mCode;
        final String mError;

        Fail(int code, String error, String message) {
            super(message);
            mCode = code;
            mError = error;
        }
    }

    /** A raw answer (images, pages, redirects). */
    static final class Res {
        final int mCode;
        final String mType;
        final byte[] mBody;
        String mLocation;

        Res(int code, String type, byte[] body) {
            mCode = code;
            mType = type;
            mBody = body;
        }
    }

    /** A parsed request: decoded path segments ('+' reads as a space), query, text body. */
    static final class Req {
        final String mMethod, mHost, mBody;
        final String[] mSeg;
        final Map<String, String> mQuery;
        private final HttpExchange mExchange;

        Req(HttpExchange x) throws IOException {
            mExchange = x;
            mMethod = x.getRequestMethod();
            String host = x.getRequestHeaders().getFirst("Host");
            mHost = host == null ? "127.0.0.1:" + x.getLocalAddress().getPort() : host;
            List<String> seg = new ArrayList<>();
            for (String s : x.getRequestURI().getRawPath().split("/")) {
                if (!s.isEmpty()) seg.add(dec(s));
            }
            mSeg = seg.toArray(new String[0]);
            mQuery = form(x.getRequestURI().getRawQuery());
            mBody = text(x.getRequestBody());
        }

        String hdr(String name) {
            return mExchange.getRequestHeaders().getFirst(name);
        }

        String q(String name) {
            return mQuery.get(name);
        }

        JsonObject json() {
            return mBody.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(mBody).getAsJsonObject();
        }
    }

    private static final Gson GSON = new Gson();

    private HttpServer mServer;
    private ExecutorService mExecutor;
    private final List<Object[]> mRoutes = new ArrayList<>();

    JsonObject mConfig, mFacebook, mAutoNation, mRecalls, mPlans;
    JsonArray mAccounts, mStores, mVehicles, mInventory, mMessages;
    final JsonArray mSearches = new JsonArray(), mAppointments = new JsonArray(), mQuotes = new JsonArray();
    final JsonArray mPasses = new JsonArray(), mResets = new JsonArray();
    final Map<String, String> mAccess = new HashMap<>(), mRefresh = new HashMap<>();
    final Map<String, JsonObject> mDevices = new HashMap<>();
    final Map<String, Boolean> mPrivacy = new HashMap<>();
    final Set<String> mDeletedRecalls = new HashSet<>();
    private int mNextId = 10000;

    private StubServer() {
    }

    /** Starts a server on 127.0.0.1 (port 0 picks a free port) with a fresh state read from the data folder. */
    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer();
        s.load(new File(System.getProperty("stubserver.data", "stubs/server/data")));
        Legacy.register(s);
        s.routes();
        s.mServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        s.mServer.createContext("/", s::handle);
        s.mExecutor = Executors.newCachedThreadPool();
        s.mServer.setExecutor(s.mExecutor);
        s.mServer.start();
        return s;
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
        mExecutor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stub server at http://127.0.0.1:" + s.getPort() + "/");
    }

    private void load(File dir) throws IOException {
        mConfig = read(dir, "config.json").getAsJsonObject();
        JsonObject accounts = read(dir, "accounts.json").getAsJsonObject();
        mAccounts = a(accounts, "Accounts");
        mFacebook = ob(accounts, "FacebookTokens");
        mAutoNation = ob(accounts, "AutoNationCodes");
        JsonObject vehicles = read(dir, "vehicles.json").getAsJsonObject();
        mVehicles = a(vehicles, "Vehicles");
        mRecalls = ob(vehicles, "Recalls");
        mPlans = ob(vehicles, "ServicePlans");
        mStores = read(dir, "stores.json").getAsJsonArray();
        mInventory = read(dir, "inventory.json").getAsJsonArray();
        mMessages = read(dir, "messages.json").getAsJsonArray();
    }

    private static JsonElement read(File dir, String name) throws IOException {
        try (Reader in = new InputStreamReader(Files.newInputStream(new File(dir, name).toPath()), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in);
        }
    }

    // ---- routing ----

    /** Registers a route; a pattern ending in "/*?" also matches without its last segment. */
    void on(String method, String pattern, Handler h) {
        if (pattern.endsWith("/*?")) {
            pattern = pattern.substring(0, pattern.length() - 3);
            on(method, pattern, h);
            pattern += "/*";
        }
        mRoutes.add(new Object[] {method, pattern.isEmpty() ? new String[0] : pattern.split("/"), h});
    }

    private void handle(HttpExchange x) throws IOException {
        try {
            Req r = new Req(x);
            Res res;
            synchronized (this) {
                res = dispatch(r);
            }
            x.getResponseHeaders().set("Content-Type", res.mType);
            if (res.mLocation != null) x.getResponseHeaders().set("Location", res.mLocation);
            x.sendResponseHeaders(res.mCode, res.mBody.length == 0 ? -1 : res.mBody.length);
            if (res.mBody.length > 0) {
                try (OutputStream out = x.getResponseBody()) {
                    out.write(res.mBody);
                }
            }
        } finally {
            x.close();
        }
    }

    private Res dispatch(Req r) {
        String first = r.mSeg.length > 0 ? r.mSeg[0] : "";
        try {
            for (Object[] route : mRoutes) {
                String[] p = (String[]) route[1];
                if (!r.mMethod.equalsIgnoreCase((String) route[0]) || p.length != r.mSeg.length) continue;
                List<String> w = new ArrayList<>();
                int i = 0;
                for (; i < p.length; i++) {
                    if (p[i].equals("*")) w.add(r.mSeg[i]);
                    else if (!p[i].equalsIgnoreCase(r.mSeg[i])) break;
                }
                if (i < p.length) continue;
                Object out = ((Handler) route[2]).run(r, w.toArray(new String[0]));
                return out instanceof Res ? (Res) out : json(200, (JsonElement) out, r);
            }
            return json(404, err("not_found", "No route for " + r.mMethod + " /" + String.join("/", r.mSeg)), r);
        } catch (Exception e) {
            Fail f = e instanceof Fail ? (Fail) e : new Fail(400, "invalid_request", String.valueOf(e));
            if (first.equalsIgnoreCase("driverconnect")) return json(200, fail(f.getMessage()), r);
            if (first.equalsIgnoreCase("Security")) return json(200, o("SecurityStatus", 1, "StatusMessage", f.getMessage()), r);
            return json(f.mCode, err(f.mError, f.getMessage()), r);
        }
    }

    /** Writes JSON, turning every "~/x" string into an absolute URL on the host the request named. */
    private static Res json(int code, JsonElement body, Req r) {
        return new Res(code, "application/json; charset=utf-8",
                GSON.toJson(abs(body, "http://" + r.mHost)).getBytes(StandardCharsets.UTF_8));
    }

    private static JsonElement abs(JsonElement e, String base) {
        if (e.isJsonObject()) {
            JsonObject c = new JsonObject();
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) c.add(m.getKey(), abs(m.getValue(), base));
            return c;
        }
        if (e.isJsonArray()) {
            JsonArray c = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) c.add(abs(x, base));
            return c;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("~/")) {
            return new JsonPrimitive(base + e.getAsString().substring(1));
        }
        return e;
    }

    // ---- JSON and text helpers ----

    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) put(j, (String) kv[i], kv[i + 1]);
        return j;
    }

    static void put(JsonObject j, String k, Object v) {
        if (v == null) return;
        j.add(k, v instanceof JsonElement ? (JsonElement) v : v instanceof Number ? new JsonPrimitive((Number) v)
                : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(v.toString()));
    }

    /** The value as text: "" when absent or null. */
    static String s(JsonObject j, String k) {
        JsonElement e = j == null ? null : j.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double d(JsonObject j, String k) {
        try {
            return Double.parseDouble(s(j, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int n(JsonObject j, String k) {
        return (int) d(j, k);
    }

    static boolean b(JsonObject j, String k) {
        return "true".equalsIgnoreCase(s(j, k));
    }

    static JsonArray a(JsonObject j, String k) {
        JsonElement e = j == null ? null : j.get(k);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static JsonObject ob(JsonObject j, String k) {
        JsonElement e = j == null ? null : j.get(k);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    static List<JsonObject> each(JsonArray arr) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : arr) l.add(e.getAsJsonObject());
        return l;
    }

    /** The first object whose key equals the value, ignoring case; null when none does or the value is blank. */
    static JsonObject find(JsonArray arr, String k, String v) {
        for (JsonObject j : each(arr)) {
            if (!blank(v) && s(j, k).equalsIgnoreCase(v)) return j;
        }
        return null;
    }

    static JsonObject pick(JsonObject src, String... keys) {
        JsonObject j = new JsonObject();
        for (String k : keys) {
            if (src.has(k)) j.add(k, src.get(k).deepCopy());
        }
        return j;
    }

    static JsonObject without(JsonObject src, String... keys) {
        JsonObject j = src.deepCopy();
        for (String k : keys) j.remove(k);
        return j;
    }

    static JsonArray arr(JsonElement... items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    /** True for null, "" and the literal "null" the app sends when it has no value. */
    static boolean blank(String v) {
        return v == null || v.isEmpty() || v.equals("null");
    }

    static String today() {
        return new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(new Date());
    }

    /** MM/dd/yyyy as yyyyMMdd, so dates compare as text. */
    static String sortable(String mdy) {
        String[] p = mdy.split("/");
        return p.length == 3 ? p[2] + p[0] + p[1] : mdy;
    }

    static JsonObject status(int status, String message) {
        return o("Status", status, "Message", message, "Date", today(), "Version", "1.0");
    }

    static JsonObject ok() {
        return o("StatusMessage", status(0, "OK"));
    }

    static JsonObject ok(JsonObject body) {
        body.add("StatusMessage", status(0, "OK"));
        return body;
    }

    static JsonObject fail(String message) {
        return o("StatusMessage", status(1, message));
    }

    static JsonObject err(String error, String description) {
        return o("error", error, "error_description", description);
    }

    static Fail notFound(String message) {
        return new Fail(404, "not_found", message);
    }

    static Fail bad(String message) {
        return new Fail(400, "invalid_request", message);
    }

    static String dec(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static Map<String, String> form(String q) {
        Map<String, String> m = new HashMap<>();
        if (q == null) return m;
        for (String pair : q.split("&")) {
            String[] kv = pair.split("=", 2);
            if (!kv[0].isEmpty()) m.put(dec(kv[0]), kv.length > 1 ? dec(kv[1]) : "");
        }
        return m;
    }

    /** The body as text: UTF-8, or ISO-8859-1 when it is not valid UTF-8. */
    static String text(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int k; (k = in.read(buf)) > 0; ) out.write(buf, 0, k);
        try {
            return StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(out.toByteArray())).toString();
        } catch (CharacterCodingException e) {
            return new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
        }
    }

    synchronized int next() {
        return ++mNextId;
    }

    // ---- shared state lookups ----

    JsonObject account(String id) {
        return find(mAccounts, "AccountId", id);
    }

    JsonObject byEmail(String email) {
        return find(mAccounts, "EmailAddress", email);
    }

    /** The account's profile as the app reads it: without the password and the loyalty records. */
    static JsonObject user(JsonObject account) {
        return without(account, "Password", "Loyalty");
    }

    void checkPassword(String password) {
        JsonObject rule = ob(mConfig, "PasswordRule");
        if (password == null || !password.matches(s(rule, "Pattern"))) throw bad(s(rule, "Message"));
    }

    JsonObject newAccount(String email, String password) {
        int wk = next();
        JsonObject acc = ob(mConfig, "NewAccount").deepCopy();
        put(acc, "AccountId", "A" + wk);
        put(acc, "AccountWk", wk);
        put(acc, "EmailAddress", email);
        put(acc, "UserName", email);
        put(acc, "Password", password);
        mAccounts.add(acc);
        return acc;
    }

    JsonObject store(String id) {
        return find(mStores, "StoreId", id);
    }

    static JsonObject storeSummary(JsonObject st) {
        return st == null ? null : pick(st, "StoreId", "Name", "Address1", "City", "State", "ZipCode", "Phone",
                "Latitude", "Longitude", "AdvisorPhone", "ShuttlePhone");
    }

    List<JsonObject> cars(JsonObject account) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject v : each(mVehicles)) {
            if (s(v, "AccountId").equals(s(account, "AccountId"))) l.add(v);
        }
        return l;
    }

    /** The account's vehicle by AccountVehicleId or VehicleId. */
    JsonObject car(JsonObject account, String id) {
        for (JsonObject v : cars(account)) {
            if (s(v, "AccountVehicleId").equals(id) || s(v, "VehicleId").equals(id)) return v;
        }
        throw notFound("No vehicle " + id + " on this account.");
    }

    /** The vehicle's recalls (seeded by VIN) that this account has not deleted. */
    JsonArray recalls(JsonObject account, JsonObject v) {
        JsonArray l = new JsonArray();
        for (JsonObject rc : each(a(mRecalls, s(v, "Vin")))) {
            if (!mDeletedRecalls.contains(s(account, "AccountId") + ":" + s(rc, "RecallWk"))) l.add(rc);
        }
        return l;
    }

    // ---- token, v3.1, images and pages ----

    private void routes() {
        on("POST", "token", (r, w) -> token(form(r.mBody)));
        on("GET", "", (r, w) -> new JsonArray());
        on("GET", "v3.1/vehicles", (r, w) -> {
            JsonObject me = caller(r);
            JsonArray l = new JsonArray();
            for (JsonObject v : cars(me)) l.add(userVehicle(me, v));
            return l;
        });
        on("GET", "v3.1/vehicles/*", (r, w) -> {
            JsonObject me = caller(r);
            return userVehicle(me, car(me, w[0]));
        });
        on("GET", "v3.1/vehicles/*/services", (r, w) -> {
            JsonObject v = car(caller(r), w[0]);
            JsonArray l = new JsonArray();
            for (JsonObject sv : each(a(v, "Services"))) l.add(service(v, sv));
            return l;
        });
        on("GET", "v3.1/vehicles/*/services/*", (r, w) -> {
            JsonObject v = car(caller(r), w[0]);
            return service(v, serviceOf(v, w[1]));
        });
        on("POST", "v3.1/vehicles/*/services", (r, w) -> {
            JsonObject v = car(caller(r), w[0]);
            JsonObject sv = pick(r.json(), "ServiceDate", "Mileage", "Description", "StoreName");
            put(sv, "VehicleServiceId", next());
            a(v, "Services").add(sv);
            lastService(v, sv);
            return service(v, sv);
        });
        on("PUT", "v3.1/vehicles/*/services/*", (r, w) -> {
            JsonObject v = car(caller(r), w[0]);
            JsonObject sv = serviceOf(v, w[1]);
            JsonObject body = pick(r.json(), "ServiceDate", "Mileage", "Description", "StoreName");
            for (Map.Entry<String, JsonElement> e : body.entrySet()) sv.add(e.getKey(), e.getValue());
            lastService(v, sv);
            return service(v, sv);
        });
        on("GET", "v3.1/vehicles/*/invoices/*", (r, w) -> {
            JsonObject v = car(caller(r), w[0]);
            JsonObject inv = find(a(v, "Invoices"), "InvoiceId", w[1]);
            if (inv == null) throw notFound("No invoice " + w[1] + ".");
            return invoice(v, inv);
        });
        on("POST", "v3.1/VehicleRegistration", (r, w) -> registrationSearch(caller(r), r.json()));
        on("POST", "v3.1/VehicleRegistration/submit", (r, w) -> registrationSubmit(caller(r), r.json()));
        on("GET", "v3.1/Stores", (r, w) -> {
            JsonArray l = new JsonArray();
            for (JsonObject st : each(mStores)) l.add(storeSummary(st));
            return l;
        });
        on("GET", "v3.1/Stores/*", (r, w) -> without(storeOrFail(w[0]), "Makes", "Transport", "Repairs",
                "PricingDisclaimer", "MPGDisclaimer"));
        on("GET", "v3.1/Stores/*/AppointmentProvider", (r, w) -> {
            JsonObject st = storeOrFail(w[0]);
            return o("Name", s(st, "Name") + " Service", "Type", "Service", "CustomerServices", pairs(a(st, "Transport")),
                    "RepairServices", pairs(a(st, "Repairs")));
        });
        on("GET", "images/*", (r, w) -> png(w[0]));
        on("GET", "pages/*", (r, w) -> html(w[0], "<p>Stand-in page " + w[0] + ".</p>"));
        on("GET", "passes/*", (r, w) -> {
            JsonObject pass = find(mPasses, "PassId", w[0]);
            if (pass == null) throw notFound("No pass " + w[0] + ".");
            return pass;
        });
        on("GET", "dsf/login", (r, w) -> html("Sign in", "<form method=\"get\" action=\"/dsf/authorize\">"
                + "<input name=\"email\" type=\"email\"><input name=\"password\" type=\"password\">"
                + "<button type=\"submit\">Sign in</button></form>"));
        on("GET", "dsf/authorize", (r, w) -> {
            JsonObject acc = byEmail(r.q("email"));
            Res res = new Res(302, "text/plain", new byte[0]);
            res.mLocation = "/dsf/error";
            if (acc != null && s(acc, "Password").equals(r.q("password"))) {
                String code = UUID.randomUUID().toString();
                put(mAutoNation, code, s(acc, "AccountId"));
                res.mLocation = "/dsf/success?AccessCode=" + code;
            }
            return res;
        });
        on("GET", "dsf/success", (r, w) -> html("Signed in", "<p>You are signed in.</p>"));
        on("GET", "dsf/error", (r, w) -> html("Sign-in failed", "<p>The email or password is wrong.</p>"));
    }

    /** POST /token: the password, refresh_token, facebook and autonation_dsf grants. */
    private JsonObject token(Map<String, String> f) {
        String grant = String.valueOf(f.get("grant_type"));
        String code = f.get("access_code");
        JsonObject acc;
        switch (grant) {
            case "password":
                acc = byEmail(f.get("username"));
                if (acc == null || !s(acc, "Password").equals(f.get("password"))) {
                    throw new Fail(400, "invalid_grant", "The email or password is incorrect.");
                }
                break;
            case "refresh_token":
                if (blank(f.get("refresh_token"))) throw bad("A refresh token is required.");
                acc = account(mRefresh.get(f.get("refresh_token")));
                if (acc == null) throw new Fail(400, "invalid_grant", "The refresh token is not valid.");
                break;
            case "facebook":
                if (blank(code)) throw bad("A Facebook access code is required.");
                acc = account(s(mFacebook, code));
                if (acc == null) {
                    acc = newAccount("", "");
                    put(mFacebook, code, s(acc, "AccountId"));
                }
                break;
            case "autonation_dsf":
                acc = blank(code) ? null : account(s(mAutoNation, code));
                if (acc == null) throw new Fail(400, "invalid_grant", "The AutoNation sign-in was not accepted.");
                mAutoNation.remove(code);
                break;
            default:
                throw new Fail(400, "unsupported_grant_type", "Grant type " + grant + " is not supported.");
        }
        String access = UUID.randomUUID().toString().replace("-", "");
        String refresh = UUID.randomUUID().toString().replace("-", "");
        mAccess.put(access, s(acc, "AccountId"));
        mRefresh.put(refresh, s(acc, "AccountId"));
        // Access tokens put in mAccess are never removed or timed out in this stub, so a token
        // keeps working after the expires_in of 3600 seconds it reports. Under OAuth 2.0,
        // expires_in is the token's lifetime in seconds, and once it has passed the issuing server
        // no longer accepts the token.
        return o("access_token", access, "token_type", "bearer", "expires_in", 3600, "refresh_token", refresh,
                "user_id", s(acc, "AccountId"));
    }

    /** The v3.1 caller: the owner of the Bearer token, else the account named in ApiToken, else 401. */
    private JsonObject caller(Req r) {
        String token = r.hdr("Bearer");
        String auth = r.hdr("Authorization");
        if (blank(token) && auth != null && auth.startsWith("Bearer ")) token = auth.substring(7).trim();
        JsonObject acc = blank(token) ? null : account(mAccess.get(token));
        if (acc == null) {
            try {
                String[] p = new String(Base64.getDecoder().decode(r.hdr("ApiToken").trim()), StandardCharsets.UTF_8).split(":");
                if (p.length > 2) acc = account(p[2]);
            } catch (RuntimeException ignored) {
                // no usable ApiToken
            }
        }
        if (acc == null) throw new Fail(401, "unauthorized", "Please sign in.");
        return acc;
    }

    private JsonObject storeOrFail(String id) {
        JsonObject st = store(id);
        if (st == null) throw notFound("No store " + id + ".");
        return st;
    }

    private static JsonObject link(String rel, String href) {
        return o("Rel", rel, "Href", href);
    }

    private static JsonArray pairs(JsonArray names) {
        JsonArray l = new JsonArray();
        for (int i = 0; i < names.size(); i++) l.add(o("Key", String.valueOf(i + 1), "Value", names.get(i).getAsString()));
        return l;
    }

    private JsonObject userVehicle(JsonObject me, JsonObject v) {
        JsonObject u = without(v, "AccountId", "StoreId", "Dms", "Services", "Invoices");
        String self = "/v3.1/vehicles/" + s(v, "AccountVehicleId");
        put(u, "Image", "~/images/car-" + s(v, "VehicleId") + ".png");
        put(u, "ServiceHistoryCount", a(v, "Services").size());
        put(u, "RecallsCount", recalls(me, v).size());
        put(u, "Store", storeSummary(store(s(v, "StoreId"))));
        JsonArray links = arr(link("self", self));
        for (JsonObject inv : each(a(v, "Invoices"))) links.add(link("paymentinfo", self + "/invoices/" + s(inv, "InvoiceId")));
        u.add("Links", links);
        return u;
    }

    private static JsonObject serviceOf(JsonObject v, String id) {
        JsonObject sv = find(a(v, "Services"), "VehicleServiceId", id);
        if (sv == null) throw notFound("No service record " + id + ".");
        return sv;
    }

    private static JsonObject service(JsonObject v, JsonObject sv) {
        JsonObject c = sv.deepCopy();
        c.add("Links", arr(link("self", "/v3.1/vehicles/" + s(v, "AccountVehicleId") + "/services/" + s(sv, "VehicleServiceId"))));
        return c;
    }

    private JsonObject invoice(JsonObject v, JsonObject inv) {
        JsonObject st = store(s(v, "StoreId"));
        JsonArray prices = new JsonArray(), lines = new JsonArray();
        double sub = 0;
        for (JsonElement e : a(inv, "Lines")) {
            String name = e.getAsJsonArray().get(0).getAsString();
            double amount = e.getAsJsonArray().get(1).getAsDouble();
            sub += amount;
            prices.add(o("Key", name, "Value", money(amount)));
            lines.add(o("Description", name, "Amount", money(amount)));
        }
        double tax = Math.round(sub * d(inv, "TaxRate") * 100) / 100.0;
        return o("InvoiceId", s(inv, "InvoiceId"), "StoreId", s(v, "StoreId"), "StoreName", s(st, "Name"),
                "TransactionTypeNk", s(inv, "TransactionTypeNk"), "ProviderInvoiceId", s(inv, "ProviderInvoiceId"),
                "TransactionOpenDate", calendar(s(inv, "Opened")), "TransactionCloseDate", calendar(s(inv, "Closed")),
                "TransactionMileage", n(inv, "Mileage"), "Status", s(inv, "Status"),
                "IsPaymentAllowed", !"Paid".equals(s(inv, "Status")) && b(st, "IsPaymentAvailable"),
                "PaymentSummary", o("PriceBreakdown", prices, "SubTotal", money(sub), "SalesTax", money(tax), "Total", money(sub + tax)),
                "ServiceBreakDown", lines,
                "Links", arr(link("self", "/v3.1/vehicles/" + s(v, "AccountVehicleId") + "/invoices/" + s(inv, "InvoiceId"))));
    }

    /** "yyyy-MM-dd HH:mm" as plain Gson writes a Calendar. */
    private static JsonObject calendar(String t) {
        int[] p = Arrays.stream(t.split("[- :]")).mapToInt(Integer::parseInt).toArray();
        return o("year", p[0], "month", p[1] - 1, "dayOfMonth", p[2], "hourOfDay", p[3], "minute", p[4], "second", 0);
    }

    private static String money(double v) {
        return String.format(Locale.US, "$%.2f", v);
    }

    /** A service with a higher mileage than the car's last one becomes its last service. */
    private static void lastService(JsonObject v, JsonObject sv) {
        if (n(sv, "Mileage") > n(v, "LastServiceVisitMileage")) {
            put(v, "LastServiceVisitMileage", n(sv, "Mileage"));
            put(v, "LastServiceVisitDate", s(sv, "ServiceDate"));
            put(v, "CustomerAdjustedMileage", n(sv, "Mileage"));
            put(v, "CustomerAdjustedMileageDate", s(sv, "ServiceDate"));
        }
    }

    /** V7: pool vehicles on no account that match VIN, plate, invoice, or email and phone, each with the last name. */
    private JsonObject registrationSearch(JsonObject me, JsonObject q) {
        JsonArray found = new JsonArray();
        for (JsonObject v : each(mVehicles)) {
            JsonObject dms = ob(v, "Dms");
            if (v.has("AccountId") || !same(q, "LastName", dms, "LastName")) continue;
            String phone = s(dms, "Phone");
            boolean byPhone = phone.equals(digits(s(q, "HomePhone"))) || phone.equals(digits(s(q, "MobilePhone")))
                    || phone.equals(digits(s(q, "WorkPhone")));
            if (same(q, "Vin", v, "Vin") || same(q, "LicensePlate", dms, "Plate") || same(q, "InvoiceNumber", dms, "Invoice")
                    || same(q, "Email", dms, "Email") && byPhone) {
                found.add(o("VehicleRegistrationVehicleWk", n(v, "VehicleId"), "ModelYear", n(v, "Year"), "Make", s(v, "Make"),
                        "Model", s(v, "Model"), "TrimLevel", s(v, "TrimLevel"), "Vin", s(v, "Vin")));
            }
        }
        return o("Vehicles", found);
    }

    private static boolean same(JsonObject x, String kx, JsonObject y, String ky) {
        return !blank(s(x, kx)) && s(x, kx).trim().equalsIgnoreCase(s(y, ky));
    }

    private static String digits(String v) {
        return v.replaceAll("[^0-9]", "");
    }

    /** V8: attaches the picked pool vehicles, or adds a customer-provided one from year, make and model. */
    private JsonObject registrationSubmit(JsonObject me, JsonObject q) {
        int added = 0;
        for (JsonElement wk : a(q, "VehicleRegistrationVehicleWks")) {
            JsonObject v = find(mVehicles, "VehicleId", wk.getAsString());
            if (v == null || v.has("AccountId")) throw notFound("Vehicle " + wk + " cannot be registered.");
            put(v, "AccountId", s(me, "AccountId"));
            put(v, "AccountVehicleId", next());
            added++;
        }
        if (added == 0) {
            if (blank(s(q, "Make")) || blank(s(q, "Model")) || n(q, "Year") == 0) throw bad("Pick a vehicle, or give its year, make and model.");
            String storeId = s(me, "PreferredStoreId");
            mVehicles.add(o("VehicleId", next(), "AccountVehicleId", next(), "AccountId", s(me, "AccountId"),
                    "StoreId", store(storeId) != null ? storeId : s(mStores.get(0).getAsJsonObject(), "StoreId"),
                    "Year", n(q, "Year"), "Make", s(q, "Make"), "Model", s(q, "Model"), "TrimLevel", "", "Vin", s(q, "Vin"),
                    "IsCustomerProvided", true, "Dms", o("LastName", s(q, "LastName")), "Services", new JsonArray(), "Invoices", new JsonArray()));
        }
        return new JsonObject();
    }

    // ---- images and pages ----

    /** A solid-colour PNG whose colour follows from the file name. */
    private static Res png(String name) throws IOException {
        if (!name.toLowerCase(Locale.US).endsWith(".png")) throw notFound("No image " + name + ".");
        BufferedImage img = new BufferedImage(160, 100, BufferedImage.TYPE_INT_RGB);
        int rgb = java.awt.Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
        Arrays.fill(((DataBufferInt) img.getRaster().getDataBuffer()).getData(), rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new Res(200, "image/png", out.toByteArray());
    }

    private static Res html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
        return new Res(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }
}
