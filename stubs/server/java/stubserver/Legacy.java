/*
 * Part of the stand-in server (see StubServer): the legacy /driverconnect/ endpoints and the auth
 * (/Security/Authenticate/) endpoints, answered from the stand-in's in-memory state.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import static stubserver.StubServer.*;

/** Registers the legacy and auth routes on a {@link StubServer}; "*" segments arrive in order in w. */
final class Legacy {

    private static final String L = "driverconnect/";
    private static final String[] DETAIL_TEXT = {"Stock", "TrimLevel", "SubTrimLevel", "InteriorColor", "InteriorDescription",
        "BodyDescription", "DriveTrain", "Engine", "EngineSize", "EngineDescription", "Transmission", "TransmissionDescription",
        "TransmissionType", "PayLoadCapacity", "SeatingCapacity", "WheelBase", "Tagline", "MechanicalDescription"};

    private final StubServer mS;

    private Legacy(StubServer s) {
        mS = s;
    }

    static void register(StubServer s) {
        new Legacy(s).devices().accounts().vehicles().messages().inventory();
    }

    private Legacy devices() {
        mS.on("POST", L + "Device/Register/*", (r, w) -> {
            String id = "D" + mS.next();
            JsonObject device = r.json();
            put(device, "DeviceId", id);
            mS.mDevices.put(id, device);
            return o("DeviceId", id, "StatusMessage", status(0, "Registered"));
        });
        mS.on("POST", L + "Device/Update/*/*", (r, w) -> {
            String id = blank(w[0]) ? "D" + mS.next() : w[0];
            JsonObject device = mS.mDevices.computeIfAbsent(id, k -> new JsonObject());
            for (Map.Entry<String, JsonElement> e : r.json().entrySet()) device.add(e.getKey(), e.getValue());
            put(device, "DeviceId", id);
            return o("DeviceId", id, "Status", 0, "Message", "Updated", "Date", today(), "Version", "1.0");
        });
        mS.on("GET", L + "Modules/*/*/*?", (r, w) -> {
            JsonObject store = w.length > 2 ? mS.store(w[2]) : null;
            JsonArray modules = new JsonArray();
            for (Map.Entry<String, JsonElement> m : ob(mS.mConfig, "Modules").entrySet()) {
                JsonArray subs = new JsonArray();
                for (JsonElement e : m.getValue().getAsJsonArray()) {
                    String key = e.getAsJsonArray().get(0).getAsString();
                    if (key.equals("Storefront") && blank(s(ob(store, "ApplicationSettings"), "AdditionalMenuOptionUrl"))) continue;
                    subs.add(o("DisplayOrder", subs.size() + 1, "SubModuleNk", key, "SubModule", e.getAsJsonArray().get(1).getAsString()));
                }
                modules.add(o("ModuleNk", m.getKey(), "ModuleName", m.getKey(), "SubModuleList", subs));
            }
            return ok(o("Modules", modules, "DisplayDCBrandedMessage", true, "DisplayRecall", true,
                    "IsSingleStore", mS.mStores.size() == 1, "OAuthTokenEndpointUrl", "~/token",
                    "AuthenticationOptions", a(mS.mConfig, "AuthenticationOptions")));
        });
        mS.on("GET", L + "Version/IsMinimumVersion", (r, w) -> {
            String min = s(mS.mConfig, "MinimumVersion");
            boolean okay = !blank(r.q("ver")) && compareVersions(r.q("ver"), min) >= 0;
            return o("Status", okay ? 0 : 1, "Message", okay ? "This version is supported." : "Please update the app to " + min + " or later.",
                    "Version", min, "Date", today());
        });
        mS.on("GET", L + "Privacy/GetPrivacySettings/*/*", (r, w) -> ok(ob(mS.mConfig, "Privacy").deepCopy()));
        mS.on("GET", L + "Privacy/GetPrivacyAccountInfo/*/*/*", (r, w) -> {
            Boolean accepted = mS.mPrivacy.get("account:" + w[2]);
            if (accepted == null || blank(w[2]) || w[2].equals("-1")) accepted = mS.mPrivacy.get("device:" + w[0]);
            return ok(o("IsAccepted", accepted != null && accepted));
        });
        mS.on("GET", L + "Privacy/UpdatePrivacyAccountInfo/*/*/*/*", (r, w) -> {
            boolean accepted = Boolean.parseBoolean(w[3]);
            mS.mPrivacy.put("device:" + w[0], accepted);
            if (!blank(w[2]) && !w[2].equals("-1")) mS.mPrivacy.put("account:" + w[2], accepted);
            return ok();
        });
        return this;
    }

