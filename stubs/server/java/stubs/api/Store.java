// Stand-in for the app's backend data (users, SMS codes, tokens, rented devices, orders, records, files), not the real server: in memory, seeded from seed.json.
package stubs.api;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Everything the stand-in server knows. All methods are synchronized on the store, so the HTTP
 * threads and a test may use it at once. Objects handed out are the live ones: read them, or change
 * them only the way the server itself would.
 */
public class Store {

    /** How long an SMS code stays valid. */
    public static final long CODE_VALID_MS = 10 * 60 * 1000L;

    public static final String PURPOSE_REGISTER = "register";
    public static final String PURPOSE_LOGIN = "login";
    public static final String PURPOSE_RESET = "resetpassword";

    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    /** A user; the non-transient fields are the JSON of UserBean. */
    public static class User {
        public String userId;
        public String mobile;
        public String realName;
        public String nickname;
        public String headimage;
        public String birthday;
        public String expectedChildbirthDate;
        public String bindhospital;
        public String doctorID;
        public String myAddress;
        public String relateName;
        public String relatePhone;
        /** Lower-case hex MD5 of the password, as the app sends it. */
        public transient String passwordMd5;
        /** Push client id given at login; cleared by cleancid. */
        public transient String cid;
        /** A company (internal) user: no payment, records need no reading. */
        public transient boolean company;
    }

    /** A device rented to a phone; the non-transient fields are the JSON of JudgePayBean. */
    public static class Rental {
        public int id;
        public String equipmentid;
        public String numbers;
        public String moneys;
        public String rentmoneys;
        public String endtime;
        public int is_pay;
        public transient String phone;
        /** Set when the app reports the device bound (bindequipment). */
        public transient String boundAt;
    }

    /** An order made by payequipment for a rental's fee. */
    public static class Order {
        public String outTradeNo;
        public int rentalId;
        public String userId;
        public String amount;
        public String createdAt;
        public boolean paid;
    }

    /** An uploaded record; the non-transient fields are the JSON of RecordListBean. */
    public static class Record {
        public String monitorid;
        public String heartRate;
        public String audiolong;
        public String uploadtime;
        public String fetalMovement;
        public String course;
        public String createDate;
        public String contents;
        public String bdate;
        public String pname;
        public String doctorimg;
        /** "0" replied, "1" waiting for a reply, "2" no reading. */
        public transient String statu;
        public transient String uid;
        public transient String userName;
        public transient String remarks;
        public transient String audioFile;
        public transient String fetalFile;
    }

    /** An uploaded or seeded file, served by its path. */
    public static class StoredFile {
        public final String path;
        public final String contentType;
        public final byte[] bytes;

