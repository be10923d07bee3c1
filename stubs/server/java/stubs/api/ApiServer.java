// Stand-in for the app's backend (the NetApi endpoints at Params.NET_BASE_URL and the media host), not the real server: a small loopback HTTP server over the in-memory Store.
package stubs.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

/**
 * The API stand-in. Answers every NetApi endpoint from the request and the {@link Store}, in the
 * JSON the app's beans read: {"code","msg"[,"data"][,"total"]}, code "10000" = success. Any other
 * GET path serves a stored file by its path (uploads, seeded media), so the media host of the
 * record downloads works once the app's "sprout.host" setting points here.
 * <p>
 * Alone: {@code java -cp <test class path> stubs.api.ApiServer [port]} (default 18080), prints its
 * URL; SMS codes are printed to the log as "[ApiServer] SMS ...".
 * In a test: {@code ApiServer server = ApiServer.start(0);
 * System.setProperty("sprout.host", server.url()); ... server.stop();}
 */
public class ApiServer {

    private static final String SUCCESS = "10000";
    /** A refusal: wrong code, wrong password, unknown or taken phone, bad input. */
    private static final String FAIL = "10001";
    /** The token is unknown or not the user's. */
    private static final String TOKEN_INVALID = "10002";
    /** The asked-for thing does not exist. */
    private static final String NOT_FOUND = "10004";