    private static int compareVersions(String x, String y) {
        String[] p = x.split("\\."), q = y.split("\\.");
        for (int i = 0; i < Math.max(p.length, q.length); i++) {
            int c = Integer.compare(i < p.length ? num(p[i]) : 0, i < q.length ? num(q[i]) : 0);
            if (c != 0) return c;
        }
        return 0;
    }

    private static int num(String v) {
        return v.matches("\\d+") ? Integer.parseInt(v) : 0;
    }

    private JsonObject accountOrFail(String id) {
        JsonObject acc = mS.account(id);
        if (acc == null) throw notFound("Unknown account.");
        return acc;
    }

    private Legacy accounts() {
        mS.on("GET", L + "Account/PasswordComplexity/*/*", (r, w) -> ok(o("Message", s(ob(mS.mConfig, "PasswordRule"), "Message"))));
        mS.on("GET", L + "Account/Branding/*/*/*", (r, w) -> {
            JsonObject st = mS.store(w[2]);
            if (st == null) throw notFound("Unknown store.");
            return ok(o("MobileLogoUrl", s(ob(st, "Urls"), "MobileLogo")));
        });
        mS.on("POST", L + "Account/CreateLite/*/*", (r, w) -> {
            JsonObject lite = ob(r.json(), "AccountLite");
            String email = s(lite, "EmailAddress").trim();
            if (!email.matches("[^@\\s]+@[^@\\s]+")) throw bad("Please enter a valid email address.");
            if (mS.byEmail(email) != null) throw bad("An account with this email address already exists.");
            mS.checkPassword(s(lite, "Password"));
            return ok(user(mS.newAccount(email, s(lite, "Password"))));
        });
        mS.on("GET", L + "Account/MyAccount/*/*/*", (r, w) -> ok(user(accountOrFail(w[2]))));
        mS.on("POST", L + "Account/MyAccount/Update/*/*", (r, w) -> {
            JsonObject body = r.json();
            JsonObject acc = blank(s(body, "AccountId")) ? find(mS.mAccounts, "AccountWk", s(body, "AccountWk")) : mS.account(s(body, "AccountId"));
            if (acc == null) throw notFound("Unknown account.");
            JsonObject other = mS.byEmail(s(body, "EmailAddress"));
            if (other != null && other != acc) throw bad("Another account uses this email address.");
            for (Map.Entry<String, JsonElement> e : body.entrySet()) {
                if (!e.getKey().matches("AccountId|AccountWk|Password|Loyalty|PreferredOrganization")) acc.add(e.getKey(), e.getValue());
            }
            if (s(acc, "PreferredStoreId").matches("0|-1")) put(acc, "PreferredStoreId", "");
            return ok();
        });
        mS.on("GET", "Security/Authenticate/sendforgotpasswordemail", (r, w) -> {
            JsonObject acc = mS.byEmail(r.q("emailaddress"));
            if (acc == null) throw notFound("No account uses this email address.");
            mS.mResets.add(o("AccountId", s(acc, "AccountId"), "Date", today()));
            return o("SecurityStatus", 0, "StatusMessage", "A reset email is on its way.");
        });
        mS.on("POST", "Security/Authenticate/changepassword", (r, w) -> {
            JsonObject body = r.json();
            String name = s(body, "UserName");
            JsonObject acc = find(mS.mAccounts, "UserName", name);
            if (acc == null) acc = mS.byEmail(name);
            if (acc == null || !s(acc, "Password").equals(s(body, "Password"))) throw bad("The user name or current password is wrong.");
            mS.checkPassword(s(body, "NewPassword"));
            put(acc, "Password", s(body, "NewPassword"));
            return o("SecurityStatus", 0, "StatusMessage", "Password changed.");
        });
        mS.on("GET", L + "Account/Loyalty/*/*/*", (r, w) -> {
            JsonArray orgs = new JsonArray();
            JsonObject loyalty = ob(accountOrFail(w[2]), "Loyalty");
            if (loyalty.has("Name")) {
                JsonArray members = new JsonArray();
                for (JsonObject m : each(a(loyalty, "Accounts"))) {
                    members.add(o("CustomerId", n(m, "CustomerId"), "Name", s(m, "Name"), "Points", points(m)));
                }
                orgs.add(o("Name", s(loyalty, "Name"), "Accounts", members));
            }
            return ok(o("Organizations", orgs));
        });
        mS.on("GET", L + "Account/Loyalty/*/*/*/*", (r, w) -> {
            JsonObject loyalty = ob(accountOrFail(w[2]), "Loyalty");
            JsonObject m = find(a(loyalty, "Accounts"), "CustomerId", w[3]);
            if (m == null) throw notFound("Unknown loyalty account.");
            int points = points(m), threshold = n(loyalty, "Threshold");
            JsonArray history = new JsonArray();
            for (JsonElement h : a(m, "History")) {
                JsonArray p = h.getAsJsonArray();
                history.add(o("Date", p.get(0).getAsString(), "Description", p.get(1).getAsString(), "Points", p.get(2).getAsInt()));
            }
            return ok(o("Points", points, "RedemptionThreshold", threshold,
                    "PointsToNextRedemption", threshold - Math.floorMod(points, threshold), "PointHistory", history));
        });
        return this;
    }