        StoredFile(String path, String contentType, byte[] bytes) {
            this.path = path;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private static class SmsCode {
        final String code;
        final long expires;

        SmsCode(String code, long expires) {
            this.code = code;
            this.expires = expires;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> usersById = new LinkedHashMap<>();
    private final Map<String, SmsCode> smsCodes = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<Integer, Rental> rentals = new LinkedHashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final List<Record> records = new ArrayList<>();
    private final Map<String, StoredFile> files = new HashMap<>();
    private final Map<String, String> companyCodes = new HashMap<>();
    private final Map<String, JsonObject> doctorCodes = new HashMap<>();
    private final List<JsonObject> banners = new ArrayList<>();
    private final List<JsonObject> agreements = new ArrayList<>();
    private JsonObject version;
    private String alipayAppId;
    private int nextUserId = 1;
    private int nextRecordId = 1;

    /** Loads the seed resource stubs/api/seed.json and the files it names. */
    public static Store seeded() {
        Store store = new Store();
        try (InputStream in = resource("seed.json")) {
            JsonObject seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            store.load(seed);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read the API stand-in's seed", e);
        }
        return store;
    }

    private static InputStream resource(String name) throws IOException {
        InputStream in = Store.class.getResourceAsStream("/stubs/api/" + name);
        if (in == null) {
            throw new IOException("missing resource stubs/api/" + name);
        }
        return in;
    }

    private synchronized void load(JsonObject seed) throws IOException {
        Gson gson = new Gson();
        alipayAppId = str(seed, "alipayAppId");
        version = seed.getAsJsonObject("version");
        for (JsonElement e : seed.getAsJsonArray("banners")) {
            banners.add(e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("agreements")) {
            agreements.add(e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("doctors")) {
            doctorCodes.put(str(e.getAsJsonObject(), "inviteCode"), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("companies")) {
            companyCodes.put(str(e.getAsJsonObject(), "inviteCode"), str(e.getAsJsonObject(), "name"));
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = gson.fromJson(o, User.class);
            u.passwordMd5 = md5(str(o, "password"));
            u.company = o.has("company") && o.get("company").getAsBoolean();
            usersById.put(u.userId, u);
            nextUserId = Math.max(nextUserId, Integer.parseInt(u.userId) + 1);
        }
        long now = System.currentTimeMillis();
        for (JsonElement e : seed.getAsJsonArray("rentals")) {
            JsonObject o = e.getAsJsonObject();
            Rental r = gson.fromJson(o, Rental.class);
            r.phone = str(o, "phone");
            if (o.has("rentDays")) {
                r.endtime = format(new Date(now + o.get("rentDays").getAsLong() * 24 * 3600 * 1000L));
            }
            rentals.put(r.id, r);
        }
        for (JsonElement e : seed.getAsJsonArray("records")) {
            JsonObject o = e.getAsJsonObject();
            Record r = gson.fromJson(o, Record.class);
            User u = userByPhone(str(o, "phone"));
            r.uid = u.userId;
            r.userName = u.realName;
            r.statu = str(o, "statu");
            r.audioFile = str(o, "audioFile");
            r.fetalFile = str(o, "fetalFile");
            records.add(r);
            nextRecordId = Math.max(nextRecordId, Integer.parseInt(r.monitorid) + 1);
        }
        JsonArray seedFiles = seed.getAsJsonArray("files");
        for (JsonElement e : seedFiles) {
            JsonObject o = e.getAsJsonObject();
            try (InputStream in = resource(str(o, "resource"))) {
                putFile(str(o, "path"), readAll(in));
            }
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Lower-case hex MD5 of the UTF-8 text. */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String format(Date date) {
        return new SimpleDateFormat(DATE_TIME, Locale.US).format(date);
    }

    static String now() {
        return format(new Date());
    }

    // ---- users and tokens ----

    public synchronized User userByPhone(String phone) {
        for (User u : usersById.values()) {
            if (u.mobile.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    public synchronized User userById(String userId) {
        return userId == null ? null : usersById.get(userId);
    }

    /** Creates a user; inviteCode may name a company (company user) or a doctor (binds him). */
    synchronized User addUser(String phone, String passwordMd5, String realName, String inviteCode) {
        User u = new User();
        u.userId = String.valueOf(nextUserId++);
        u.mobile = phone;
        u.realName = realName;
        u.passwordMd5 = passwordMd5.toLowerCase(Locale.US);
        if (inviteCode != null && companyCodes.containsKey(inviteCode)) {
            u.company = true;
        }
        JsonObject doctor = inviteCode == null ? null : doctorCodes.get(inviteCode);
        if (doctor != null) {
            u.doctorID = inviteCode;
            u.bindhospital = str(doctor, "hospital");
        }
        usersById.put(u.userId, u);
        return u;
    }

    synchronized boolean isKnownInviteCode(String inviteCode) {
        return companyCodes.containsKey(inviteCode) || doctorCodes.containsKey(inviteCode);
    }

    synchronized void setPassword(User u, String passwordMd5) {
        u.passwordMd5 = passwordMd5.toLowerCase(Locale.US);
        tokens.values().removeIf(id -> id.equals(u.userId));
    }

    /** A fresh token for the user. */
    synchronized String newToken(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.userId);
        return token;
    }

    /** The user the token was given to, or null. */
    public synchronized User userByToken(String token) {
        return token == null ? null : userById(tokens.get(token));
    }

    /** The tokens given to a user (a test's look-up). */
    public synchronized List<String> tokensOf(String userId) {
        List<String> list = new ArrayList<>();
        for (Map.Entry<String, String> e : tokens.entrySet()) {
            if (e.getValue().equals(userId)) {
                list.add(e.getKey());
            }
        }
        return list;
    }

    // ---- SMS codes ----

    /** Makes a new 6-digit code for phone and purpose (replacing an older one). */
    synchronized String newSmsCode(String phone, String purpose) {
        String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        smsCodes.put(phone + "|" + purpose, new SmsCode(code, System.currentTimeMillis() + CODE_VALID_MS));
        return code;
    }

    /** The code last sent to phone for purpose while still valid, else null. */
    public synchronized String smsCode(String phone, String purpose) {
        SmsCode c = smsCodes.get(phone + "|" + purpose);
        return c == null || c.expires < System.currentTimeMillis() ? null : c.code;
    }

    /** Null when code is the valid code for phone and purpose, else the refusal text. */
    synchronized String checkSmsCode(String phone, String purpose, String code) {
        String valid = smsCode(phone, purpose);
        if (valid == null) {
            return "验证码已失效，请重新获取";
        }
        if (!valid.equals(code)) {
            return "验证码错误";
        }
        return null;
    }

    synchronized void useSmsCode(String phone, String purpose) {
        smsCodes.remove(phone + "|" + purpose);
    }

    // ---- devices and orders ----

    public synchronized Rental rentalByPhone(String phone) {
        for (Rental r : rentals.values()) {
            if (r.phone.equals(phone)) {
                return r;
            }
        }
        return null;
    }

    public synchronized Rental rentalByEquipment(String equipmentid) {
        for (Rental r : rentals.values()) {
            if (r.equipmentid.equals(equipmentid)) {
                return r;
            }
        }
        return null;
    }

    public synchronized Rental rental(int id) {
        return rentals.get(id);
    }

    synchronized Order newOrder(Rental r, User u) {
        Order o = new Order();
        o.outTradeNo = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date())
                + String.format(Locale.US, "%06d", random.nextInt(1000000));
        o.rentalId = r.id;
        o.userId = u.userId;
        o.amount = r.moneys;
        o.createdAt = now();
        orders.put(o.outTradeNo, o);
        return o;
    }

    public synchronized List<Order> orders() {
        return new ArrayList<>(orders.values());
    }

    String alipayAppId() {
        return alipayAppId;
    }

    // ---- records ----

    public synchronized List<Record> records() {
        return new ArrayList<>(records);
    }

    public synchronized Record record(String monitorid) {
        for (Record r : records) {
            if (r.monitorid.equals(monitorid)) {
                return r;
            }
        }
        return null;
    }

    /** The user's records with that status, newest first. */
    synchronized List<Record> records(String uid, String statu) {
        List<Record> list = new ArrayList<>();
        for (Record r : records) {
            if (r.uid.equals(uid) && r.statu.equals(statu)) {
                list.add(r);
            }
        }
        Collections.sort(list, (a, b) -> Integer.parseInt(b.monitorid) - Integer.parseInt(a.monitorid));
        return list;
    }

    synchronized Record addRecord(Record r) {
        r.monitorid = String.valueOf(nextRecordId++);
        records.add(r);
        return r;
    }

    // ---- files ----

    public synchronized StoredFile file(String path) {
        return files.get(stripSlash(path));
    }

    synchronized StoredFile putFile(String path, byte[] bytes) {
        String p = stripSlash(path);
        StoredFile f = new StoredFile(p, contentType(p), bytes);
        files.put(p, f);
        return f;
    }

    private static String stripSlash(String path) {
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        return path;
    }

    static String contentType(String path) {
        String p = path.toLowerCase(Locale.US);
        if (p.endsWith(".json")) {
            return "application/json; charset=utf-8";
        } else if (p.endsWith(".mp3")) {
            return "audio/mpeg";
        } else if (p.endsWith(".wav")) {
            return "audio/wav";
        } else if (p.endsWith(".png")) {
            return "image/png";
        } else if (p.endsWith(".jpg") || p.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        return "application/octet-stream";
    }

    // ---- content ----

    synchronized List<JsonObject> banners() {
        return new ArrayList<>(banners);
    }

    synchronized List<JsonObject> agreements() {
        return new ArrayList<>(agreements);
    }

    synchronized JsonObject version() {
        return version.deepCopy();
    }

    /** Publishes a new app version, as the server's admin would (isUpdate 1 = optional update, else forced). */
    public synchronized void setVersion(String versionNumber, int isUpdate) {
        version.addProperty("versionNumber", versionNumber);
        version.addProperty("isUpdate", isUpdate);
    }

    /** Takes every banner down, as the server's admin would. */
    public synchronized void clearBanners() {
        banners.clear();
    }
}
