/* Stand-in for the app's backend (not available): a small HTTP server that answers the app's
 * CustomerAppAPI/*.aspx form posts, the Baidu web API GETs (geosearch, place, geocoder) and image
 * GETs. The app reaches it through the JVM proxy settings (-Dhttp.proxyHost=127.0.0.1
 * -Dhttp.proxyPort=<port>), so the request line carries the full URL of the placeholder hosts.
 * State (companies, drivers, coupons, orders, reviews, reports ...) is loaded from
 * standin-data.json, changed by the calls and open to tests through the public fields. */
package com.belnolio.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StandInServer {
    public static final int DEFAULT_PORT = 18765;
    static final String UNUSED = "0001-01-01 00:00:00";

    // --- state, open to tests (change it only while no request runs, or under synchronized(server)) ---
    public final Map<String, Object> config = new LinkedHashMap<>();
    public final Set<String> users = new LinkedHashSet<>();
    public final List<Map<String, Object>> companies = new ArrayList<>();
    public final List<Map<String, Object>> drivers = new ArrayList<>();
    public final List<Map<String, Object>> markers = new ArrayList<>();
    public final List<Map<String, Object>> pois = new ArrayList<>();
    public final List<Map<String, Object>> couponTemplates = new ArrayList<>();
    public final List<Map<String, Object>> userCoupons = new ArrayList<>();
    public final List<Map<String, Object>> orders = new ArrayList<>();
    public final List<Map<String, Object>> reviews = new ArrayList<>();
    /** Received reports, each the request's form fields plus "receivedAt". */
    public final List<Map<String, Object>> locationReports = new ArrayList<>();
    public final List<Map<String, Object>> statsReports = new ArrayList<>();
    public final List<Map<String, Object>> callLogs = new ArrayList<>();
    public final List<Map<String, Object>> feedback = new ArrayList<>();
    /** "METHOD http://host/path" of every request, oldest first. */
    public final List<String> requestLog = new ArrayList<>();
    /** Phone number -> last SMS code sent to it. */
    public final Map<String, String> smsCodes = new HashMap<>();

    private final Random random = new Random();
    private HttpServer http;
    private ExecutorService executor;
    private boolean verbose;

    public StandInServer() {
        reset();
    }

    /** Binds 127.0.0.1:port and serves on daemon threads. */
    public static StandInServer start(int port) throws IOException {
        final StandInServer server = new StandInServer();
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.http.createContext("/", server::serve);
        server.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        server.http.setExecutor(server.executor);
        // The dispatcher thread inherits daemon status from the thread that starts it.
        Thread starter = new Thread(server.http::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return server;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        StandInServer server = start(port);
        server.verbose = true;
        System.out.println("Stand-in backend listening on http://127.0.0.1:" + port
                + " (run the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + port + ")");
        Thread.currentThread().join();
    }

    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Drops all changes and reloads the seed; driver upTime becomes now - minutesAgo. */
    @SuppressWarnings("unchecked")
    public synchronized void reset() {
        Map<String, Object> seed = (Map<String, Object>) Json.parse(readSeed());
        config.clear();
        config.putAll((Map<String, Object>) seed.get("config"));
        users.clear();
        users.addAll((List<String>) seed.get("users"));
        List<List<Map<String, Object>>> lists = Arrays.asList(companies, drivers, markers, pois, couponTemplates,
                userCoupons, orders, reviews, locationReports, statsReports, callLogs, feedback);
        String[] names = {"companies", "drivers", "markers", "pois", "couponTemplates", "userCoupons", "orders",
            "reviews"};
        for (int i = 0; i < lists.size(); i++) {
            lists.get(i).clear();
            if (i < names.length) {
                lists.get(i).addAll((List<Map<String, Object>>) seed.get(names[i]));
            }
        }
        long now = System.currentTimeMillis();
        for (Map<String, Object> d : drivers) {
            d.put("upTime", now - ((Number) d.remove("minutesAgo")).longValue() * 60000L);
        }
        requestLog.clear();
        smsCodes.clear();
    }

    /** The seed: -Dstandin.data=file, else stubs/server/standin-data.json found upwards from the
     * working directory or from where this class was loaded (target/test-classes -> the project). */
    private static String readSeed() {
        List<File> places = new ArrayList<>();
        if (System.getProperty("standin.data") != null) {
            places.add(new File(System.getProperty("standin.data")));
        }
        List<File> starts = new ArrayList<>(Arrays.asList(new File("").getAbsoluteFile()));
        try {
            starts.add(new File(StandInServer.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        } catch (Exception noCodeSource) {
            // the working directory has to do
        }
        for (File dir : starts) {
            for (; dir != null; dir = dir.getParentFile()) {
                places.add(new File(dir, "stubs/server/standin-data.json"));
            }
        }
        for (File f : places) {
            if (f.isFile()) {
                try {
                    return read(new FileInputStream(f));
                } catch (IOException e) {
                    throw new IllegalStateException("cannot read " + f, e);
                }
            }
        }
        throw new IllegalStateException("standin-data.json not found (set -Dstandin.data=<file>)");
    }

    // ------------------------------------------------------------------ HTTP

    private void serve(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            String host = uri.getHost();
            if (host == null) {
                host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
            }
            String path = uri.getPath() == null ? "/" : uri.getPath();
            String method = exchange.getRequestMethod();
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(uri.getRawQuery(), params);
            parseForm(read(exchange.getRequestBody()), params);
            synchronized (this) {
                requestLog.add(method + " http://" + host + path);
            }
            if (verbose) {
                System.out.println(method + " http://" + host + path + " " + params);
            }
            String lower = path.toLowerCase();
            if ("GET".equals(method) && (host.startsWith("img.") || lower.endsWith(".png")
                    || lower.endsWith(".jpg") || lower.endsWith(".gif"))) {
                // Any image request gets a generated 16x16 PNG instead of the real picture. The
                // mask sets 0x40 in every channel, so each channel is at least 0x40. A path hash
                // of 0 gives grey 0x404040.
                send(exchange, 200, "image/png", png(0x404040 | (path.hashCode() & 0xBFBFBF)));
                return;
            }
            if ("GET".equals(method) && ("http://" + host + path).equals(str(config, "downloadUrl"))) {
                send(exchange, 200, "application/vnd.android.package-archive", apk(path));
                return;
            }
            Object reply;
            synchronized (this) {
                reply = route(path, params);
            }
            if (reply == null) {
                send(exchange, 404, "text/plain; charset=UTF-8", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json; charset=UTF-8", Json.write(reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1;) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    private static void parseForm(String form, Map<String, String> into) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** A placeholder package: a zip, as an APK is, holding one note. */
    static byte[] apk(String path) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("stand-in.txt"));
            zip.write(("stand-in package " + path).getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    /** A 16x16 PNG of one colour, written by hand (signature, IHDR, IDAT, IEND). */
    static byte[] png(int rgb) {
        int size = 16;
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0, i = 0; y < size; y++) {
            raw[i++] = 0; // filter: none
            for (int x = 0; x < size; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] buffer = new byte[raw.length + 64];
        int packed = deflater.deflate(buffer);
        deflater.end();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            out.write(new byte[] {(byte) 137, 'P', 'N', 'G', 13, 10, 26, 10});
            byte[][] chunks = {"IHDR".getBytes(StandardCharsets.US_ASCII),
                {0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0}, // 8-bit RGB
                "IDAT".getBytes(StandardCharsets.US_ASCII), Arrays.copyOf(buffer, packed),
                "IEND".getBytes(StandardCharsets.US_ASCII), {}};
            for (int c = 0; c < chunks.length; c += 2) {
                CRC32 crc = new CRC32();
                crc.update(chunks[c]);
                crc.update(chunks[c + 1]);
                out.writeInt(chunks[c + 1].length);
                out.write(chunks[c]);
                out.write(chunks[c + 1]);
                out.writeInt((int) crc.getValue());
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    // ------------------------------------------------------------------ routing

    private Object route(String path, Map<String, String> p) {
        if (path.startsWith("/CustomerAppAPI/") && path.endsWith(".aspx")) {
            return customerApi(path.substring("/CustomerAppAPI/".length(), path.length() - 5), p);
        }
        // These Baidu web API paths answer without the ak access key that the real services
        // require, and they answer only from the seeded drivers, markers and pois.
        switch (path) {
            case "/geosearch/v3/nearby": return geoNearby(p);
            case "/place/v2/search": return placeSearch(p);
            case "/place/v2/suggestion": return placeSuggestion(p);
            case "/geocoder/v2": case "/geocoder/v2/": return geocoder(p);
            default: return null;
        }
    }

    /** The parameters without which a call is refused. */
    private static final Map<String, String[]> REQUIRED = new HashMap<>();

    static {
        REQUIRED.put("DataReporting", new String[] {"longitude", "latitude"});
        REQUIRED.put("StatsReport", new String[] {"token"});
        REQUIRED.put("CallLog", new String[] {"toTel", "longitude", "latitude"});
        REQUIRED.put("CompanyCharge", new String[] {"companyID"});
        REQUIRED.put("CompanyReview", new String[] {"companyID"});
        REQUIRED.put("Version", new String[] {"version"});
    }

    private Object customerApi(String name, Map<String, String> p) {
        for (String key : REQUIRED.getOrDefault(name, new String[0])) {
            if (arg(p, key).trim().isEmpty()) {
                return fail("参数错误,缺少" + key);
            }
        }
        switch (name) {
            case "DrivingCompany": return drivingCompany(p);
            case "CompanyCharge": return companyCharge(p);
            case "MyCouponDetail": return myCoupons(p);
            case "ReceiveCoupon": return receiveCoupon(p);
            case "CouponList": return claimableCoupons(p);
            case "OnlineOrder": return onlineOrder(p);
            case "UpdateOrder": return updateOrder(p);
            case "CustomOrder": return customOrders(p);
            case "CompanyReview": return companyReviews(p);
            case "Review": return review(p);
            case "SendSMSCode": return sendSmsCode(arg(p, "telephone"));
            case "CheckSMSCode":
                String code = smsCodes.get(arg(p, "telephone"));
                if (code == null || !code.equals(arg(p, "verCode").trim())) {
                    return obj("success", false, "ok", false, "detail", "验证码错误");
                }
                users.add(arg(p, "telephone"));
                return obj("success", true, "ok", true);
            case "DataReporting":
                locationReports.add(record(p));
                return obj("success", true, "duration", ((Number) config.get("duration")).intValue(),
                        "companyID", str(config, "companyID"), "onlyShowOrderStyle", str(config, "onlyShowOrderStyle"));
            case "StatsReport":
                statsReports.add(record(p));
                return obj("success", true, "ok", true);
            case "CallLog":
                callLogs.add(record(p));
                return obj("success", true);
            case "Feedback":
                if (arg(p, "content").trim().isEmpty()) {
                    return fail("反馈内容不能为空");
                }
                feedback.add(record(p));
                return obj("success", true);
            case "Version":
                // The download address is given only to an older version.
                boolean newer = compareVersions(str(config, "latestVersion"), arg(p, "version").trim()) > 0;
                return obj("success", true, "version", str(config, "latestVersion"), "url",
                        newer ? str(config, "downloadUrl") : "");
            default: return null;
        }
    }

    /** Compares dotted version numbers part by part, "1.10" being later than "1.9". */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? (int) number(x[i], 0) : 0, i < y.length ? (int) number(y[i], 0) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private Object sendSmsCode(String phone) {
        if (!phone.matches("1\\d{10}")) {
            return fail("手机号码格式不正确");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        // No SMS is sent. The code is only printed and stored, and tests read it through
        // lastSmsCode. A new request for the same phone replaces the old code.
        smsCodes.put(phone, code);
        System.out.println("[stand-in] SMS code for " + phone + ": " + code);
        return obj("success", true);
    }

    // ------------------------------------------------------------------ companies

    /** Companies of the city changed after lastUpdateTime; a full sync (0) leaves out deleted ones. */
    private Object drivingCompany(Map<String, String> p) {
        String since = arg(p, "lastUpdateTime").trim();
        boolean full = since.isEmpty() || since.equals("0");
        String newest = full ? "0" : since;
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> c : companies) {
            String updated = str(c, "updateTime");
            int flag = ((Number) c.get("useFlag")).intValue();
            if (!sameCity(str(c, "city"), arg(p, "city")) || (!full && compareStamps(updated, since) <= 0)
                    || (full && flag == -1)) {
                continue;
            }
            Map<String, Object> json = pick(c, "ID", "name", "shortName", "basePrice", "priceDetail", "introduction",
                    "webSite", "address", "serviceHotline", "city");
            json.put("useFlag", flag);
            list.add(json);
            if (compareStamps(updated, newest) > 0) {
                newest = updated;
            }
        }
        return obj("success", true, "companylist", list, "updateTime", newest);
    }

    /** Compares digit stamps such as "20131015100000" by value. */
    private static int compareStamps(String a, String b) {
        return a.length() != b.length() ? a.length() - b.length() : a.compareTo(b);
    }

    private Object companyCharge(Map<String, String> p) {
        List<Object> charges = new ArrayList<>();
        for (String id : arg(p, "companyID").split(",")) {
            Map<String, Object> c = company(id.trim());
            if (c != null) {
                Map<String, Object> json = pick(c, "logoUrl", "basePrice", "priceDetail");
                json.put("companyID", id.trim());
                charges.add(json);
            }
        }
        return obj("success", true, "charge", charges);
    }

    private Map<String, Object> company(String id) {
        for (Map<String, Object> c : companies) {
            if (!id.isEmpty() && str(c, "ID").equalsIgnoreCase(id)) {
                return c;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ coupons

    private Object myCoupons(Map<String, String> p) {
        String phone = arg(p, "customPhone");
        if (!users.contains(phone)) {
            return fail("请先登录");
        }
        String only = arg(p, "couponDetailId");
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> uc : userCoupons) {
            if (phone.equals(str(uc, "phone")) && (only.isEmpty() || only.equals(str(uc, "ID")))) {
                mine.add(uc);
            }
        }
        sortDescending(mine, "receiveTime");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> uc : page(mine, p.get("pageNum"), p.get("pageSize"))) {
            out.add(couponJson(uc, true));
        }
        return obj("success", true, "couponDetail", out);
    }

    private Map<String, Object> couponJson(Map<String, Object> uc, boolean full) {
        Map<String, Object> t = find(couponTemplates, "ID", str(uc, "templateID"));
        Map<String, Object> json = pick(t, "name", "prefAmount", "activeRule", "companyName", "imageUrl");
        json.putAll(pick(uc, "ID", "coupon"));
        if (full) {
            json.put("status", expired(t) ? "1" : "0");
            json.put("useTime", str(uc, "useTime"));
            json.put("endTime", str(t, "endTime"));
        }
        return json;
    }

    private static boolean expired(Map<String, Object> template) {
        return str(template, "endTime").compareTo(now()) < 0;
    }

    /** The unexpired coupons on offer; getable is "0" while the caller holds none of that kind. */
    private Object claimableCoupons(Map<String, String> p) {
        String phone = arg(p, "customPhone");
        if (!users.contains(phone)) {
            return fail("请先登录");
        }
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> t : couponTemplates) {
            if (!expired(t)) {
                Map<String, Object> json = pick(t, "ID", "name", "prefAmount", "activeRule", "companyName", "imageUrl");
                json.put("getable", held(phone, t) ? "1" : "0");
                out.add(json);
            }
        }
        return obj("success", true, "coupons", out);
    }

    private boolean held(String phone, Map<String, Object> template) {
        for (Map<String, Object> uc : userCoupons) {
            if (phone.equals(str(uc, "phone")) && str(template, "ID").equals(str(uc, "templateID"))) {
                return true;
            }
        }
        return false;
    }

    private Object receiveCoupon(Map<String, String> p) {
        String phone = arg(p, "customPhone");
        if (!users.contains(phone)) {
            return fail("请先登录");
        }
        String id = arg(p, "couponId");
        Map<String, Object> held = find(userCoupons, "ID", id); // a held coupon's ID names its template too
        Map<String, Object> t = find(couponTemplates, "ID", held != null ? str(held, "templateID") : id);
        if (t == null) {
            return fail("优惠券不存在");
        }
        if (held(phone, t)) {
            return fail("您已领取过该优惠券");
        }
        String code;
        do {
            code = randomCode();
        } while (find(userCoupons, "coupon", code) != null);
        Map<String, Object> uc = obj("ID", nextId(userCoupons, 1001), "templateID", str(t, "ID"), "phone", phone,
                "coupon", code, "useTime", UNUSED, "receiveTime", now(), "channel", arg(p, "channel"));
        userCoupons.add(uc);
        return obj("success", true, "coupon", code, "couponDetailID", str(uc, "ID"),
                "couponDetail", couponJson(uc, false));
    }

    private String randomCode() {
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            code.append(letters.charAt(random.nextInt(letters.length())));
        }
        return code.toString();
    }

    // ------------------------------------------------------------------ orders

    private static final String[] ORDER_FIELDS = {"companyID", "driverID", "orderType", "orderTime", "fromPlace",
        "fromLon", "fromLat", "toPlace", "toLon", "toLat", "customID", "customName", "expense"};

    private Object onlineOrder(Map<String, String> p) {
        String phone = arg(p, "customPhone");
        if (phone.isEmpty()) {
            return fail("请先登录");
        }
        Map<String, Object> coupon = null;
        String couponId = arg(p, "couponDetailId");
        if (!couponId.isEmpty()) {
            coupon = find(userCoupons, "ID", couponId);
            if (coupon != null && phone.equals(str(coupon, "phone"))) {
                if (!UNUSED.equals(str(coupon, "useTime"))
                        || expired(find(couponTemplates, "ID", str(coupon, "templateID")))) {
                    return fail("该优惠券已使用或已过期");
                }
            } else {
                coupon = null;
            }
        }
        String id = nextId(orders, 5001);
        Map<String, Object> order = obj("ID", id, "orderCode", "DJ" + now().substring(0, 10).replace("-", "") + id,
                "customPhone", phone, "couponDetailId", coupon == null ? "" : couponId, "status", "0",
                "cancelStatus", "0", "cancelReason", "", "startTime", "", "endTime", "", "updateTime", now());
        for (String field : ORDER_FIELDS) {
            order.put(field, arg(p, field));
        }
        order.put("orderTime", normalizeTime(arg(p, "orderTime")));
        orders.add(order);
        if (coupon != null) {
            coupon.put("useTime", now());
        }
        return obj("success", true, "detail", "下单成功");
    }

    private Object updateOrder(Map<String, String> p) {
        Map<String, Object> order = find(orders, "ID", arg(p, "orderID"));
        String phone = arg(p, "customPhone");
        if (order == null || (!phone.isEmpty() && !phone.equals(str(order, "customPhone")))) {
            return fail("订单不存在");
        }
        if (Arrays.asList("2", "3", "4").contains(str(order, "status"))) {
            return fail("订单已派出,不能修改");
        }
        for (String field : ORDER_FIELDS) {
            if (p.containsKey(field)) {
                order.put(field, field.equals("orderTime") ? normalizeTime(p.get(field)) : p.get(field));
            }
        }
        order.put("updateTime", now());
        return obj("success", true, "detail", "修改成功");
    }

    /** Status "" or "0" lists all of the phone's orders (the app sends "0" and sorts "4" into history). */
    private Object customOrders(Map<String, String> p) {
        String phone = arg(p, "customPhone");
        if (phone.isEmpty()) {
            return fail("请先登录");
        }
        String status = arg(p, "status");
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> o : orders) {
            if (phone.equals(str(o, "customPhone"))
                    && (status.isEmpty() || status.equals("0") || status.equals(str(o, "status")))) {
                mine.add(0, o); // newest first
            }
        }
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> o : page(mine, p.get("pageNum"), p.get("pageSize"))) {
            Map<String, Object> c = company(str(o, "companyID"));
            Map<String, Object> d = find(drivers, "ID", str(o, "driverID"));
            Map<String, Object> uc = find(userCoupons, "ID", str(o, "couponDetailId"));
            Map<String, Object> json = pick(o, "ID", "orderCode", "fromPlace", "toPlace", "fromLon", "fromLat", "toLon",
                    "toLat", "customName", "customPhone", "orderTime", "startTime", "endTime", "expense", "status",
                    "cancelStatus", "cancelReason", "updateTime", "companyID");
            json.putAll(pick(c, "shortName", "serviceHotline"));
            json.put("prefAmount", uc == null ? ""
                    : str(find(couponTemplates, "ID", str(uc, "templateID")), "prefAmount"));
            json.put("driverName", str(d, "driverName"));
            json.put("driverTel", str(d, "tel"));
            out.add(json);
        }
        return obj("success", true, "order", out);
    }

    /** "yyyy-MM-dd HH:mm:ss" of a loosely written time ("2013-11-4 9:5:00" too); now when empty. */
    private static String normalizeTime(String text) {
        if (text == null || text.trim().isEmpty()) {
            return now();
        }
        for (String pattern : new String[] {"y-M-d H:m:s", "y-M-d H:m"}) {
            try {
                SimpleDateFormat in = new SimpleDateFormat(pattern);
                in.setLenient(false);
                return format(in.parse(text.trim()));
            } catch (ParseException ignored) {
                // try the next pattern
            }
        }
        return text.contains(":") ? text : now();
    }

    // ------------------------------------------------------------------ reviews

    private Object companyReviews(Map<String, String> p) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> r : reviews) {
            if (str(r, "companyID").equalsIgnoreCase(arg(p, "companyID"))) {
                list.add(r);
            }
        }
        sortDescending(list, "addTime");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> r : page(list, p.get("pageNum"), p.get("pageSize"))) {
            String user = str(r, "customUser");
            String masked = user.length() >= 9 ? user.substring(0, 3) + "****" + user.substring(user.length() - 4) : "";
            Map<String, Object> json = pick(r, "content", "addTime", "star");
            json.put("customUser", masked);
            out.add(json);
        }
        return obj("success", true, "review", out);
    }

    private Object review(Map<String, String> p) {
        String star = arg(p, "star");
        if (arg(p, "content").trim().isEmpty() || !star.matches("[1-5]")) {
            return obj("success", false, "detail", "评价内容不完整");
        }
        reviews.add(obj("companyID", arg(p, "companyID"), "orderID", arg(p, "orderID"), "star", star,
                "content", arg(p, "content").trim(), "customUser", arg(p, "customUser"), "addTime", now()));
        return obj("success", true);
    }

    // ------------------------------------------------------------------ Baidu web API

    /** geosearch v3: rows of geotable 44490 (drivers) or 45760 (company markers) within radius of
     * location, or inside bounds, passing the filter, sorted by distance. */
    private Object geoNearby(Map<String, String> p) {
        String table = arg(p, "geotable_id");
        List<Map<String, Object>> rows = "44490".equals(table) ? drivers : "45760".equals(table) ? markers : null;
        if (rows == null) {
            return obj("status", 2, "message", "geotable_id invalid");
        }
        final double[] center = pair(p.get("location"), false);
        double[] box = null;
        String[] corners = arg(p, "bounds").split(";");
        if (corners.length == 2) {
            double[] a = pair(corners[0], false);
            double[] b = pair(corners[1], false);
            if (a != null && b != null) {
                box = new double[] {Math.min(a[0], b[0]), Math.min(a[1], b[1]), Math.max(a[0], b[0]), Math.max(a[1], b[1])};
            }
        }
        if (center == null && box == null) {
            return obj("status", 2, "message", "location or bounds required");
        }
        double radius = number(p.get("radius"), 1000);
        String q = arg(p, "q");
        final Map<Map<String, Object>, Double> distance = new IdentityHashMap<>();
        List<Map<String, Object>> hits = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            double lon = num(row, "lon");
            double lat = num(row, "lat");
            double meters = center == null ? 0 : meters(center[0], center[1], lon, lat);
            boolean inside = box != null ? lon >= box[0] && lat >= box[1] && lon <= box[2] && lat <= box[3]
                    : meters <= radius;
            if (inside && passesFilter(row, arg(p, "filter")) && (q.isEmpty() || row.values().toString().contains(q))) {
                distance.put(row, meters);
                hits.add(row);
            }
        }
        if (center != null) {
            final int order = arg(p, "sortby").equals("distance:-1") ? -1 : 1;
            hits.sort((a, b) -> order * Double.compare(distance.get(a), distance.get(b)));
        }
        List<Object> contents = new ArrayList<>();
        int size = (int) Math.min(50, number(p.get("page_size"), 10));
        for (Map<String, Object> row : slice(hits, (int) number(p.get("page_index"), 0) * size, size)) {
            Map<String, Object> json;
            if (rows == drivers) {
                Map<String, Object> c = company(str(row, "companyID"));
                json = pick(row, "ID", "driverName", "tel", "address", "companyID", "isBusy", "isWorking", "callType",
                        "licenseNumber", "licenseType", "city", "code", "sex");
                json.keySet().removeIf(key -> !row.containsKey(key)); // a column without a value is left out
                json.putAll(obj("companyTel", str(c, "serviceHotline"), "companyShortName", str(c, "shortName"),
                        "upTime", row.get("upTime")));
            } else {
                json = pick(row, "title", "type", "tel", "address", "iconUrl");
            }
            json.put("location", Arrays.asList(num(row, "lon"), num(row, "lat")));
            if (center != null) {
                json.put("distance", Math.round(distance.get(row)));
            }
            contents.add(json);
        }
        return obj("status", 0, "total", hits.size(), "size", contents.size(), "contents", contents);
    }

    /** filter=field:from,to[|field:from,to...]: the row's numeric field must lie in [from, to]. */
    private static boolean passesFilter(Map<String, Object> row, String filter) {
        for (String part : filter.split("\\|")) {
            int colon = part.indexOf(':');
            if (colon < 0) {
                continue;
            }
            double[] range = pair(part.substring(colon + 1), false);
            Object value = row.get(part.substring(0, colon));
            if (range == null || !(value instanceof Number)
                    || ((Number) value).doubleValue() < range[0] || ((Number) value).doubleValue() > range[1]) {
                return false;
            }
        }
        return true;
    }

    /** place/v2/search: POIs whose name or address holds the query, in region or within radius of location. */
    private Object placeSearch(Map<String, String> p) {
        String query = arg(p, "query");
        if (query.isEmpty()) {
            return obj("status", 2, "message", "query required");
        }
        double[] center = pair(p.get("location"), true);
        double radius = number(p.get("radius"), 1000);
        List<Object> results = new ArrayList<>();
        for (Map<String, Object> poi : pois) {
            boolean near = center == null ? sameCity(str(poi, "city"), arg(p, "region"))
                    : meters(center[0], center[1], num(poi, "lon"), num(poi, "lat")) <= radius;
            if (near && (str(poi, "name").contains(query) || str(poi, "address").contains(query))) {
                results.add(poiJson(poi, "name", "address", "city", "district"));
            }
        }
        int size = (int) number(p.get("page_size"), 10);
        return obj("status", 0, "message", "ok", "total", results.size(), "results",
                slice(results, (int) number(p.get("page_num"), 0) * size, size));
    }

    private Object placeSuggestion(Map<String, String> p) {
        String query = arg(p, "query");
        if (query.isEmpty()) {
            return obj("status", 2, "message", "query required");
        }
        List<Object> result = new ArrayList<>();
        for (Map<String, Object> poi : pois) {
            if (sameCity(str(poi, "city"), arg(p, "region")) && str(poi, "name").contains(query) && result.size() < 10) {
                result.add(poiJson(poi, "name", "city", "district"));
            }
        }
        return obj("status", 0, "message", "ok", "result", result);
    }

    /** geocoder/v2: location=lat,lng gives the nearest POI's address; address(+city) gives its point. */
    private Object geocoder(Map<String, String> p) {
        double[] at = pair(p.get("location"), true);
        if (at != null) {
            // The reverse answer is the address of the nearest seeded POI, however far away it is,
            // not the address at the point. With no POIs, every field comes back empty.
            Map<String, Object> best = null;
            double bestMeters = Double.MAX_VALUE;
            for (Map<String, Object> poi : pois) {
                double m = meters(at[0], at[1], num(poi, "lon"), num(poi, "lat"));
                if (m < bestMeters) {
                    best = poi;
                    bestMeters = m;
                }
            }
            Map<String, Object> parts = pick(best, "province", "city", "district", "street");
            parts.put("street_number", "");
            return obj("status", 0, "result", obj("location", obj("lng", at[0], "lat", at[1]),
                    "formatted_address", str(best, "address"), "addressComponent", parts));
        }
        String address = arg(p, "address").trim();
        if (!address.isEmpty()) {
            // Forward lookups return the first seeded POI whose name matches by substring in
            // either direction, or whose address holds the text. They do not geocode the address.
            for (Map<String, Object> poi : pois) {
                String name = str(poi, "name");
                if (sameCity(str(poi, "city"), arg(p, "city")) && (name.contains(address)
                        || address.contains(name) || str(poi, "address").contains(address))) {
                    return obj("status", 0, "result", poiJson(poi));
                }
            }
        }
        return obj("status", 1, "msg", "Internal Service Error:无相关结果", "results", new ArrayList<>());
    }

    /** The POI's keys plus "location":{"lat","lng"}. */
    private static Map<String, Object> poiJson(Map<String, Object> poi, String... keys) {
        Map<String, Object> json = pick(poi, keys);
        json.put("location", obj("lat", num(poi, "lat"), "lng", num(poi, "lon")));
        return json;
    }

    /** "a,b" as two numbers, swapped to (lon, lat) when latFirst; null when absent or malformed. */
    private static double[] pair(String text, boolean latFirst) {
        String[] parts = text == null ? new String[0] : text.split(",");
        try {
            if (parts.length == 2) {
                double a = Double.parseDouble(parts[0].trim());
                double b = Double.parseDouble(parts[1].trim());
                return latFirst ? new double[] {b, a} : new double[] {a, b};
            }
        } catch (NumberFormatException ignored) {
            // treated as absent
        }
        return null;
    }

    /** Great-circle distance in metres. */
    static double meters(double lon1, double lat1, double lon2, double lat2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6378137.0 * Math.asin(Math.sqrt(h));
    }

    private static boolean sameCity(String a, String wanted) {
        return wanted == null || wanted.trim().isEmpty() || a.replaceAll("市$", "").equals(wanted.trim().replaceAll("市$", ""));
    }

    // ------------------------------------------------------------------ helpers

    /** Page index 1-based; the app sends the size as pageNum and the index as pageSize. */
    private static <T> List<T> page(List<T> all, String sizeText, String indexText) {
        int size = (int) number(sizeText, 10);
        int index = Math.max(1, (int) number(indexText, 1));
        return slice(all, (index - 1) * size, size);
    }

    private static <T> List<T> slice(List<T> all, int from, int size) {
        from = Math.max(0, Math.min(all.size(), from));
        return new ArrayList<>(all.subList(from, Math.max(from, Math.min(all.size(), from + size))));
    }

    private static void sortDescending(List<Map<String, Object>> list, final String key) {
        list.sort((a, b) -> str(b, key).compareTo(str(a, key)));
    }

    private static Map<String, Object> find(List<Map<String, Object>> list, String key, String value) {
        for (Map<String, Object> row : list) {
            if (!value.isEmpty() && value.equals(str(row, key))) {
                return row;
            }
        }
        return null;
    }

    private static String nextId(List<Map<String, Object>> list, long first) {
        long next = first;
        for (Map<String, Object> row : list) {
            try {
                next = Math.max(next, Long.parseLong(str(row, "ID")) + 1);
            } catch (NumberFormatException ignored) {
                // non-numeric IDs do not count
            }
        }
        return String.valueOf(next);
    }

    private static Map<String, Object> record(Map<String, String> p) {
        Map<String, Object> r = new LinkedHashMap<String, Object>(p);
        r.put("receivedAt", now());
        return r;
    }

    private static Map<String, Object> fail(String detail) {
        return obj("success", false, "detail", detail);
    }

    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** The row's values under these keys, as text. */
    static Map<String, Object> pick(Map<String, Object> row, String... keys) {
        Map<String, Object> json = new LinkedHashMap<>();
        for (String key : keys) {
            json.put(key, str(row, key));
        }
        return json;
    }

    private static String arg(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    /** The value as text ("" when the row or value is missing). */
    static String str(Map<String, Object> row, String key) {
        Object v = row == null ? null : row.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    private static double num(Map<String, Object> row, String key) {
        Object v = row.get(key);
        return v instanceof Number ? ((Number) v).doubleValue() : Double.parseDouble(String.valueOf(v));
    }

    private static double number(String text, double fallback) {
        try {
            return text == null || text.trim().isEmpty() ? fallback : Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static String now() {
        return format(new Date());
    }

    private static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }
}