    private static int points(JsonObject member) {
        int sum = 0;
        for (JsonElement h : a(member, "History")) sum += h.getAsJsonArray().get(2).getAsInt();
        return sum;
    }

    private Legacy vehicles() {
        mS.on("GET", L + "Vehicle/Makes/Store/*/*/*/*?", (r, w) -> {
            JsonObject st = mS.store(w[2]);
            TreeSet<String> makes = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
            for (String make : ob(mS.mConfig, "Catalog").keySet()) {
                boolean carried = st == null || a(st, "Makes").toString().contains("\"" + make + "\"");
                if (carried && !models(make, w.length > 3 ? w[3] : null).isEmpty()) makes.add(make);
            }
            JsonArray l = new JsonArray();
            for (String make : makes) l.add(o("Make", make));
            return ok(o("MakeList", l));
        });
        mS.on("GET", L + "Vehicle/Models/Store/*/*/*/*/*?", (r, w) -> {
            JsonArray l = new JsonArray();
            for (String model : models(w[3], w.length > 4 ? w[4] : null)) l.add(o("Model", model));
            return ok(o("ModelList", l));
        });
        mS.on("GET", L + "Vehicle/ListLite/*/*/*", (r, w) -> {
            JsonObject acc = accountOrFail(w[2]);
            JsonArray l = new JsonArray();
            for (JsonObject v : mS.cars(acc)) {
                l.add(o("VehicleWk", n(v, "VehicleId"), "AccountVehicleWk", n(v, "AccountVehicleId"), "ModelYear", n(v, "Year"),
                        "Make", s(v, "Make"), "Model", s(v, "Model"), "TrimLevel", s(v, "TrimLevel"), "Vin", s(v, "Vin"),
                        "LastVisitDate", s(v, "LastServiceVisitDate"), "SystemEstimatedMileage", n(v, "SystemEstimatedMileage"),
                        "LastVisitMileage", n(v, "LastServiceVisitMileage"), "RecallsCount", mS.recalls(acc, v).size(),
                        "IsCustomerProvided", b(v, "IsCustomerProvided"), "IsRegisteredOnlineForUser", true,
                        "IsSyncRequired", b(v, "IsSyncRequired"), "IsVehicleReady", b(v, "IsVehicleReady"),
                        "IsVehicleInService", b(v, "IsVehicleInService")));
            }
            return ok(o("VehicleList", l));
        });
        mS.on("GET", L + "Vehicle/Recalls/*/*/*/*", (r, w) -> {
            JsonObject acc = accountOrFail(w[2]);
            return ok(o("RecallList", mS.recalls(acc, mS.car(acc, w[3]))));
        });
        mS.on("DELETE", L + "Vehicle/Recall/Delete/*/*/*/*/*", (r, w) -> {
            JsonObject acc = accountOrFail(w[2]);
            for (JsonObject v : mS.cars(acc)) {
                if (find(mS.recalls(acc, v), "RecallWk", w[4]) != null) {
                    mS.mDeletedRecalls.add(s(acc, "AccountId") + ":" + w[4]);
                    return ok();
                }
            }
            throw notFound("Unknown recall.");
        });
        mS.on("GET", L + "Vehicle/AvailableRegistrationModules/*/*", (r, w) ->
                ok(o("registrationModules", a(mS.mConfig, "RegistrationModules"))));
        mS.on("POST", L + "Vehicle/Quote/Request/*/*", (r, w) -> {
            JsonObject quote = ob(r.json(), "quote");
            if (mS.store(s(quote, "StoreId")) == null) throw notFound("Unknown store.");
            put(quote, "Date", today());
            mS.mQuotes.add(quote);
            return ok();
        });
        mS.on("GET", L + "ServicePlan/*/*/*", (r, w) -> {
            JsonArray l = new JsonArray();
            for (JsonObject p : plans(w[2])) {
                l.add(o("Id", n(p, "Id"), "Name", s(p, "Name"), "AvailableServicesCount", a(p, "AvailableServices").size(),
                        "IsActive", b(p, "IsActive")));
            }
            return l;
        });
        mS.on("GET", L + "ServicePlan/*/*/*/*", (r, w) -> {
            for (JsonObject p : plans(w[2])) {
                if (s(p, "Id").equals(w[3])) return ok(pick(p, "Name", "Details", "AvailableServices", "RedeemedServices"));
            }
            JsonObject none = fail("Unknown service plan.");
            none.add("Details", new JsonArray());
            return none;
        });
        mS.on("POST", L + "Appointment/Create/*/*", (r, w) -> {
            JsonObject ap = ob(r.json(), "Appointment");
            if (mS.store(s(ap, "StoreId")) == null) throw notFound("Unknown store.");
            String slot = s(ap, "StoreId") + "|" + s(ap, "AppointmentDate") + "|" + s(ob(ap, "Timeslot"), "TimeWk");
            for (JsonObject other : each(mS.mAppointments)) {
                if (s(other, "Slot").equals(slot)) throw bad("That time is already booked. Please pick another.");
            }
            int wk = mS.next();
            put(ap, "AppointmentWk", wk);
            put(ap, "Slot", slot);
            mS.mAppointments.add(ap);
            return ok(o("AppointmentWk", wk));
        });
        return this;
    }

