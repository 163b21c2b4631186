/*
 * Stand-in for the app's own backend: the server behind NovateUtils.Url / InsNovate.Url (the
 * "ht/api/..." JSON paths, the H5 pages the WebViews load, the pictures and videos the lists show),
 * plus the SMS gateway the sign-in codes would go through. The real backend can't be had here.
 * Every answer is computed from the request and from /backend/data.json; what requests change
 * (users, sign-in codes, Taobao authorization, Alipay binding, withdrawals, claimed orders,
 * profile edits) is kept in memory for the server's run.
 *
 * Tests: BackendServer.start() (idempotent; the port comes from the system property
 * luck.server.url, as for NovateUtils.Url), BackendServer.lastCode(phone) for the last SMS code.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public final class BackendServer {

    /** The same setting NovateUtils.Url reads, with the same default. */
    public static final String URL_PROPERTY = "luck.server.url";
    public static final String DEFAULT_URL = "http://127.0.0.1:8080/";

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    private static final String B62 = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

    private static ServerSocket server;

    /**
     * Starts the server on the port of luck.server.url unless it already runs, and returns the
     * base URL. Robolectric may load this class in several class loaders: a port already bound
     * means another copy runs it.
     */
    public static synchronized String start() {
        String base = baseUrl();
        if (server != null) return base;
        URI uri = URI.create(base);
        int port = uri.getPort() < 0 ? 80 : uri.getPort();
        ServerSocket socket;
        try {
            socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        } catch (BindException e) {
            return base;
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in did not start", e);
        }
        BackendServer backend;
        try {
            backend = new BackendServer(base);
        } catch (RuntimeException e) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            throw e;
        }
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        Thread acceptor = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket client = socket.accept();
                    pool.execute(() -> backend.serve(client));
                } catch (IOException e) {
                    if (!socket.isClosed()) e.printStackTrace();
                }
            }
        }, "backend-accept");
        acceptor.setDaemon(true);
        acceptor.start();
        server = socket;
        System.out.println("[backend] serving " + base);
        return base;
    }

    /** The base URL from luck.server.url, ending in "/". */
    public static String baseUrl() {
        String url = System.getProperty(URL_PROPERTY, DEFAULT_URL);
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * The last sign-in code sent to this phone, read from the running server's SMS outbox (the
     * server may live in another class loader), or null when none was sent.
     */
    public static String lastCode(String phone) {
        try {
            URL url = new URL(baseUrl() + "sms/outbox?phone=" + URLEncoder.encode(phone, "UTF-8"));
            HttpURLConnection c = (HttpURLConnection) url.openConnection();
            try (InputStream in = c.getInputStream()) {
                JsonObject o = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
                JsonElement code = o.get("code");
                return code == null || code.isJsonNull() ? null : code.getAsString();
            }
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in not reachable", e);
        }
    }

    // ------------------------------------------------------------------ state

    private final String base;
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final JsonObject data;
    private final JsonObject config;
    private final LocalDateTime startedAt = LocalDateTime.now();
    private final List<Goods> goods = new ArrayList<>();
    private final Map<String, Goods> goodsById = new HashMap<>();
    private final List<User> users = new ArrayList<>();
    private final List<Order> orders = new ArrayList<>();
    private final List<Withdrawal> withdrawals = new ArrayList<>();
    private final Map<String, SentCode> codes = new HashMap<>();
    private final Map<String, Upload> uploads = new HashMap<>();
    private final Map<String, Function<Req, Object>> api = new HashMap<>();
    private final byte[] placeholder;
    private final byte[] video;
    private int nextDataId = 20000;

    static final class Goods {
        String platform, id, title, shop, shopType = "1", cid = "", subcid = "", videoCat = "", slot = "", market = "", desc = "", jdType = "", pddCat = "";
        double price, coupon, rate, share;
        int sales, sales2h, likes, days, stock, sold, variant;
        double[] dsr = {0, 0, 0};
        List<String> tags = new ArrayList<>();

        double actual() {
            return Math.max(0, price - coupon);
        }

        int monthSales() {
            return (int) Math.round(sales * share);
        }

        int dailySales() {
            return monthSales() / 30;
        }

        int twoHoursSales() {
            return (int) Math.round(sales2h * share);
        }
    }

    static final class User {
        String userId, phone, name, userCode, level, birth, inviter, headImage;
        int sex;
        LocalDateTime created;
        boolean authorized;
        String alipayId, alipayAccount, alipayName;
    }

    static final class Order {
        String no, user, platform, goodsId;
        int qty, status;
        LocalDateTime payTime, settleTime;
    }

    static final class Withdrawal {
        String dataId, user, account, name;
        double money;
        LocalDateTime time;
    }

    static final class SentCode {
        String code;
        LocalDateTime time;
    }

    static final class Upload {
        String contentType;
        byte[] bytes;
    }

    static final class Req {
        String path;
        Map<String, String> params = new HashMap<>();
        Map<String, Upload> files = new HashMap<>();

        String get(String k) {
            String v = params.get(k);
            return v == null ? "" : v.trim();
        }
    }

    /** A refused request: answered with code 400 and the message. */
    static final class Refused extends RuntimeException {
        Refused(String message) {
            super(message);
        }
    }

    private BackendServer(String base) {
        this.base = base;
        this.data = JsonParser.parseReader(new InputStreamReader(resource("/backend/data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        this.config = data.getAsJsonObject("config");
        this.placeholder = bytes(resource("/backend/placeholder.png"));
        this.video = bytes(resource("/backend/sample.mp4"));
        loadGoods("taobaoGoods", "1");
        loadGoods("jdGoods", "2");
        loadGoods("pddGoods", "3");
        loadPeople();
        routes();
    }

    private static InputStream resource(String name) {
        InputStream in = BackendServer.class.getResourceAsStream(name);
        if (in == null) throw new IllegalStateException("missing test resource " + name);
        return in;
    }

    private static byte[] bytes(InputStream in) {
        try (InputStream i = in) {
            return i.readAllBytes();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void loadGoods(String key, String platform) {
        JsonArray variants = data.getAsJsonArray("variants");
        for (JsonElement e : data.getAsJsonArray(key)) {
            JsonObject o = e.getAsJsonObject();
            for (int v = 0; v < variants.size(); v++) {
                JsonObject variant = variants.get(v).getAsJsonObject();
                Goods g = new Goods();
                g.platform = platform;
                g.variant = v;
                g.id = s(o, "id") + v;
                String name = s(variant, "name");
                g.title = (platform.equals("1") ? s(o, "title") : s(o, "name")) + (name.isEmpty() ? "" : " " + name);
                g.shop = platform.equals("3") ? s(o, "mall") : s(o, "shop");
                if (o.has("shopType")) g.shopType = s(o, "shopType");
                g.price = d(o, "price") + d(variant, "add");
                g.coupon = d(o, "coupon");
                g.rate = d(o, "rate");
                g.share = d(variant, "share");
                g.sales = (int) d(o, "sales");
                g.sales2h = (int) d(o, "sales2h");
                g.desc = platform.equals("2") ? s(o, "content") : s(o, "desc");
                g.cid = s(o, "cid");
                g.subcid = s(o, "subcid");
                g.videoCat = s(o, "video");
                g.likes = (int) (d(o, "likes") * g.share);
                g.days = (int) d(o, "days") + v;
                g.slot = s(o, "slot");
                g.stock = (int) d(o, "stock");
                g.sold = (int) d(o, "sold");
                g.market = s(o, "market");
                g.jdType = s(o, "type");
                g.pddCat = s(o, "cat");
                if (o.has("dsr")) {
                    JsonArray a = o.getAsJsonArray("dsr");
                    g.dsr = new double[]{a.get(0).getAsDouble(), a.get(1).getAsDouble(), a.get(2).getAsDouble()};
                }
                if (o.has("tags")) for (JsonElement t : o.getAsJsonArray("tags")) g.tags.add(t.getAsString());
                goods.add(g);
                goodsById.put(platform + ":" + g.id, g);
            }
        }
    }

    private void loadPeople() {
        LocalDate today = startedAt.toLocalDate();
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.userId = s(o, "userId");
            u.phone = s(o, "phone");
            u.name = s(o, "name");
            u.userCode = s(o, "userCode");
            u.level = s(o, "level");
            u.sex = (int) d(o, "sex");
            u.birth = s(o, "birth");
            u.inviter = s(o, "inviter");
            u.created = today.minusDays((long) d(o, "days")).atTime(9, 30);
            u.authorized = o.has("authorized") && o.get("authorized").getAsBoolean();
            u.headImage = cfg("headImage").replace("{userId}", u.userId);
            if (o.has("alipay")) {
                JsonObject a = o.getAsJsonObject("alipay");
                u.alipayId = s(a, "dataId");
                u.alipayAccount = s(a, "account");
                u.alipayName = s(a, "name");
            }
            users.add(u);
        }
        for (JsonElement e : data.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            Order r = new Order();
            r.no = s(o, "no");
            r.user = s(o, "user");
            r.platform = s(o, "platform");
            r.goodsId = s(o, "goodsId");
            r.qty = (int) d(o, "qty");
            r.status = (int) d(o, "status");
            LocalTime at = LocalTime.parse(s(o, "time"));
            r.payTime = today.minusDays((long) d(o, "payDays")).atTime(at);
            if (o.has("settleDays")) r.settleTime = today.minusDays((long) d(o, "settleDays")).atTime(at);
            if (goods(r.platform, r.goodsId) == null) throw new IllegalStateException("order " + r.no + ": no goods " + r.goodsId);
            orders.add(r);
        }
        for (JsonElement e : data.getAsJsonArray("withdrawals")) {
            JsonObject o = e.getAsJsonObject();
            Withdrawal w = new Withdrawal();
            w.dataId = s(o, "dataId");
            w.user = s(o, "user");
            w.money = d(o, "money");
            w.time = today.minusDays((long) d(o, "days")).atTime(LocalTime.parse(s(o, "time")));
            User u = user(w.user);
            w.account = u.alipayAccount;
            w.name = u.alipayName;
            withdrawals.add(w);
        }
    }

    // ------------------------------------------------------------------ HTTP

    /** One HTTP/1.1 request as read from the socket. */
    static final class Exchange {
        String method, target;
        Map<String, String> headers = new HashMap<>();
        byte[] body = new byte[0];
        OutputStream out;
        boolean keepAlive;
    }

    /** Serves the requests of one connection (keep-alive) until the client closes it. */
    private void serve(Socket client) {
        try (Socket c = client) {
            c.setSoTimeout(60_000);
            BufferedInputStream in = new BufferedInputStream(c.getInputStream());
            OutputStream out = new BufferedOutputStream(c.getOutputStream());
            while (true) {
                Exchange ex = read(in);
                if (ex == null) return;
                ex.out = out;
                handle(ex);
                out.flush();
                if (!ex.keepAlive) return;
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    private static Exchange read(InputStream in) throws IOException {
        String line = line(in);
        while (line != null && line.isEmpty()) line = line(in);
        if (line == null) return null;
        String[] parts = line.split(" ");
        if (parts.length < 3) throw new IOException("bad request line " + line);
        Exchange ex = new Exchange();
        ex.method = parts[0];
        ex.target = parts[1];
        for (String h = line(in); h != null && !h.isEmpty(); h = line(in)) {
            int colon = h.indexOf(':');
            if (colon > 0) ex.headers.put(h.substring(0, colon).trim().toLowerCase(Locale.ROOT), h.substring(colon + 1).trim());
        }
        String connection = ex.headers.getOrDefault("connection", "");
        ex.keepAlive = parts[2].equals("HTTP/1.1") ? !connection.equalsIgnoreCase("close") : connection.equalsIgnoreCase("keep-alive");
        if ("chunked".equalsIgnoreCase(ex.headers.get("transfer-encoding"))) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (int size = Integer.parseInt(line(in).split(";")[0].trim(), 16); size > 0; size = Integer.parseInt(line(in).split(";")[0].trim(), 16)) {
                body.write(in.readNBytes(size));
                line(in);
            }
            for (String t = line(in); t != null && !t.isEmpty(); t = line(in)) {
                // trailers
            }
            ex.body = body.toByteArray();
        } else if (ex.headers.containsKey("content-length")) {
            ex.body = in.readNBytes(Integer.parseInt(ex.headers.get("content-length")));
        }
        return ex;
    }

    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') if (c != '\r') b.write(c);
        if (c == -1 && b.size() == 0) return null;
        return b.toString(StandardCharsets.ISO_8859_1);
    }

    private void handle(Exchange ex) throws IOException {
        try {
            Req req = parse(ex);
            String p = req.path;
            if (p.startsWith("ht/api/")) {
                Function<Req, Object> f = api.get(p.substring("ht/api/".length()));
                if (f == null) {
                    send(ex, 404, "application/json; charset=utf-8", json(reply(false, 404, "接口不存在: " + p, null)));
                    return;
                }
                Object answer;
                synchronized (this) {
                    try {
                        answer = f.apply(req);
                    } catch (Refused r) {
                        answer = reply(intCoded(p), 400, r.getMessage(), null);
                    }
                }
                send(ex, 200, "application/json; charset=utf-8", json(answer));
            } else if (p.equals("sms/outbox")) {
                SentCode c;
                synchronized (this) {
                    c = codes.get(req.get("phone"));
                }
                Map<String, Object> o = new LinkedHashMap<>();
                o.put("phone", req.get("phone"));
                o.put("code", c == null ? null : c.code);
                send(ex, 200, "application/json; charset=utf-8", json(o));
            } else if (p.startsWith("img/")) {
                send(ex, 200, "image/png", placeholder);
            } else if (p.startsWith("upload/")) {
                Upload u;
                synchronized (this) {
                    u = uploads.get(p.substring("upload/".length()));
                }
                if (u == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, u.contentType, u.bytes);
            } else if (p.startsWith("video/")) {
                send(ex, 200, "video/mp4", video);
            } else {
                page(ex, req);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", json(reply(false, 500, String.valueOf(e), null)));
        }
    }

    /** Codes are ints where the app's model reads an int, else strings. */
    private static boolean intCoded(String path) {
        String[] ints = {"banner/v1/select_banner_list_new", "get_taobao_goods_video_type", "get_pdd_category", "get_pdd_goods_link",
                "pdd_so", "select_subcategories_by_category", "select_goods_details", "select_haoDanKu_list", "list_super_goods",
                "activity/v1/", "get_fans_list", "get_fans_details", "get_user_withdraw_record_list", "order/v1/order_list", "version/v1/get"};
        for (String i : ints) if (path.contains(i)) return true;
        return false;
    }

    private Req parse(Exchange ex) {
        Req r = new Req();
        String target = ex.target.replaceFirst("^[a-zA-Z]+://[^/]*", "");
        int q = target.indexOf('?');
        String path = URLDecoder.decode((q < 0 ? target : target.substring(0, q)).replace("+", "%2B"), StandardCharsets.UTF_8);
        r.path = path.replaceAll("/{2,}", "/").replaceAll("^/", "");
        if (q >= 0) form(target.substring(q + 1), r.params);
        byte[] body = ex.body;
        String type = ex.headers.get("content-type");
        type = type == null ? "" : type;
        if (type.startsWith("multipart/")) {
            String boundary = type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
            multipart(body, boundary, r);
        } else if (type.contains("json") && body.length > 0) {
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (e.isJsonObject()) for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                if (!en.getValue().isJsonNull()) r.params.put(en.getKey(), en.getValue().getAsString());
            }
        } else if (body.length > 0) {
            form(new String(body, StandardCharsets.UTF_8), r.params);
        }
        return r;
    }

    private static void form(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void multipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int headerEnd = indexOf(body, blank, start);
            if (headerEnd < 0) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int dataStart = headerEnd + 4;
            int next = indexOf(body, delim, dataStart);
            if (next < 0) break;
            byte[] part = Arrays.copyOfRange(body, dataStart, Math.max(dataStart, next - 2));
            String name = headers.replaceAll("(?s).*\\bname=\"([^\"]*)\".*", "$1");
            if (headers.contains("filename=")) {
                Upload u = new Upload();
                u.bytes = part;
                String ct = headers.replaceAll("(?si).*content-type:\\s*([^\\r\\n]+).*", "$1");
                u.contentType = ct.equals(headers) ? "application/octet-stream" : ct.trim();
                r.files.put(name, u);
            } else {
                r.params.put(name, new String(part, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static void send(Exchange ex, int status, String type, byte[] body) throws IOException {
        String head = "HTTP/1.1 " + status + (status == 200 ? " OK" : status == 404 ? " Not Found" : " Error") + "\r\n"
                + "Content-Type: " + type + "\r\n"
                + "Content-Length: " + body.length + "\r\n"
                + "Connection: " + (ex.keepAlive ? "keep-alive" : "close") + "\r\n\r\n";
        ex.out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        if (!ex.method.equals("HEAD")) ex.out.write(body);
    }

    private byte[] json(Object o) {
        return gson.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    /** The plain H5 pages; ${name} in a page is replaced by the query parameter of that name. */
    private void page(Exchange ex, Req req) throws IOException {
        String p = req.path.isEmpty() ? "about_us.html" : req.path;
        InputStream in = BackendServer.class.getResourceAsStream("/backend/pages/" + p + (p.endsWith(".html") ? "" : ".html"));
        if (in == null || p.contains("..")) {
            send(ex, 404, "text/html; charset=utf-8", "<html><body>404</body></html>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String html = new String(bytes(in), StandardCharsets.UTF_8);
        StringBuilder out = new StringBuilder();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\$\\{(\\w+)}").matcher(html);
        while (m.find()) m.appendReplacement(out, java.util.regex.Matcher.quoteReplacement(escape(req.get(m.group(1)))));
        m.appendTail(out);
        send(ex, 200, "text/html; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ------------------------------------------------------------------ answers

    private static Map<String, Object> reply(boolean intCode, int code, String message, Object data) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("code", intCode ? (Object) code : (Object) String.valueOf(code));
        o.put("message", message);
        o.put("data", data);
        return o;
    }

    private static Map<String, Object> ok(Object data) {
        return reply(false, 200, "成功", data);
    }

    private static Map<String, Object> okInt(Object data) {
        return reply(true, 200, "成功", data);
    }

    private void routes() {
        // home
        api.put("home_page/v1/get_home_page", r -> ok(list(data.getAsJsonArray("themes"), t -> obj(
                "themeName", s(t, "themeName"), "dataId", s(t, "dataId"), "themeIcon", abs(s(t, "themeIcon"))))));
        api.put("banner/v1/select_banner_list_new", r -> okInt(list(data.getAsJsonArray("banners"), b -> obj(
                "id", s(b, "id"), "positionId", "1", "platform", (int) d(b, "platform"), "activityUrl", abs(s(b, "url")),
                "activityId", s(b, "id"), "activityPic", abs(s(b, "pic")), "activityDesc", s(b, "desc"),
                "activityStartDate", day(startedAt.minusDays(7)), "activityEndDate", day(startedAt.plusDays(30)),
                "createTime", time(startedAt.minusDays(7)), "updateTime", time(startedAt.minusDays(7))))));
        api.put("home_page/v1/get_today_recommend", r -> ok(taobao(r, g -> g.tags.contains("recommend") && g.variant == 0,
                byDesc(Goods::monthSales)).stream().limit((long) d(config, "recommendLimit")).collect(Collectors.toList())));
        api.put("home_page/v1/get_today_new_style", r -> ok(page(taobao(r, g -> true,
                Comparator.comparingInt((Goods g) -> g.days).thenComparing(byDesc(Goods::monthSales))), r, 0, 10)));
        api.put("home_page/v1/get_details", this::details);
        api.put("home_page/v1/get_taobao_goods_video_type", r -> okInt(list(data.getAsJsonArray("videoTypes"), t -> obj(
                "id", s(t, "id"), "catName", s(t, "catName"), "catId", s(t, "catId")))));
        api.put("home_page/v1/get_pdd_category", r -> okInt(list(data.getAsJsonArray("pddCategories"), c -> obj(
                "id", s(c, "id"), "name", s(c, "name"), "pddCatId", s(c, "pddCatId"), "sort", s(c, "sort")))));
        api.put("home_page/v1/jd_so", this::jdSearch);
        api.put("home_page/v1/pdd_so", this::pddSearch);
        api.put("home_page/v1/get_jd_goods_link", this::jdLink);
        api.put("home_page/v1/get_pdd_goods_link", this::pddLink);
        // lists
        api.put("commonList/v1/get_goods9_9", this::nine);
        api.put("commonList/v1/you_like_list", r -> ok(page(taobao(r, g -> true,
                Comparator.comparingDouble((Goods g) -> -g.dsr[0]).thenComparing(byDesc(Goods::monthSales))), r, 0, 10)));
        api.put("commonList/v1/get_ranking_list", r -> {
            String t = r.get("rankType");
            if (!t.equals("1") && !t.equals("2")) throw new Refused("未知的榜单类型");
            return ok(page(taobao(r, g -> true, t.equals("1") ? byDesc(Goods::twoHoursSales) : byDesc(Goods::dailySales)), r, 0, 10));
        });
        api.put("commonList/v1/guess_what_you_like", this::guess);
        api.put("commonList/v1/get_top100", r -> ok(obj("hotWords", list(data.getAsJsonArray("hotWords"), JsonElement::getAsString))));
        api.put("commonList/v1/list_super_goods", this::superSearch);
        api.put("category/v1/select_category_list", r -> ok(list(data.getAsJsonArray("categories"), c -> obj(
                "cid", s(c, "cid"), "cname", s(c, "cname"), "cpic", abs("img/category/" + s(c, "cid") + ".png")))));
        api.put("category/v1/select_subcategories_by_category", r -> {
            JsonObject c = category(r.get("cid"));
            return okInt(list(c.getAsJsonArray("subs"), sub -> obj("id", s(sub, "id"), "cid", s(c, "cid"),
                    "subcid", s(sub, "subcid"), "subcname", s(sub, "subcname"), "scpic", abs("img/subcategory/" + s(sub, "subcid") + ".png"))));
        });
        api.put("goods/v1/select_goods_list", r -> {
            String subcid = need(r, "subcid");
            if (subcategoryName(subcid).isEmpty()) throw new Refused("分类不存在");
            return ok(page(taobao(r, g -> g.subcid.equals(subcid), byDesc(Goods::monthSales)), r, 0, 10));
        });
        api.put("goods/v1/select_goods_list_by_cId", this::byCategory);
        api.put("goods/v1/select_goods_details", this::goodsDetails);
        api.put("goods/v1/select_haoDanKu_list", this::posts);
        api.put("activity/v1/select_topic_catalogue", r -> okInt(list(data.getAsJsonArray("topics"), t -> obj(
                "topicId", s(t, "topicId"), "topicName", s(t, "topicName"), "detailLabel", abs(s(t, "label")),
                "goodsList", topicGoods(r, t.getAsJsonObject()).stream().limit((long) d(config, "topicPreview")).collect(Collectors.toList())))));
        api.put("activity/v1/get_topic_goods", r -> {
            String id = need(r, "topicId");
            JsonObject topic = find(data.getAsJsonArray("topics"), t -> s(t, "topicId").equals(id));
            if (topic == null) throw new Refused("专题不存在");
            return okInt(page(topicGoods(r, topic), r, 0, 10));
        });
        // share and Taobao authorization
        api.put("goodsShare/v1/share", this::share);
        api.put("goodsShare/v1/authorization", r -> {
            User u = login(r);
            return ok(obj("link", "", "clientId", u.authorized ? "" : cfg("taobaoClientId"), "tkl", "", "url", "",
                    "flag", u.authorized ? "1" : "0"));
        });
        api.put("Authorization/v1/update_code", r -> {
            String code = need(r, "code");
            User u = user(need(r, "state"));
            if (u == null) throw new Refused("用户不存在");
            u.authorized = true;
            System.out.println("[backend] user " + u.userId + " authorized Taobao with code " + code);
            return ok(obj("link", "", "clientId", "", "tkl", "", "url", "", "flag", "1"));
        });
        // sign-in
        api.put("login/v1/send_code", this::sendCode);
        api.put("login/v1/login_checkout", r -> {
            String phone = need(r, "phone");
            checkCode(phone, r.get("code"));
            User u = byPhone(phone);
            if (u == null) throw new Refused("该手机号未注册");
            return ok(obj("userId", u.userId, "userCode", u.userCode, "levelName", u.level));
        });
        api.put("login/v1/get_user_by_invite_code", r -> {
            String code = need(r, "code").toUpperCase(Locale.ROOT);
            User u = users.stream().filter(x -> x.userCode.equals(code)).findFirst().orElse(null);
            return ok(u == null ? null : obj("userId", u.userId, "name", u.name, "url", abs(u.headImage)));
        });
        api.put("login/v1/user_register", this::register);
        // the user
        api.put("user/v1/select_by_user_id", r -> ok(person(login(r))));
        api.put("user/v1/update_user_information", this::updateUser);
        api.put("user/v1/user_account", r -> {
            User u = login(r);
            return ok(obj("um_balance", round(figures(u).balance), "uaa_account", nz(u.alipayAccount),
                    "uaa_name", nz(u.alipayName), "uaa_id", nz(u.alipayId)));
        });
        // money
        api.put("my/v1/show_earnings_page", r -> ok(earningsPage(login(r))));
        api.put("my/v1/set_alipay", r -> {
            User u = login(r);
            String account = need(r, "account"), name = need(r, "name");
            if (u.alipayId == null) u.alipayId = String.valueOf(nextDataId++);
            u.alipayAccount = account;
            u.alipayName = name;
            return ok(obj("dataId", u.alipayId));
        });
        api.put("my/v1/update_alipay", r -> {
            String id = need(r, "dataId"), account = need(r, "account"), name = need(r, "name");
            User u = users.stream().filter(x -> id.equals(x.alipayId)).findFirst().orElse(null);
            if (u == null) throw new Refused("支付宝绑定记录不存在");
            u.alipayAccount = account;
            u.alipayName = name;
            return ok("修改成功");
        });
        api.put("my/v1/alipay_withdraw_deposit", this::withdraw);
        api.put("my/v1/get_user_withdraw_record_list", r -> {
            User u = login(r);
            return okInt(withdrawals.stream().filter(w -> w.user.equals(u.userId))
                    .sorted(Comparator.comparing((Withdrawal w) -> w.time).reversed())
                    .map(w -> obj("dataId", w.dataId, "userId", w.user, "money", money(w.money), "createDate", time(w.time)))
                    .collect(Collectors.toList()));
        });
        // team and orders
        api.put("my/v1/get_fans_list", r -> {
            User u = login(r);
            List<User> fans = fans(u);
            return okInt(obj("count", fans.size(), "list", page(fans.stream().map(f -> obj("userId", f.userId, "phone", f.phone,
                    "headImage", abs(f.headImage), "name", f.name, "levelName", f.level, "createDate", day(f.created)))
                    .collect(Collectors.toList()), r, 0, 10)));
        });
        api.put("my/v1/get_fans_details", r -> {
            User f = login(r);
            Figures own = figures(f);
            YearMonth now = YearMonth.from(startedAt);
            return okInt(obj("moneyMouth", money(own.monthSettled), "inviteCount", String.valueOf(fans(f).size()),
                    "getUpMonthCount", String.valueOf(ownOrdersIn(f, now.minusMonths(1))),
                    "accumulatedIncome", money(own.accumulated), "getMonthCount", String.valueOf(ownOrdersIn(f, now)),
                    "upEstimationMoneyMonet", money(own.lastMonthSettled)));
        });
        api.put("order/v1/order_list", this::orderList);
        api.put("my/v1/order_find", this::orderFind);
        // FAQ, share backgrounds, version
        api.put("question/v1/select_question_category_list", r -> ok(list(data.getAsJsonArray("questionCategories"), c -> obj(
                "dataId", s(c, "dataId"), "name", s(c, "name")))));
        api.put("question/v1/select_question_list", r -> {
            String id = need(r, "questionCategoryId");
            JsonObject c = find(data.getAsJsonArray("questionCategories"), x -> s(x, "dataId").equals(id));
            if (c == null) throw new Refused("问题分类不存在");
            return ok(list(c.getAsJsonArray("questions"), q -> obj("dataId", s(q, "dataId"), "title", s(q, "title"))));
        });
        api.put("question/v1/select_question_detail", r -> {
            String id = need(r, "questionId");
            for (JsonElement c : data.getAsJsonArray("questionCategories")) {
                JsonObject q = find(c.getAsJsonObject().getAsJsonArray("questions"), x -> s(x, "dataId").equals(id));
                if (q != null) return ok(obj("title", s(q, "title"), "content", s(q, "content")));
            }
            throw new Refused("问题不存在");
        });
        api.put("system/v1/select_system_share_background_pic", r -> ok(list(data.getAsJsonArray("shareBackgrounds"),
                p -> obj("picture", abs(p.getAsString())))));
        api.put("version/v1/get", this::version);
    }

    // ---- home_page/v1/get_details: by the theme behind themeMenuId

    private Object details(Req r) {
        String id = need(r, "themeMenuId");
        JsonObject theme = find(data.getAsJsonArray("themes"), t -> s(t, "dataId").equals(id));
        if (theme == null) throw new Refused("主题不存在");
        String name = s(theme, "themeName");
        switch (s(theme, "kind")) {
            case "url":
                return ok(obj("url", abs(s(theme, "url")), "themeName", name));
            case "tag":
                return ok(page(taobao(r, g -> g.tags.contains(name), byDesc(Goods::monthSales)), r, 0, 10));
            case "video": {
                String cat = need(r, "catId");
                JsonObject type = find(data.getAsJsonArray("videoTypes"), t -> s(t, "catId").equals(cat));
                if (type == null) throw new Refused("视频分类不存在");
                boolean all = type.has("all") && type.get("all").getAsBoolean();
                return ok(page(taobao(r, g -> !g.videoCat.isEmpty() && (all || g.videoCat.equals(cat)),
                        Comparator.comparingInt((Goods g) -> g.days).thenComparing(byDesc(g -> g.likes))), r, 0, 20));
            }
            case "supermarket": {
                String type = need(r, "supermarketType");
                return ok(page(taobao(r, g -> g.market.equals(type), byDesc(Goods::monthSales)), r, 0, 20));
            }
            case "seckill":
                return seckill(r);
            case "jd": {
                User viewer = viewer(r);
                Predicate<Goods> which;
                if (r.get("jdRank").equals("sift")) which = g -> true;
                else {
                    String t = need(r, "jdType");
                    which = g -> g.jdType.equals(t);
                }
                return ok(page(select("2", which, byDesc(Goods::monthSales)).stream().map(g -> jd(g, viewer))
                        .collect(Collectors.toList()), r, 0, 20));
            }
            case "pdd": {
                User viewer = viewer(r);
                String cat = need(r, "catId");
                JsonObject c = find(data.getAsJsonArray("pddCategories"), x -> s(x, "pddCatId").equals(cat));
                if (c == null) throw new Refused("分类不存在");
                boolean all = c.has("all") && c.get("all").getAsBoolean();
                return okInt(page(select("3", g -> all || g.pddCat.equals(cat), byDesc(Goods::monthSales)).stream()
                        .map(g -> pdd(g, viewer)).collect(Collectors.toList()), r, 0, 20));
            }
            default:
                throw new Refused("主题不存在");
        }
    }

    /** Flash sales: the goods of the slot in seckillDate, with their state at this moment. */
    private Object seckill(Req r) {
        LocalDateTime start;
        try {
            start = LocalDateTime.parse(need(r, "seckillDate"), TIME);
        } catch (java.time.format.DateTimeParseException e) {
            throw new Refused("场次时间格式错误");
        }
        List<String> slots = list(data.getAsJsonArray("seckillSlots"), JsonElement::getAsString);
        String slot = start.toLocalTime().format(DateTimeFormatter.ofPattern("HH:mm:ss"));
        int i = slots.indexOf(slot);
        if (i < 0) throw new Refused("场次不存在");
        LocalDateTime end = i + 1 < slots.size() ? start.toLocalDate().atTime(LocalTime.parse(slots.get(i + 1)))
                : start.toLocalDate().plusDays(1).atStartOfDay();
        LocalDateTime now = LocalDateTime.now();
        User viewer = viewer(r);
        List<Map<String, Object>> list = select("1", g -> g.slot.equals(slot) , byDesc(Goods::monthSales)).stream().map(g -> {
            Map<String, Object> o = goodsJson(g, viewer);
            boolean begun = !now.isBefore(start);
            int sold = begun ? Math.min(g.sold, g.stock) : 0;
            o.put("ddqDesc", g.desc);
            o.put("dailySales", sold);
            o.put("surplusAmount", String.valueOf(g.stock - sold));
            o.put("isOver", begun && !now.isBefore(end) ? "0" : "1");
            return o;
        }).collect(Collectors.toList());
        return ok(page(list, r, 0, 20));
    }

    private Object nine(Req r) {
        String id = need(r, "nineCid");
        JsonObject zone = find(data.getAsJsonArray("nineZones"), z -> s(z, "nineCid").equals(id));
        if (zone == null) throw new Refused("专区不存在");
        double min = zone.has("min") ? d(zone, "min") : -1, max = d(zone, "max");
        List<Map<String, Object>> all = taobao(r, g -> g.actual() > min && g.actual() <= max + 1e-9, byDesc(Goods::monthSales));
        int size = intParam(r, "pageSize", 20);
        int from = r.get("pageId").isEmpty() ? (intParam(r, "page", 1) - 1) * size : intParam(r, "pageId", 0);
        List<Map<String, Object>> list = slice(all, from, size);
        return ok(obj("pageId", String.valueOf(from + list.size()), "totalNum", all.size(), "list", list));
    }

    private Object guess(Req r) {
        Goods g = goods("1", need(r, "goodsId"));
        if (g == null) throw new Refused("商品不存在");
        String baseId = g.id.substring(0, g.id.length() - 1);
        List<Map<String, Object>> list = taobao(r, x -> !x.id.startsWith(baseId) && x.cid.equals(g.cid),
                Comparator.comparingInt((Goods x) -> x.subcid.equals(g.subcid) ? 0 : 1).thenComparing(byDesc(Goods::monthSales)));
        return ok(list.stream().limit((long) d(config, "guessLimit")).collect(Collectors.toList()));
    }

    /** Taobao keyword search (Dataoke-style sort codes: 0 default, 2/3 sales down/up, 5/6 price down/up). */
    private Object superSearch(Req r) {
        String kw = need(r, "keyWords");
        boolean coupon = r.get("discountoupon").equals("1");
        Comparator<Goods> sort = goodsSort(r.get("sort"), "2", "3", "5", "6");
        List<Map<String, Object>> list = taobao(r, g -> matches(g, kw) && (!coupon || g.coupon > 0), sort);
        return okInt(page(list, r, 1, intParam(r, "pageSize", 10)));
    }

    /** Category goods (sort 1 default, 2/3 sales down/up, 5/4 price down/up). */
    private Object byCategory(Req r) {
        JsonObject c = category(r.get("cId"));
        String cid = s(c, "cid");
        return ok(page(taobao(r, g -> g.cid.equals(cid), goodsSort(r.get("sort"), "2", "3", "5", "4")), r, 0, 20));
    }

    private static Comparator<Goods> goodsSort(String sort, String salesDown, String salesUp, String priceDown, String priceUp) {
        if (sort.equals(salesDown)) return byDesc(Goods::monthSales);
        if (sort.equals(salesUp)) return Comparator.comparingInt(Goods::monthSales);
        if (sort.equals(priceDown)) return Comparator.comparingDouble(Goods::actual).reversed();
        if (sort.equals(priceUp)) return Comparator.comparingDouble(Goods::actual);
        return Comparator.comparingInt((Goods g) -> g.days).thenComparing(byDesc(Goods::monthSales));
    }

    /** JD search: sort 1 price, 2 sales (sortType 1 ascending, 2 descending), 3 default. */
    private Object jdSearch(Req r) {
        String kw = need(r, "kw");
        boolean coupon = r.get("isCoupon").equals("1");
        boolean asc = r.get("sortType").equals("1");
        Comparator<Goods> sort;
        switch (r.get("sort")) {
            case "1":
                sort = Comparator.comparingDouble(Goods::actual);
                break;
            case "2":
                sort = Comparator.comparingInt(Goods::monthSales);
                break;
            default:
                sort = null;
        }
        if (sort != null && !asc) sort = sort.reversed();
        if (sort == null) sort = byDesc(Goods::monthSales);
        User viewer = viewer(r);
        return ok(page(select("2", g -> matches(g, kw) && (!coupon || g.coupon > 0), sort).stream()
                .map(g -> jd(g, viewer)).collect(Collectors.toList()), r, 0, 20));
    }

    /** PDD search: sortType 0 default, 9/10 price up/down, 6/7 sales down/up. */
    private Object pddSearch(Req r) {
        String kw = need(r, "kw");
        boolean coupon = r.get("isCoupon").equals("1");
        Comparator<Goods> sort = goodsSort(r.get("sortType"), "6", "7", "10", "9");
        User viewer = viewer(r);
        return okInt(page(select("3", g -> matches(g, kw) && (!coupon || g.coupon > 0), sort).stream()
                .map(g -> pdd(g, viewer)).collect(Collectors.toList()), r, 0, 20));
    }

    private Object jdLink(Req r) {
        Goods g = goods("2", need(r, "goodsId"));
        if (g == null) throw new Refused("商品不存在");
        String link = "https://u.jd.com/" + shortCode(g.id + "|" + r.get("couponUrl") + "|" + r.get("userId"), 7);
        return ok(obj("link", link, "clientId", "", "tkl", "", "url", link, "flag", "1"));
    }

    private Object pddLink(Req r) {
        Goods g = goods("3", need(r, "goodsId"));
        if (g == null) throw new Refused("商品不存在");
        String query = "duo_coupon_landing.html?goods_id=" + g.id + "&pid=" + cfg("pddPid") + "&customParameters=" + r.get("userId");
        String code = shortCode(g.id + "|" + r.get("userId"), 8);
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("mobileUrl", "https://mobile.yangkeduo.com/" + query);
        o.put("mobileShortUrl", "https://p.pinduoduo.com/m" + code);
        o.put("url", "https://mobile.yangkeduo.com/" + query);
        o.put("shortUrl", "https://p.pinduoduo.com/" + code);
        o.put("schemaUrl", "pinduoduo://com.xunmeng.pinduoduo/" + query);
        o.put("weAppWebViewUrl", "https://mobile.yangkeduo.com/" + query + "&from=weapp");
        o.put("weAppWebViewShortUrl", "https://p.pinduoduo.com/w" + code);
        o.put("weiboAppWebViewUrl", "https://mobile.yangkeduo.com/" + query + "&from=weibo");
        o.put("weiboAppWebViewShortUrl", "https://p.pinduoduo.com/b" + code);
        o.put("qqAppInfo", "");
        o.put("weAppInfo", "");
        return okInt(List.of(o));
    }

    private Object goodsDetails(Req r) {
        String type = r.get("type").isEmpty() ? "1" : r.get("type");
        Goods g = goods(type, need(r, "goodsId"));
        if (g == null) throw new Refused("商品不存在");
        return okInt(goodsJson(g, viewer(r)));
    }

    private Object posts(Req r) {
        User viewer = viewer(r);
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("posts")) {
            JsonObject p = e.getAsJsonObject();
            Goods g = goods("1", s(p, "goodsId"));
            if (g == null) continue;
            LocalDateTime at = startedAt.toLocalDate().minusDays((long) d(p, "days")).atTime(8, 0);
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("dummy_click_statistics", (long) d(p, "clicks"));
            o.put("id", s(p, "id"));
            o.put("itemid", g.id);
            o.put("type", "1");
            o.put("title", g.title);
            o.put("itemtitle", g.title);
            o.put("content", s(p, "copy"));
            o.put("copy_content", s(p, "copy"));
            o.put("show_content", s(p, "copy"));
            o.put("itempic", images(g));
            o.put("itemprice", money(g.price));
            o.put("itemendprice", money(g.actual()));
            o.put("actualPrice", money(g.actual()));
            o.put("couponmoney", money(g.coupon));
            o.put("couponurl", couponUrl(g, viewer));
            o.put("earnings", money(earnings(g, viewer)));
            o.put("commissionRate", money(g.rate * 100));
            o.put("show_time", time(at));
            o.put("add_time", time(at));
            o.put("data_status", "1");
            list.add(o);
        }
        list.sort(Comparator.comparing((Map<String, Object> o) -> (String) o.get("show_time")).reversed()
                .thenComparing(o -> -(long) o.get("dummy_click_statistics")));
        return okInt(page(list, r, 0, 10));
    }

    private List<Map<String, Object>> topicGoods(Req r, JsonObject topic) {
        String cid = s(topic, "cid");
        return taobao(r, g -> g.cid.equals(cid), byDesc(Goods::monthSales));
    }

    private Object share(Req r) {
        User u = login(r);
        Goods g = goods("1", need(r, "goodsId"));
        if (g == null) throw new Refused("商品不存在");
        if (!u.authorized) return ok(obj("link", "", "clientId", cfg("taobaoClientId"), "tkl", "", "url", "", "flag", "2"));
        String url = couponUrl(g, u);
        // type "1" shares the Taobao password; type "2" (领券, 立即购买) opens the coupon link
        String tkl = r.get("type").equals("2") ? url : "￥" + shortCode(g.id + "|" + u.userId, 11) + "￥";
        return ok(obj("link", url, "clientId", "", "tkl", tkl, "url", url, "flag", "1"));
    }

    // ---- sign-in

    private Object sendCode(Req r) {
        String phone = r.get("phone");
        if (!phone.matches("1[3-9]\\d{9}")) throw new Refused("手机号格式不正确");
        String flag = r.get("flag");
        if (flag.equals("1") && byPhone(phone) == null) throw new Refused("该手机号未注册");
        if (flag.equals("2") && byPhone(phone) != null) throw new Refused("该手机号已注册");
        SentCode c = new SentCode();
        c.code = String.format("%04d", random.nextInt(10_000));
        c.time = LocalDateTime.now();
        codes.put(phone, c);
        // No SMS goes out: the code is only printed and kept for lastCode to read through
        // sms/outbox.
        System.out.println("[backend] SMS to " + phone + ": 验证码 " + c.code);
        return ok(null);
    }

    private void checkCode(String phone, String code) {
        SentCode c = codes.get(phone);
        if (code.isEmpty()) throw new Refused("请输入验证码");
        if (c == null || !c.code.equals(code)) throw new Refused("验证码错误");
        if (c.time.plusMinutes((long) d(config, "codeValidMinutes")).isBefore(LocalDateTime.now())) throw new Refused("验证码已过期");
        codes.remove(phone);
    }

    private Object register(Req r) {
        String phone = need(r, "phone");
        if (byPhone(phone) != null) throw new Refused("该手机号已注册");
        User inviter = user(need(r, "userId"));
        if (inviter == null) throw new Refused("邀请人不存在");
        checkCode(phone, r.get("authCode"));
        User u = new User();
        u.userId = String.valueOf(users.stream().mapToLong(x -> Long.parseLong(x.userId)).max().orElse(10000) + 1);
        u.phone = phone;
        u.name = "用户" + phone.substring(7);
        u.userCode = newInviteCode();
        u.level = s(data.getAsJsonArray("levels").get(0).getAsJsonObject(), "name");
        u.birth = "";
        u.inviter = inviter.userId;
        u.created = LocalDateTime.now();
        u.headImage = cfg("headImage").replace("{userId}", u.userId);
        users.add(u);
        return ok(person(u));
    }

    private String newInviteCode() {
        while (true) {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < 6; i++) b.append(CODE_CHARS.charAt(random.nextInt(CODE_CHARS.length())));
            String code = b.toString();
            if (users.stream().noneMatch(u -> u.userCode.equals(code))) return code;
        }
    }

    private Object updateUser(Req r) {
        User u = user(need(r, "id"));
        if (u == null) throw new Refused("用户不存在");
        if (r.params.containsKey("name")) u.name = r.get("name");
        if (!r.get("sex").isEmpty()) {
            if (!r.get("sex").matches("[01]")) throw new Refused("性别参数错误");
            u.sex = Integer.parseInt(r.get("sex"));
        }
        if (r.params.containsKey("dateOfBirth")) u.birth = r.get("dateOfBirth");
        Upload file = r.files.get("file");
        if (file != null && file.bytes.length > 0) {
            String ext = file.contentType.contains("png") ? ".png" : ".jpg";
            if (file.contentType.endsWith("/*")) file.contentType = "image/jpeg";
            String name = u.userId + "-" + (nextDataId++) + ext;
            uploads.put(name, file);
            u.headImage = cfg("uploadUrl").replace("{name}", name);
        }
        return ok("更新成功");
    }

    private Map<String, Object> person(User u) {
        Figures f = figures(u);
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("dateOfBirth", u.birth);
        o.put("headImage", abs(u.headImage));
        o.put("sex", u.sex);
        o.put("name", u.name);
        o.put("userCode", u.userCode);
        o.put("levelName", u.level);
        o.put("userId", u.userId);
        o.put("alipayStatus", u.alipayId == null ? 0 : 1);
        o.put("money", money(f.balance));
        o.put("todayEarnings", money(f.todayPaid));
        o.put("montyEstimate", money(f.monthPaid));
        return o;
    }

    // ---- money

    /** What a user's own orders (at the level rate) and the fans' orders (at the team rate) bring in. */
    static final class Figures {
        double accumulated, balance, monthSettled, lastMonthSettled, todayPaid, yesterdayPaid, todaySettled, yesterdaySettled, monthPaid;
        int todayCount, yesterdayCount;
    }

    private Figures figures(User u) {
        Figures f = new Figures();
        LocalDate today = LocalDate.now();
        YearMonth month = YearMonth.from(today);
        for (Order o : orders) {
            double e = orderEarnings(o, u);
            if (e < 0) continue;
            LocalDate paid = o.payTime.toLocalDate();
            boolean valid = o.status != 13;
            if (paid.equals(today)) f.todayCount++;
            if (paid.equals(today.minusDays(1))) f.yesterdayCount++;
            if (!valid) continue;
            if (paid.equals(today)) f.todayPaid += e;
            if (paid.equals(today.minusDays(1))) f.yesterdayPaid += e;
            if (YearMonth.from(paid).equals(month)) f.monthPaid += e;
            if (o.status == 3) {
                f.accumulated += e;
                if (YearMonth.from(paid).equals(month)) f.monthSettled += e;
                if (YearMonth.from(paid).equals(month.minusMonths(1))) f.lastMonthSettled += e;
                LocalDate settled = o.settleTime == null ? paid : o.settleTime.toLocalDate();
                if (settled.equals(today)) f.todaySettled += e;
                if (settled.equals(today.minusDays(1))) f.yesterdaySettled += e;
            }
        }
        double out = withdrawals.stream().filter(w -> w.user.equals(u.userId)).mapToDouble(w -> w.money).sum();
        f.balance = round(f.accumulated) - round(out);
        return f;
    }

    /** The viewer's share of an order: own orders at the level rate, fans' at the team rate; -1 when neither. */
    private double orderEarnings(Order o, User viewer) {
        if (o.user.isEmpty()) return -1;
        JsonObject level = level(viewer);
        Goods g = goods(o.platform, o.goodsId);
        double commission = g.actual() * o.qty * g.rate;
        if (o.user.equals(viewer.userId)) return commission * d(level, "rate");
        User buyer = user(o.user);
        if (buyer != null && viewer.userId.equals(buyer.inviter)) return commission * d(level, "teamRate");
        return -1;
    }

    private Map<String, Object> earningsPage(User u) {
        Figures f = figures(u);
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("balance", money(f.balance));
        o.put("accumulatedIncome", money(f.accumulated));
        o.put("moneyMouth", money(f.monthSettled));
        o.put("upEstimationMoneyMonet", money(f.lastMonthSettled));
        o.put("amount", String.valueOf(f.todayCount));
        o.put("paymentMoney", money(f.todayPaid));
        o.put("money", money(f.todaySettled));
        o.put("yesterdayAmount", String.valueOf(f.yesterdayCount));
        o.put("yesterdayPaymentMoney", money(f.yesterdayPaid));
        o.put("yesterdayMoney", money(f.yesterdaySettled));
        return o;
    }

    private Object withdraw(Req r) {
        User u = login(r);
        double amount;
        try {
            amount = new BigDecimal(need(r, "money")).doubleValue();
        } catch (NumberFormatException e) {
            throw new Refused("提现金额格式不正确");
        }
        if (amount <= 0) throw new Refused("提现金额必须大于0");
        if (u.alipayId == null) throw new Refused("请先绑定支付宝账号");
        double balance = figures(u).balance;
        if (round(amount) > round(balance)) throw new Refused("提现金额超过账户余额");
        Withdrawal w = new Withdrawal();
        w.dataId = String.valueOf(nextDataId++);
        w.user = u.userId;
        w.money = round(amount);
        w.account = u.alipayAccount;
        w.name = u.alipayName;
        w.time = LocalDateTime.now();
        withdrawals.add(w);
        return ok(null);
    }

    private List<User> fans(User u) {
        return users.stream().filter(f -> u.userId.equals(f.inviter))
                .sorted(Comparator.comparing((User f) -> f.created).reversed()).collect(Collectors.toList());
    }

    private long ownOrdersIn(User u, YearMonth m) {
        return orders.stream().filter(o -> o.user.equals(u.userId) && o.status != 13 && YearMonth.from(o.payTime).equals(m)).count();
    }

    private Object orderList(Req r) {
        User u = login(r);
        String status = r.get("tkStatus").isEmpty() ? "0" : r.get("tkStatus");
        String type = r.get("type").isEmpty() ? "0" : r.get("type");
        if (!Arrays.asList("0", "3", "12", "13").contains(status)) throw new Refused("订单状态参数错误");
        if (!Arrays.asList("0", "1", "2").contains(type)) throw new Refused("订单来源参数错误");
        LocalDate begin = date(r, "beginDate"), end = date(r, "endDate");
        List<Map<String, Object>> list = orders.stream().filter(o -> {
            double e = orderEarnings(o, u);
            if (e < 0) return false;
            boolean own = o.user.equals(u.userId);
            if (type.equals("1") && !own || type.equals("2") && own) return false;
            if (status.equals("3") && o.status != 3 || status.equals("13") && o.status != 13
                    || status.equals("12") && o.status != 12 && o.status != 14) return false;
            LocalDate paid = o.payTime.toLocalDate();
            return (begin == null || !paid.isBefore(begin)) && (end == null || !paid.isAfter(end));
        }).sorted(Comparator.comparing((Order o) -> o.payTime).reversed()).map(o -> {
            Goods g = goods(o.platform, o.goodsId);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("orderType", o.platform.equals("2") ? "京东" : o.platform.equals("3") ? "拼多多" : g.shopType.equals("1") ? "天猫" : "淘宝");
            m.put("orderNumber", o.no);
            m.put("payTime", time(o.payTime));
            m.put("tkEarningTime", o.settleTime == null ? "" : time(o.settleTime));
            m.put("orderStatus", o.status);
            m.put("mainPic", abs(image(g, 1)));
            m.put("totalCommissionFee", money(o.status == 13 ? 0 : orderEarnings(o, u)));
            m.put("title", g.title);
            m.put("payPrice", money(g.actual() * o.qty));
            m.put("goodsId", g.id);
            m.put("type", o.platform);
            return m;
        }).collect(Collectors.toList());
        return okInt(page(list, r, 0, 10));
    }

    private Object orderFind(Req r) {
        User u = login(r);
        String no = need(r, "orderId"), platform = need(r, "platform");
        Order o = orders.stream().filter(x -> x.no.equals(no) && x.platform.equals(platform)).findFirst().orElse(null);
        if (o == null) throw new Refused("未找到该订单，请核对平台和订单号");
        if (!o.user.isEmpty() && !o.user.equals(u.userId)) throw new Refused("该订单已被其他用户找回");
        o.user = u.userId;
        return ok(obj("orderNumber", o.no));
    }

    private Object version(Req r) {
        JsonObject v = data.getAsJsonObject("version");
        String latest = s(v, "versionNumber");
        String mine = r.get("versionNumber").isEmpty() ? r.get("version") : r.get("versionNumber");
        boolean older = !mine.isEmpty() && compareVersions(mine, latest) < 0;
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("updateType", s(v, "updateType"));
        o.put("isHint", older ? s(v, "isHint") : "0");
        o.put("versionNumber", latest);
        o.put("versionDesc", s(v, "versionDesc"));
        o.put("mobileType", s(v, "mobileType"));
        o.put("createDate", time(startedAt.toLocalDate().minusDays((long) d(v, "createDays")).atTime(10, 0)));
        o.put("isCurrentVersion", mine.equals(latest) ? "1" : "0");
        o.put("url", abs(s(v, "url")));
        return okInt(o);
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parseOr(x[i]) : 0, q = i < y.length ? parseOr(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int parseOr(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ------------------------------------------------------------------ goods shapes

    private List<Goods> select(String platform, Predicate<Goods> which, Comparator<Goods> sort) {
        return goods.stream().filter(g -> g.platform.equals(platform) && which.test(g)).sorted(sort.thenComparing(g -> g.id))
                .collect(Collectors.toList());
    }

    private List<Map<String, Object>> taobao(Req r, Predicate<Goods> which, Comparator<Goods> sort) {
        User viewer = viewer(r);
        return select("1", which, sort).stream().map(g -> goodsJson(g, viewer)).collect(Collectors.toList());
    }

    /** GoodsDataBean. */
    private Map<String, Object> goodsJson(Goods g, User viewer) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", g.id);
        o.put("goodsId", g.id);
        o.put("type", g.platform);
        o.put("title", g.title);
        o.put("dtitle", g.title.length() > 12 ? g.title.substring(0, 12) : g.title);
        o.put("originalPrice", money(g.price));
        o.put("couponPrice", money(g.coupon));
        o.put("actualPrice", money(g.actual()));
        o.put("earnings", money(earnings(g, viewer)));
        o.put("monthSales", g.monthSales());
        o.put("twoHoursSales", g.twoHoursSales());
        o.put("dailySales", g.dailySales());
        o.put("shopType", g.platform.equals("1") ? g.shopType : "1");
        o.put("shopName", g.shop);
        o.put("shopLogo", abs(cfg("shopLogo").replace("{shop}", shortCode(g.shop, 8))));
        o.put("mainPic", abs(image(g, 1)));
        o.put("imgs", images(g));
        List<String> details = new ArrayList<>();
        for (int i = 1; i <= (int) d(config, "detailImageCount"); i++) details.add(abs(image(g, 0).replace("_0.", "_d" + i + ".")));
        o.put("detailPics", String.join(",", details));
        o.put("desc", g.desc);
        o.put("itemdesc", g.desc);
        o.put("itemLink", couponUrl(g, viewer));
        o.put("couponLink", couponUrl(g, viewer));
        double avg = d(config, "dsrAverage");
        o.put("dsrScore", g.dsr[0]);
        o.put("shipScore", g.dsr[1]);
        o.put("serviceScore", g.dsr[2]);
        o.put("dsrPercent", round(g.dsr[0] - avg));
        o.put("shipPercent", round(g.dsr[1] - avg));
        o.put("servicePercent", round(g.dsr[2] - avg));
        if (!g.videoCat.isEmpty()) {
            o.put("dyVideoUrl", abs(cfg("videoUrl").replace("{id}", g.id)));
            o.put("firstFrame", abs(cfg("videoFrame").replace("{id}", g.id)));
            o.put("dyVideoTitle", g.desc + "｜" + g.title);
            o.put("dyVideoLikeCount", g.likes);
        }
        return o;
    }

    /** JDDataBean. */
    private Map<String, Object> jd(Goods g, User viewer) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("goods_id", g.id);
        o.put("goods_name", g.title);
        o.put("goods_img", abs(image(g, 1)));
        o.put("img_list", images(g));
        o.put("goods_price", money(g.price));
        o.put("coupon_price", money(g.actual()));
        o.put("discount_price", money(g.coupon));
        o.put("discount_link", g.coupon > 0 ? "https://coupon.m.jd.com/coupons/show.action?key=" + shortCode("coupon|" + g.id, 16) : "");
        o.put("goods_link", "https://item.m.jd.com/product/" + g.id + ".html");
        o.put("shop_name", g.shop);
        o.put("goods_content", g.desc);
        o.put("inOrderCount30Days", String.valueOf(g.monthSales()));
        o.put("commission", money(g.rate * 100));
        o.put("earnings", money(earnings(g, viewer)));
        o.put("jd_type", g.jdType);
        o.put("type", "2");
        return o;
    }

    /** PddDataBean (prices in cents, as the app divides them by 100). */
    private Map<String, Object> pdd(Goods g, User viewer) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("goodsId", g.id);
        info.put("goodsImageUrl", abs(image(g, 1)));
        info.put("goodsName", g.title);
        info.put("goodsDesc", g.desc);
        info.put("minGroupPrice", Math.round(g.price * 100));
        info.put("couponDiscount", Math.round(g.coupon * 100));
        info.put("mallName", g.shop);
        info.put("salesTip", String.valueOf(g.monthSales()));
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("earnings", round(earnings(g, viewer)));
        o.put("type", 3);
        o.put("goodsInfo", info);
        return o;
    }

    private double earnings(Goods g, User viewer) {
        return g.actual() * g.rate * d(level(viewer), "rate");
    }

    private String image(Goods g, int n) {
        return cfg("goodsImage").replace("{id}", g.id).replace("{n}", String.valueOf(n));
    }

    private String images(Goods g) {
        List<String> list = new ArrayList<>();
        for (int i = 1; i <= (int) d(config, "goodsImageCount"); i++) list.add(abs(image(g, i)));
        return String.join(",", list);
    }

    private String couponUrl(Goods g, User viewer) {
        return "https://uland.taobao.com/coupon/edetail?itemId=" + g.id + "&pid=" + cfg("pid")
                + (viewer == null ? "" : "&relationId=" + viewer.userId);
    }

    private boolean matches(Goods g, String kw) {
        String k = kw.toLowerCase(Locale.ROOT);
        return g.title.toLowerCase(Locale.ROOT).contains(k) || g.shop.contains(kw) || g.desc.contains(kw)
                || (!g.cid.isEmpty() && s(category(g.cid), "cname").contains(kw)) || subcategoryName(g.subcid).contains(kw);
    }

    // ------------------------------------------------------------------ lookups and helpers

    private Goods goods(String platform, String id) {
        return goodsById.get(platform + ":" + id);
    }

    private User user(String id) {
        return users.stream().filter(u -> u.userId.equals(id)).findFirst().orElse(null);
    }

    private User byPhone(String phone) {
        return users.stream().filter(u -> u.phone.equals(phone)).findFirst().orElse(null);
    }

    /** The signed-in user the request names; refused when missing or unknown. */
    private User login(Req r) {
        String id = r.get("userId");
        if (id.isEmpty()) throw new Refused("请先登录");
        User u = user(id);
        if (u == null) throw new Refused("用户不存在");
        return u;
    }

    /** The optional user behind a list request (earnings are shown at that user's level). */
    private User viewer(Req r) {
        return user(r.get("userId"));
    }

    private JsonObject level(User u) {
        JsonArray levels = data.getAsJsonArray("levels");
        if (u != null) for (JsonElement e : levels) if (s(e.getAsJsonObject(), "name").equals(u.level)) return e.getAsJsonObject();
        return levels.get(0).getAsJsonObject();
    }

    private JsonObject category(String cid) {
        if (cid == null || cid.isEmpty()) throw new Refused("缺少分类参数");
        JsonObject c = find(data.getAsJsonArray("categories"), x -> s(x, "cid").equals(cid));
        if (c == null) throw new Refused("分类不存在");
        return c;
    }

    private String subcategoryName(String subcid) {
        for (JsonElement c : data.getAsJsonArray("categories")) {
            JsonObject sub = find(c.getAsJsonObject().getAsJsonArray("subs"), x -> s(x, "subcid").equals(subcid));
            if (sub != null) return s(sub, "subcname");
        }
        return "";
    }

    private static String need(Req r, String key) {
        String v = r.get(key);
        if (v.isEmpty()) throw new Refused(key.equals("keyWords") || key.equals("kw") ? "请输入搜索关键词" : "缺少参数 " + key);
        return v;
    }

    private static int intParam(Req r, String key, int dflt) {
        String v = r.get(key);
        if (v.isEmpty()) return dflt;
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            throw new Refused("参数 " + key + " 格式错误");
        }
    }

    private static LocalDate date(Req r, String key) {
        String v = r.get(key);
        if (v.isEmpty()) return null;
        try {
            return LocalDate.parse(v.length() > 10 ? v.substring(0, 10) : v, DAY);
        } catch (java.time.format.DateTimeParseException e) {
            throw new Refused("日期格式错误");
        }
    }

    /** One page of the list; firstPage is the number the caller starts counting at. */
    private static <T> List<T> page(List<T> list, Req r, int firstPage, int size) {
        int p = intParam(r, "page", firstPage) - firstPage;
        if (p < 0) throw new Refused("页码错误");
        return slice(list, p * size, size);
    }

    private static <T> List<T> slice(List<T> list, int from, int size) {
        if (from >= list.size() || from < 0) return new ArrayList<>();
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    private static <T> Comparator<T> byDesc(java.util.function.ToIntFunction<T> f) {
        return Comparator.comparingInt(f).reversed();
    }

    private static JsonObject find(JsonArray a, Predicate<JsonObject> p) {
        for (JsonElement e : a) if (p.test(e.getAsJsonObject())) return e.getAsJsonObject();
        return null;
    }

    private static <T> List<T> list(JsonArray a, Function<JsonElement, T> f) {
        List<T> out = new ArrayList<>();
        for (JsonElement e : a) out.add(f.apply(e));
        return out;
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> o = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    private String abs(String url) {
        if (url == null || url.isEmpty() || url.matches("^[a-z]+://.*")) return url == null ? "" : url;
        return base + url;
    }

    private String cfg(String key) {
        return s(config, key);
    }

    private static String s(JsonElement o, String key) {
        JsonElement e = o.getAsJsonObject().get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static double d(JsonElement o, String key) {
        JsonElement e = o.getAsJsonObject().get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static double round(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    private static String money(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    private static String day(LocalDateTime t) {
        return t.format(DAY);
    }

    private static String time(LocalDateTime t) {
        return t.format(TIME);
    }

    /** A short stable code made from the text (links, Taobao passwords, shop logos). */
    private static String shortCode(String text, int length) {
        long h = 1125899906842597L;
        for (char c : text.toCharArray()) h = 31 * h + c;
        StringBuilder b = new StringBuilder();
        long v = h & Long.MAX_VALUE;
        while (b.length() < length) {
            b.append(B62.charAt((int) (v % 62)));
            v = v / 62;
            if (v == 0) v = (h = h * 6364136223846793005L + 1442695040888963407L) & Long.MAX_VALUE;
        }
        return b.toString();
    }
}