    private static final int DEFAULT_PORT = 18080;

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private final Store store;
    private final HttpServer server;
    private final ExecutorService executor;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private ApiServer(HttpServer server, Store store) {
        this.server = server;
        this.store = store;
        this.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "ApiServer");
            t.setDaemon(true);
            return t;
        });
        server.createContext("/", this::handle);
        server.setExecutor(executor);
    }

    /** Starts a freshly seeded server on the loopback port (0 = any free port). */
    public static ApiServer start(int port) throws IOException {
        // Bound to the loopback address only, so unlike the real backend it answers only clients
        // on the same machine; a phone elsewhere on the network cannot reach it.
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // Each start builds a new seeded Store, so accounts, tokens, records and uploads live only
        // in memory for this server's lifetime and are gone after stop or a restart, unlike the
        // real backend.
        ApiServer api = new ApiServer(http, Store.seeded());
        http.start();
        log("listening at " + api.url());
        return api;
    }

    /** "http://127.0.0.1:PORT/", the value for the app's "sprout.host" setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The SMS code last sent to phone for purpose ("register", "login", "resetpassword"), or null. */
    public String smsCode(String phone, String purpose) {
        return store.smsCode(phone, purpose);
    }

    /** The server's data, for a test's look-ups. */
    public Store store() {
        return store;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        ApiServer api = start(port);
        System.out.println(api.url());
        System.out.flush();
        new CountDownLatch(1).await();
    }

    private static void log(String text) {
        System.out.println("[ApiServer] " + text);
        System.out.flush();
    }

    // ---- HTTP plumbing ----

    /** One request: its path (no leading "/"), query and form fields together, and file parts. */
    private static final class Req {
        String method;
        String path;
        final Map<String, String> params = new HashMap<>();
        List<Multipart.Part> parts = Collections.emptyList();

        String get(String key) {
            return params.get(key);
        }

        String get(String key, String fallback) {
            String v = params.get(key);
            return v == null ? fallback : v;
        }
    }

    /** What to send back. */
    private static final class Resp {
        int status = 200;
        String contentType = "application/json; charset=utf-8";
        byte[] body;
        String code;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Resp resp;
        Req req = new Req();
        try {
            req.method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getRawPath();
            req.path = decode(path).replaceAll("^/+", "");
            parseQuery(exchange.getRequestURI().getRawQuery(), req.params);
            byte[] body = Store.readAll(exchange.getRequestBody());
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            String boundary = Multipart.boundary(contentType);
            if (boundary != null) {
                req.parts = Multipart.parse(body, boundary);
                for (Multipart.Part p : req.parts) {
                    if (p.filename == null && p.name != null) {
                        req.params.put(p.name, new String(p.body, StandardCharsets.UTF_8));
                    }
                }
            } else if (contentType != null && contentType.toLowerCase(Locale.US).startsWith("application/x-www-form-urlencoded")) {
                parseQuery(new String(body, StandardCharsets.UTF_8), req.params);
            }
            resp = route(req);
        } catch (RuntimeException e) {
            e.printStackTrace();
            resp = new Resp();
            resp.status = 500;
            resp.body = json(result("500", "服务器错误")).body;
        }
        log(req.method + " /" + req.path + " -> " + (resp.code != null ? resp.code : String.valueOf(resp.status)));
        exchange.getResponseHeaders().set("Content-Type", resp.contentType);
        exchange.sendResponseHeaders(resp.status, resp.body.length == 0 ? -1 : resp.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(resp.body);
        }
    }

    private static void parseQuery(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(key), decode(value));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject result(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    private Resp json(JsonObject o) {
        Resp r = new Resp();
        r.body = gson.toJson(o).getBytes(StandardCharsets.UTF_8);
        r.code = o.has("code") ? o.get("code").getAsString() : null;
        return r;
    }

    private Resp ok(String msg) {
        return json(result(SUCCESS, msg));
    }

    private Resp ok(String msg, JsonElement data) {
        JsonObject o = result(SUCCESS, msg);
        o.add("data", data);
        return json(o);
    }

    private Resp fail(String code, String msg) {
        return json(result(code, msg));
    }

    private Resp fail(String msg) {
        return fail(FAIL, msg);
    }

    // ---- routing ----

    private Resp route(Req req) {
        String p = req.path;
        if (p.startsWith("api/sendauthensms/sent/")) {
            String[] rest = p.substring("api/sendauthensms/sent/".length()).split("/");
            return rest.length == 2 ? sendSms(rest[0], rest[1]) : notFound(req);
        }
        switch (p) {
            case "api/bannerc/getBannerList":
                return banners();
            case "api/userauthen/Verification":
                return verify(req);
            case "api/userauthen/register":
                return register(req);
            case "api/userauthen/resetPassword":
                return resetPassword(req);
            case "api/userauthen/login":
                return login(req);
            case "api/userauthen/cleancid":
                return clearCid(req);
            case "api/userc/getUser":
                return getUser(req);
            case "api/userc/update":
                return updateUser(req);
            case "api/uploadc/uploadImg":
                return uploadImg(req);
            case "api/uploadc/uploadFile":
                return uploadFetalFiles(req);
            case "api/equipment/getEquipment":
                return judgePay(req);
            case "api/equipment/bindequipment":
                return bindDevice(req);
            case "api/equipment/checkuser":
                return judgeUser(req);
            case "api/equipment/payequipment":
                return pay(req);
            case "api/record/getHeartMonitoringList":
                return recordList(req);
            case "api/pdrecord/selectrecordByIdFormove":
                return recordDetail(req);
            case "api/fetalDatac/addFetalData2":
                return addRecord(req);
            case "api/custodyArticlec/getCustodyArticlec":
                return agreements();
            case "api/version/get":
                return version();
            default:
                return serveFile(req);
        }
    }

    private Resp serveFile(Req req) {
        Store.StoredFile f = "GET".equals(req.method) ? store.file(req.path) : null;
        if (f == null) {
            return notFound(req);
        }
        Resp r = new Resp();
        r.contentType = f.contentType;
        r.body = f.bytes;
        return r;
    }

    private Resp notFound(Req req) {
        Resp r = fail(NOT_FOUND, "未找到 /" + req.path);
        r.status = 404;
        return r;
    }

    // ---- SMS and accounts ----

    private static String purposeOfType(String type) {
        if ("1".equals(type)) {
            return Store.PURPOSE_REGISTER;
        } else if ("2".equals(type)) {
            return Store.PURPOSE_LOGIN;
        } else if ("3".equals(type)) {
            return Store.PURPOSE_RESET;
        }
        return null;
    }

    private Resp sendSms(String purpose, String phone) {
        if (!Store.PURPOSE_REGISTER.equals(purpose) && !Store.PURPOSE_LOGIN.equals(purpose)
                && !Store.PURPOSE_RESET.equals(purpose)) {
            return fail(NOT_FOUND, "未知的短信类型");
        }
        if (!MOBILE.matcher(phone).matches()) {
            return fail("手机号格式不正确");
        }
        Store.User user = store.userByPhone(phone);
        if (Store.PURPOSE_REGISTER.equals(purpose) && user != null) {
            return fail("该手机号已注册");
        }
        if (!Store.PURPOSE_REGISTER.equals(purpose) && user == null) {
            return fail("该手机号未注册");
        }
        String code = store.newSmsCode(phone, purpose);
        // The code goes only to this log and to smsCode(); unlike the real endpoint, no text
        // message is sent to the phone.
        log("SMS to " + phone + " (" + purpose + "): " + code);
        return ok("验证码已发送");
    }

    private Resp verify(Req req) {
        String phone = req.get("phone", "");
        String purpose = purposeOfType(req.get("type"));
        if (purpose == null) {
            return fail("验证类型错误");
        }
        if (!MOBILE.matcher(phone).matches()) {
            return fail("手机号格式不正确");
        }
        if (!Store.PURPOSE_REGISTER.equals(purpose) && store.userByPhone(phone) == null) {
            return fail("该手机号未注册");
        }
        String refusal = store.checkSmsCode(phone, purpose, req.get("code"));
        return refusal != null ? fail(refusal) : ok("验证成功");
    }

    private Resp register(Req req) {
        String phone = req.get("phone", "");
        String password = req.get("password", "");
        String realName = req.get("realName", "").trim();
        String inviteCode = req.get("inviteCode", "").trim();
        if (!MOBILE.matcher(phone).matches()) {
            return fail("手机号格式不正确");
        }
        if (store.userByPhone(phone) != null) {
            return fail("该手机号已注册");
        }
        String refusal = store.checkSmsCode(phone, Store.PURPOSE_REGISTER, req.get("code"));
        if (refusal != null) {
            return fail(refusal);
        }
        if (realName.isEmpty()) {
            return fail("请输入姓名");
        }
        if (password.isEmpty()) {
            return fail("请输入密码");
        }
        if (!password.equalsIgnoreCase(req.get("rePassword", ""))) {
            return fail("两次输入的密码不一致");
        }
        if (!inviteCode.isEmpty() && !store.isKnownInviteCode(inviteCode)) {
            return fail("邀请码无效");
        }
        store.addUser(phone, password, realName, inviteCode.isEmpty() ? null : inviteCode);
        store.useSmsCode(phone, Store.PURPOSE_REGISTER);
        return ok("注册成功");
    }

    private Resp resetPassword(Req req) {
        String phone = req.get("phone", "");
        String password = req.get("password", "");
        if (!MOBILE.matcher(phone).matches()) {
            return fail("手机号格式不正确");
        }
        Store.User user = store.userByPhone(phone);
        if (user == null) {
            return fail("该手机号未注册");
        }
        String refusal = store.checkSmsCode(phone, Store.PURPOSE_RESET, req.get("code"));
        if (refusal != null) {
            return fail(refusal);
        }
        if (password.isEmpty()) {
            return fail("请输入密码");
        }
        if (!password.equalsIgnoreCase(req.get("rePassword", ""))) {
            return fail("两次输入的密码不一致");
        }
        store.setPassword(user, password);
        store.useSmsCode(phone, Store.PURPOSE_RESET);
        return ok("密码修改成功");
    }

    private Resp login(Req req) {
        String phone = req.get("phone", "");
        if (!MOBILE.matcher(phone).matches()) {
            return fail("手机号格式不正确");
        }
        Store.User user = store.userByPhone(phone);
        if (user == null) {
            return fail("该手机号未注册");
        }
        String loginType = req.get("loginType", req.get("password") != null ? "1" : "2");
        if ("1".equals(loginType)) {
            String password = req.get("password", "");
            if (!password.equalsIgnoreCase(user.passwordMd5)) {
                return fail("密码错误");
            }
        } else if ("2".equals(loginType)) {
            String refusal = store.checkSmsCode(phone, Store.PURPOSE_LOGIN, req.get("code"));
            if (refusal != null) {
                return fail(refusal);
            }
            store.useSmsCode(phone, Store.PURPOSE_LOGIN);
        } else {
            return fail("登录方式错误");
        }
        String cid = req.get("cid");
        if (cid != null && !cid.isEmpty() && !"error".equals(cid)) {
            synchronized (store) {
                user.cid = cid;
            }
        }
        JsonObject tokendata = new JsonObject();
        tokendata.addProperty("token", store.newToken(user));
        JsonObject data = new JsonObject();
        data.add("tokendata", tokendata);
        data.add("userdata", userJson(user));
        return ok("登录成功", data);
    }

    private JsonElement userJson(Store.User user) {
        synchronized (store) {
            return gson.toJsonTree(user);
        }
    }

    private Resp clearCid(Req req) {
        Store.User user = store.userById(req.get("userId"));
        if (user == null) {
            return fail(NOT_FOUND, "用户不存在");
        }
        synchronized (store) {
            user.cid = null;
        }
        return ok("成功");
    }

    /** The user named by userId when token was given to him, else null. */
    private Store.User authorized(Req req) {
        Store.User user = store.userByToken(req.get("token"));
        return user != null && user.userId.equals(req.get("userId")) ? user : null;
    }

    private Resp tokenRefused() {
        return fail(TOKEN_INVALID, "登录已失效，请重新登录");
    }

    private Resp getUser(Req req) {
        Store.User user = authorized(req);
        return user == null ? tokenRefused() : ok("成功", userJson(user));
    }

    private Resp updateUser(Req req) {
        Store.User user = authorized(req);
        if (user == null) {
            return tokenRefused();
        }
        Map<String, String> changes = new HashMap<>();
        for (String key : new String[]{"nickname", "realName", "headimage", "bindhospital", "doctorID",
                "myAddress", "relateName", "relatePhone"}) {
            String value = req.get(key);
            if (value != null) {
                if (value.trim().isEmpty()) {
                    return fail("内容不能为空");
                }
                changes.put(key, value.trim());
            }
        }
        if (req.get("relatePhone") != null && !MOBILE.matcher(req.get("relatePhone").trim()).matches()) {
            return fail("联系人手机号格式不正确");
        }
        if (req.get("birthday") != null) {
            String day = normalizeDay(req.get("birthday"));
            if (day == null) {
                return fail("日期格式不正确");
            }
            changes.put("birthday", day);
        }
        if (req.get("expectedChildbirthDate") != null) {
            String day = normalizeDay(req.get("expectedChildbirthDate"));
            if (day == null) {
                return fail("日期格式不正确");
            }
            changes.put("expectedChildbirthDate", day + " 00:00:00");
        }
        if (changes.isEmpty()) {
            return fail("没有要修改的内容");
        }
        synchronized (store) {
            for (Map.Entry<String, String> e : changes.entrySet()) {
                String v = e.getValue();
                switch (e.getKey()) {
                    case "nickname": user.nickname = v; break;
                    case "realName": user.realName = v; break;
                    case "headimage": user.headimage = v; break;
                    case "bindhospital": user.bindhospital = v; break;
                    case "doctorID": user.doctorID = v; break;
                    case "myAddress": user.myAddress = v; break;
                    case "relateName": user.relateName = v; break;
                    case "relatePhone": user.relatePhone = v; break;
                    case "birthday": user.birthday = v; break;
                    case "expectedChildbirthDate": user.expectedChildbirthDate = v; break;
                    default: break;
                }
            }
        }
        return ok("修改成功");
    }

    /** "yyyy-M-d" (optionally with a time) as "yyyy-MM-dd", or null when it is no date. */
    private static String normalizeDay(String text) {
        String day = text.trim().split(" ")[0];
        SimpleDateFormat in = new SimpleDateFormat("yyyy-M-d", Locale.US);
        in.setLenient(false);
        try {
            Date d = in.parse(day);
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(d);
        } catch (ParseException e) {
            return null;
        }
    }

    // ---- uploads ----

    private static String safeName(String name) {
        String n = name == null ? "" : name.replaceAll(".*[/\\\\]", "");
        n = n.replaceAll("[^A-Za-z0-9._-]", "_");
        return n.isEmpty() ? "file" : n;
    }

    private static String extension(String filename, String fallback) {
        int dot = filename == null ? -1 : filename.lastIndexOf('.');
        return dot >= 0 ? filename.substring(dot).toLowerCase(Locale.US) : fallback;
    }

    private Resp uploadImg(Req req) {
        if (authorized(req) == null) {
            return tokenRefused();
        }
        Multipart.Part file = null;
        for (Multipart.Part p : req.parts) {
            if (p.filename != null) {
                file = p;
                break;
            }
        }
        if (file == null || file.body.length == 0) {
            return fail("未收到文件");
        }
        String dir = req.get("path", "image").replaceAll("[^A-Za-z0-9/_-]", "").replaceAll("^/+|/+$", "");
        String path = "upload/" + (dir.isEmpty() ? "image" : dir) + "/"
                + UUID.randomUUID().toString().replace("-", "") + extension(file.filename, ".jpg");
        store.putFile(path, file.body);
        return ok("上传成功", gson.toJsonTree(path));
    }

    private Resp uploadFetalFiles(Req req) {
        if (authorized(req) == null) {
            return tokenRefused();
        }
        String dir = "upload/fetal/" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + "/";
        JsonObject data = new JsonObject();
        for (Multipart.Part p : req.parts) {
            if (p.filename == null || p.body.length == 0) {
                continue;
            }
            String ext = extension(p.filename, "");
            String key;
            if (ext.equals(".json")) {
                key = "fetalFile";
            } else if (ext.equals(".mp3") || ext.equals(".wav")) {
                key = "audioFile";
            } else {
                continue;
            }
            String path = dir + UUID.randomUUID().toString().replace("-", "").substring(0, 12)
                    + "_" + safeName(p.filename);
            store.putFile(path, p.body);
            data.addProperty(key, path);
        }
        if (data.size() == 0) {
            return fail("未收到文件");
        }
        return ok("上传成功", data);
    }

    // ---- records ----

    private static int intParam(Req req, String key, int fallback) {
        try {
            return Integer.parseInt(req.get(key, "").trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private Resp recordList(Req req) {
        String uid = req.get("Uid");
        if (uid == null || uid.isEmpty()) {
            return fail("缺少用户");
        }
        String statu = req.get("statu", "0");
        // pageNum is the page length, pageSize the page index from 0
        int length = Math.max(1, intParam(req, "pageNum", 10));
        int page = Math.max(0, intParam(req, "pageSize", 0));
        List<Store.Record> all = store.records(uid, statu);
        JsonArray list = new JsonArray();
        synchronized (store) {
            for (int i = page * length; i < all.size() && i < (page + 1) * length; i++) {
                list.add(gson.toJsonTree(all.get(i)));
            }
        }
        JsonObject o = result(SUCCESS, "成功");
        o.add("data", list);
        o.addProperty("total", all.size());
        return json(o);
    }

    /** The unwrapped detail: {"code","msg","id","audio_file","fetal_file"}. */
    private Resp recordDetail(Req req) {
        Store.Record r = store.record(req.get("Id", ""));
        if (r == null) {
            return fail(NOT_FOUND, "记录不存在");
        }
        JsonObject o = result(SUCCESS, "成功");
        synchronized (store) {
            o.addProperty("id", r.monitorid);
            o.addProperty("audio_file", r.audioFile);
            o.addProperty("fetal_file", r.fetalFile);
        }
        return json(o);
    }

    private Resp addRecord(Req req) {
        Store.User user = authorized(req);
        if (user == null) {
            return tokenRefused();
        }
        String fetalFile = req.get("fetalFile", "");
        String audioFile = req.get("audioFile", "");
        if (store.file(fetalFile) == null || store.file(audioFile) == null) {
            return fail("文件不存在，请重新上传");
        }
        Store.Record r = new Store.Record();
        String now = Store.now();
        synchronized (store) {
            r.uid = user.userId;
            r.userName = user.realName;
            // a company user's record needs no reading, anyone else's waits for a reply
            r.statu = user.company ? "2" : "1";
        }
        r.heartRate = req.get("heartRate");
        r.audiolong = req.get("audioLong");
        r.fetalMovement = req.get("fetalMovement");
        r.course = req.get("course");
        r.remarks = req.get("remarks");
        r.fetalFile = fetalFile;
        r.audioFile = audioFile;
        r.uploadtime = now;
        r.createDate = now;
        store.addRecord(r);
        return ok("上传成功");
    }

    // ---- devices and payment ----

    private Resp judgePay(Req req) {
        Store.Rental r = store.rentalByPhone(req.get("userphone", ""));
        if (r == null) {
            return ok("未租用设备");
        }
        synchronized (store) {
            return ok("成功", gson.toJsonTree(r));
        }
    }

    private Resp bindDevice(Req req) {
        Store.Rental r = store.rentalByEquipment(req.get("equipmentid", ""));
        if (r == null) {
            return fail(NOT_FOUND, "设备不存在");
        }
        synchronized (store) {
            r.boundAt = Store.now();
        }
        return ok("绑定成功");
    }

    private Resp judgeUser(Req req) {
        Store.User user = store.userById(req.get("userId"));
        if (user == null) {
            return fail(NOT_FOUND, "用户不存在");
        }
        synchronized (store) {
            // "0" = company (internal) user, "1" = ordinary user
            return ok("成功", gson.toJsonTree(user.company ? "0" : "1"));
        }
    }

    private Resp pay(Req req) {
        Store.User user = store.userById(req.get("userId"));
        if (user == null) {
            return fail(NOT_FOUND, "用户不存在");
        }
        Store.Rental rental;
        try {
            rental = store.rental(Integer.parseInt(req.get("orderId", "").trim()));
        } catch (NumberFormatException e) {
            rental = null;
        }
        Store.Order order;
        synchronized (store) {
            if (rental == null || !rental.phone.equals(user.mobile)) {
                return fail(NOT_FOUND, "订单不存在");
            }
            if (rental.is_pay == 1) {
                return fail("该设备已支付");
            }
            order = store.newOrder(rental, user);
        }
        return ok(orderString(order));
    }

    /** An Alipay app-pay order string for the order (signed by the stand-in, not by Alipay's key). */
    private String orderString(Store.Order order) {
        JsonObject biz = new JsonObject();
        biz.addProperty("out_trade_no", order.outTradeNo);
        biz.addProperty("total_amount", order.amount);
        biz.addProperty("subject", "设备问诊费");
        biz.addProperty("product_code", "QUICK_MSECURITY_PAY");
        biz.addProperty("timeout_express", "30m");
        Map<String, String> fields = new TreeMap<>();
        fields.put("app_id", store.alipayAppId());
        fields.put("biz_content", gson.toJson(biz));
        fields.put("charset", "utf-8");
        fields.put("format", "json");
        fields.put("method", "alipay.trade.app.pay");
        fields.put("timestamp", order.createdAt);
        fields.put("version", "1.0");
        StringBuilder encoded = new StringBuilder();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            if (encoded.length() > 0) {
                encoded.append('&');
            }
            encoded.append(e.getKey()).append('=').append(encode(e.getValue()));
        }
        return encoded.toString();
    }

    // ---- content ----

    private Resp banners() {
        JsonArray list = new JsonArray();
        for (JsonObject b : store.banners()) {
            list.add(b);
        }
        JsonObject o = result(SUCCESS, "成功");
        o.add("data", list);
        o.addProperty("total", list.size());
        return json(o);
    }

    private Resp agreements() {
        JsonArray list = new JsonArray();
        for (JsonObject a : store.agreements()) {
            list.add(a);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return ok("成功", data);
    }

    private Resp version() {
        JsonObject v = store.version();
        String content = v.has("versionContent") ? v.get("versionContent").getAsString() : "";
        if (!content.isEmpty() && !content.startsWith("http://") && !content.startsWith("https://")) {
            v.addProperty("versionContent", url() + content.replaceAll("^/+", ""));
        }
        return ok("成功", v);
    }
}