    /** Catalog models of a make, limited to a year when one is given. */
    private List<String> models(String make, String year) {
        List<String> l = new ArrayList<>();
        for (Map.Entry<String, JsonElement> m : ob(mS.mConfig, "Catalog").entrySet()) {
            if (!m.getKey().equalsIgnoreCase(make)) continue;
            for (Map.Entry<String, JsonElement> model : m.getValue().getAsJsonObject().entrySet()) {
                JsonArray years = model.getValue().getAsJsonArray();
                int y = year == null || !year.matches("\\d+") ? -1 : Integer.parseInt(year);
                if (y == -1 || y >= years.get(0).getAsInt() && y <= years.get(1).getAsInt()) l.add(model.getKey());
            }
        }
        return l;
    }

    /** Service plans (seeded by VIN) of the vehicle with this AccountVehicleId. */
    private List<JsonObject> plans(String accountVehicleId) {
        JsonObject v = find(mS.mVehicles, "AccountVehicleId", accountVehicleId);
        return each(a(mS.mPlans, s(v, "Vin")));
    }

    private Legacy messages() {
        mS.on("GET", L + "MessageCenter/Messages/*/*/*/*?", (r, w) -> {
            String account = w.length > 3 ? w[2] : null, store = w[w.length - 1];
            Map<String, JsonArray> groups = new LinkedHashMap<>();
            for (JsonObject m : active("message", null)) {
                if (to(m, "AccountId", account) && to(m, "StoreId", store) && to(m, "DeviceId", w[0])) {
                    groups.computeIfAbsent(s(m, "GroupName"), k -> new JsonArray()).add(message(m));
                }
            }
            JsonArray l = new JsonArray();
            for (Map.Entry<String, JsonArray> g : groups.entrySet()) l.add(o("GroupName", g.getKey(), "messages", g.getValue()));
            return ok(o("messageList", l));
        });
        mS.on("GET", L + "MessageCenter/Message/*/*/*", (r, w) -> {
            JsonObject m = find(mS.mMessages, "MessageWk", w[2]);
            if (m == null) throw notFound("Unknown message.");
            JsonObject out = message(m);
            put(out, "ContentType", "text/plain");
            put(out, "MessageGroupName", m.has("GroupName") ? s(m, "GroupName") : s(m, "CategoryName"));
            return ok(out);
        });
        mS.on("GET", L + "MessageCenter/ServiceAndPartsMessages/*/*/*?", (r, w) ->
                ok(o("messages", list(active("parts", w.length > 2 ? w[2] : null)))));
        mS.on("GET", L + "SpecialOffers/Messages/*/*/*?", (r, w) -> {
            String store = w.length > 2 ? w[2] : null;
            return ok(o("PassMarketUrl", s(ob(mS.store(store), "Urls"), "Passmarket"), "messages", list(active("offer", store))));
        });
        mS.on("GET", L + "SpecialOffers/DigitalPass/*/*/*/*", (r, w) -> {
            JsonObject m = find(mS.mMessages, "MessageWk", w[3]);
            if (mS.account(w[2]) == null || m == null || !b(m, "IsDigitalWalletEnabled")) throw notFound("No pass for this offer.");
            String id = "P" + mS.next();
            mS.mPasses.add(o("PassId", id, "AccountId", w[2], "MessageWk", n(m, "MessageWk"), "Title", s(m, "Title"), "Issued", today()));
            return ok(o("PassUrl", "~/passes/" + id));
        });
        return this;
    }

    /** Unexpired messages of one kind, of one store when a store is given (others are for every store). */
    private List<JsonObject> active(String kind, String store) {
        List<JsonObject> l = new ArrayList<>();
        String now = sortable(today());
        for (JsonObject m : each(mS.mMessages)) {
            String expiry = s(m, "ExpiryDate").isEmpty() ? "99999999" : sortable(s(m, "ExpiryDate"));
            if (s(m, "Kind").equals(kind) && sortable(s(m, "DeliveryDate")).compareTo(now) <= 0 && expiry.compareTo(now) >= 0
                    && (blank(store) || to(m, "StoreId", store))) {
                l.add(m);
            }
        }
        return l;
    }

    /** True when the message has no such target, or the target is this value. */
    private static boolean to(JsonObject m, String key, String value) {
        return !m.has(key) || s(m, key).equalsIgnoreCase(value);
    }

    private static JsonObject message(JsonObject m) {
        JsonObject out = pick(m, "MessageWk", "OfferType", "Title", "Text", "ClickThruUrl", "DeliveryDate", "ExpiryDate",
                "MessageLevel", "MessageTypeNk", "CategoryGroupName", "CategoryName", "IsDigitalWalletEnabled", "DigitalPassUrl");
        put(out, "ImageUrl", "~/images/msg-" + s(m, "MessageWk") + ".png");
        return out;
    }

    private static JsonArray list(List<JsonObject> messages) {
        JsonArray l = new JsonArray();
        for (JsonObject m : messages) l.add(message(m));
        return l;
    }

    private Legacy inventory() {
        mS.on("GET", L + "Inventory/Counts/*/*/*", (r, w) -> counts(w[2]));
        mS.on("GET", L + "Inventory/detail/*/*/*/*", (r, w) -> {
            for (JsonObject i : stock(w[2])) {
                if (s(i, "VIN").equalsIgnoreCase(w[3])) return ok(detail(i));
            }
            throw notFound("Unknown vehicle.");
        });
        mS.on("GET", L + "Inventory/Message/List/*/*/*/*", (r, w) -> {
            JsonArray l = new JsonArray();
            for (JsonObject i : offerStock(w[2], w[3])) l.add(car(i));
            return ok(o("inventoryList", l));
        });
        mS.on("GET", L + "Inventory/Message/*/*/*/*", (r, w) -> {
            List<JsonObject> l = offerStock(w[2], w[3]);
            if (l.isEmpty()) throw notFound("This offer has no vehicle.");
            return ok(detail(l.get(0)));
        });
        mS.on("GET", L + "Inventory/SearchCriteria/*/*/*/*/*", (r, w) -> {
            JsonArray l = new JsonArray();
            for (JsonObject c : each(mS.mSearches)) {
                if (!blank(w[3]) && s(c, "AccountId").equals(w[3])) l.add(c);
            }
            return ok(o("SearchCriterias", l));
        });
        mS.on("POST", L + "Inventory/SearchCriteria/Create/*/*", (r, w) -> {
            JsonObject c = r.json();
            JsonObject old = n(c, "InventorySearchCriteriaWk") > 0 ? find(mS.mSearches, "InventorySearchCriteriaWk", s(c, "InventorySearchCriteriaWk")) : null;
            if (old != null) mS.mSearches.remove(old);
            else put(c, "InventorySearchCriteriaWk", mS.next());
            mS.mSearches.add(c);
            return ok();
        });
        mS.on("DELETE", L + "Inventory/SearchCriteria/Delete/*/*/*", (r, w) -> {
            JsonObject c = find(mS.mSearches, "InventorySearchCriteriaWk", w[2]);
            if (c == null) throw notFound("Unknown saved search.");
            mS.mSearches.remove(c);
            return ok();
        });
        mS.on("GET", L + "Inventory/*/*", (r, w) -> {
            TreeSet<String> colors = new TreeSet<>();
            for (JsonObject i : each(mS.mInventory)) colors.add(s(i, "ExteriorColor"));
            JsonArray l = new JsonArray();
            l.add(o("Name", "All"));
            for (String c : colors) l.add(o("Name", c));
            return ok(o("Color", l));
        });
        mS.on("GET", L + "Inventory/*/*/*/*/*/*", (r, w) -> {
            JsonArray l = new JsonArray();
            for (JsonObject i : stock(w[2])) {
                if (s(i, "NewUsed").equalsIgnoreCase(w[3]) && s(i, "Make").equalsIgnoreCase(w[4]) && s(i, "Model").equalsIgnoreCase(w[5])) l.add(car(i));
            }
            return ok(o("inventoryList", l));
        });
        mS.on("GET", L + "Inventory/*/*/*/*/*/*/*/*/*/*/*/*/*/*", (r, w) -> ok(o("inventoryList", search(w))));
        return this;
    }

    private List<JsonObject> stock(String store) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject i : each(mS.mInventory)) {
            if (s(i, "StoreId").equals(store)) l.add(i);
        }
        return l;
    }

    private List<JsonObject> offerStock(String store, String messageId) {
        JsonObject m = find(mS.mMessages, "MessageWk", messageId);
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject i : stock(store)) {
            if (m != null && a(m, "Vins").toString().contains("\"" + s(i, "VIN") + "\"")) l.add(i);
        }
        return l;
    }

    /** L30: the store's stock grouped by condition, make and model. */
    private JsonObject counts(String storeId) {
        JsonObject st = mS.store(storeId);
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonObject i : stock(storeId)) {
            JsonObject g = groups.get(s(i, "NewUsed") + "|" + s(i, "Make") + "|" + s(i, "Model"));
            if (g == null) {
                g = o("NewUsed", s(i, "NewUsed"), "VehicleCount", 0, "Make", s(i, "Make"), "Model", s(i, "Model"),
                        "ImageUrl", "~/images/inv-" + s(i, "VIN") + ".png", "MinPrice", n(i, "Price"),
                        "PrimaryMakeCount", a(st, "Makes").toString().contains("\"" + s(i, "Make") + "\""), "SortOrder", groups.size() + 1);
                groups.put(s(i, "NewUsed") + "|" + s(i, "Make") + "|" + s(i, "Model"), g);
            }
            put(g, "VehicleCount", n(g, "VehicleCount") + 1);
            put(g, "MinPrice", Math.min(n(g, "MinPrice"), n(i, "Price")));
        }
        JsonArray all = new JsonArray(), fresh = new JsonArray(), primary = new JsonArray(), freshPrimary = new JsonArray();
        for (JsonObject g : groups.values()) {
            all.add(g);
            if (s(g, "NewUsed").equals("New")) fresh.add(g);
            if (b(g, "PrimaryMakeCount")) primary.add(g);
            if (s(g, "NewUsed").equals("New") && b(g, "PrimaryMakeCount")) freshPrimary.add(g);
        }
        return ok(o("VehicleList", all, "VehicleNewList", fresh, "VehiclePreferredList", primary, "VehicleNewPreferredList", freshPrimary));
    }

    /** A stock row as the list and search screens read it. */
    private JsonObject car(JsonObject i) {
        JsonObject st = mS.store(s(i, "StoreId"));
        JsonObject c = pick(i, "VIN", "NewUsed", "Make", "Model", "ExteriorColor", "Odometer", "Price");
        put(c, "ModelYear", s(i, "ModelYear"));
        put(c, "VehicleImageUrl", "~/images/inv-" + s(i, "VIN") + ".png");
        put(c, "DisplayPricingDisclaimerAsterisk", !s(st, "PricingDisclaimer").isEmpty());
        put(c, "OrgWk", n(i, "StoreId"));
        put(c, "Latitude", s(st, "Latitude"));
        put(c, "Longitude", s(st, "Longitude"));
        return c;
    }

    /** The InventoryDetail object (L28, L32), with a pricing block computed from Price and MSRP; the breakdown's sale price expands into them. */
    private JsonObject detail(JsonObject i) {
        JsonObject st = mS.store(s(i, "StoreId"));
        JsonObject c = car(i);
        for (String k : DETAIL_TEXT) put(c, k, s(i, k));
        for (String k : new String[] {"MPG_City", "MPG_Highway", "DoorCount"}) put(c, k, n(i, k));
        put(c, "VehicleImageUrl2", s(i, "NewUsed").equals("Certified Used") ? "~/images/certified.png" : "");
        JsonArray images = new JsonArray();
        for (int k = 1; k <= 3; k++) images.add(o("VehicleImageUrl", "~/images/inv-" + s(i, "VIN") + "-" + k + ".png"));
        c.add("VehicleImages", images);
        c.add("StandardFeatures", a(i, "Features"));
        c.add("DealerAddedFeatures", new JsonArray());
        put(c, "InventoryDisclaimerUrl", s(ob(st, "Urls"), "InventoryDisclaimer"));
        put(c, "PricingDisclaimer", s(st, "PricingDisclaimer"));
        put(c, "MPGDisclaimer", s(st, "MPGDisclaimer"));
        put(c, "DisplayPricingDisclaimer", !s(st, "PricingDisclaimer").isEmpty());
        double price = d(i, "Price"), msrp = Math.max(d(i, "MSRP"), price);
        JsonObject sale = o("Name", "Sale price", "Value", price, "IsStyled", true), list = o("Name", "MSRP", "Value", msrp, "IsStyled", false);
        JsonObject discount = o("Name", "Dealer discount", "Value", price - msrp, "IsStyled", false);
        c.add("pricing", o("Groups", arr(o("Name", "Price", "Items", arr(sale, list)), o("Name", "Breakdown", "Items",
                arr(list, discount, o("Name", "Sale price", "Value", price, "IsStyled", true, "Items", arr(list, discount)))))));
        return c;
    }

    /** L33: w = deviceId, appId, store, distance, lat, lng, make, model, minYear, maxYear, minPrice, maxPrice, color, condition. */
    private JsonArray search(String[] w) {
        JsonArray l = new JsonArray();
        for (JsonObject i : each(mS.mInventory)) {
            JsonObject st = mS.store(s(i, "StoreId"));
            boolean near = any(w[3]) && any(w[4]) && any(w[5])
                    ? miles(Double.parseDouble(w[4]), Double.parseDouble(w[5]), d(st, "Latitude"), d(st, "Longitude")) <= Double.parseDouble(w[3])
                    : true;
            if ((any(w[2]) ? s(i, "StoreId").equals(w[2]) : near)
                    && (!any(w[6]) || s(i, "Make").equalsIgnoreCase(w[6])) && (!any(w[7]) || s(i, "Model").equalsIgnoreCase(w[7]))
                    && within(d(i, "ModelYear"), w[8], w[9]) && within(d(i, "Price"), w[10], w[11])
                    && (!any(w[12]) || w[12].equalsIgnoreCase("All") || s(i, "ExteriorColor").equalsIgnoreCase(w[12]))
                    && (!any(w[13]) || s(i, "NewUsed").equalsIgnoreCase(w[13]))) {
                l.add(car(i));
            }
        }
        return l;
    }

    /** A search filter that is set: not empty, not -1 and not the literal null. */
    private static boolean any(String v) {
        return !blank(v) && !v.equals("-1");
    }

    private static boolean within(double v, String min, String max) {
        return (!any(min) || v >= Double.parseDouble(min)) && (!any(max) || v <= Double.parseDouble(max));
    }

    private static double miles(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 7917.6 * Math.asin(Math.sqrt(h));
    }
}
