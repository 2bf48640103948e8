// Stand-in for the app's back end: the calls of HttpService over HTTP + JSON, state in memory seeded from stubs/server/seed.json.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.LockSupport;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * The back end the app talks to: every POST path of HttpService answers a BaseResultEntity
 * {code, msg, data}; GET serves the pictures (/img/, /captcha/) and the pay and ad pages. The
 * session arrives as the headers sessionId and userId.
 */
public class StubServer {
    /** The system property naming the seed file; stubs/server/seed.json when unset. */
    public static final String SEED_PROPERTY = "easydian.seed";
    /** The system property the app reads its service URL from. */
    public static final String SERVER_PROPERTY = "easydian.server";
    private static final int PAGE = 10;
    private static final long PAY_WINDOW = 15 * 60 * 1000L;
    private static final String PHONE = "^1[3-9]\\d{9}$";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private static StubServer local;

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final HttpServer http;
    private final String base;
    private final Map<String, Function<Req, JsonObject>> calls = new HashMap<>();
    private long nextId = 10000;

    private final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<String, Long> sessions = new HashMap<>();
    private final Map<String, Long> unions = new HashMap<>();
    private final Map<String, String> captchas = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final JsonArray shopTypes = new JsonArray();
    private final JsonArray ads = new JsonArray();
    private final Map<Long, Shop> shops = new LinkedHashMap<>();
    private final List<GoodsType> goodsTypes = new ArrayList<>();
    private final Map<Long, Goods> goods = new LinkedHashMap<>();
    private final Map<String, Table> tables = new LinkedHashMap<>();
    private final List<Cart> carts = new ArrayList<>();
    private final List<Order> orders = new ArrayList<>();
    private final Map<Long, Address> addresses = new LinkedHashMap<>();
    private final List<Comment> comments = new ArrayList<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, byte[]> pictures = new ConcurrentHashMap<>();
    private final Map<String, Integer> received = new ConcurrentHashMap<>();
    /** Calls whose answers wait until they are let go, as on a slow network. */
    private final Set<String> held = ConcurrentHashMap.newKeySet();
    private final Set<String> failing = ConcurrentHashMap.newKeySet();
    /** Requests being answered now, and when the last answer went out (System.nanoTime). */
    private final AtomicInteger busy = new AtomicInteger();
    private volatile long lastAnswer;

    // ---- state

    static class User {
        long id;
        String phone, password, nickName = "", headLogo = "", channelId = "", device = "";
    }

    static class Shop {
        long shopId;
        String shopName = "", shopLogo = "", bannerImage = "", shopImages = "", shopNotice = "", shopAddress = "",
                businessHours = "";
        float shopScore;
        int monthlySales;
        double toSendPrice, distributionPrice;
        int isBusiness;
        String latitude = "", longitude = "";
        int sendScope;
        String edcfuncTags = "";
        transient long categoryId;
        transient String categoryName = "", tel = "";
        transient double avgPrice;
    }

    static class GoodsType {
        long goodsCategoryId, shopId;
        String categoryName;
    }

    static class Product {
        long productId;
        double retailPrice;
        int stockCount;
        long specificationValueId;
        String value = "";
        int count;
        long shoppingCartDetailId;
    }

    static class SpecValue {
        long productSpecificationId, productSpecificationValueId;
        String value;
    }

    static class Spec {
        long productSpecificationId;
        List<SpecValue> specValueList = new ArrayList<>();
    }

    static class Goods {
        String goodsImage = "", goodsImages = "", goodsDescription = "";
        double costPrice, retailPrice;
        int monthlySales;
        long goodsCategoryId, goodsId, shopId;
        int likeNum, totalStockCount;
        double foodBoxPrice;
        String goodsName = "";
        List<Product> productList = new ArrayList<>();
        List<Spec> productSpecifications = new ArrayList<>();
        String goodsCategoryName = "";
        int hasProduct, saleStatus = 1;
        String tags = "";
        int count;
        long shoppingCartDetailId;
        transient boolean hot;
    }

    /** A dining table: its QR code value is "shopId-code". */
    static class Table {
        String qr, name;
        long shopId;
        /** The trade number of the table's last order, and whether diners went on ordering after it. */
        String openTrade;
        boolean continued;
    }

    static class Cart {
        long id, shopId, ownerId;
        String qr = "";
        List<Line> lines = new ArrayList<>();
    }

    static class Line {
        long id, userId, goodsId, productId;
        int buyCount;
        String specDesc = "";
    }

    static class Item {
        int buyCount;
        String goodsImage = "", goodsName = "", specDesc = "";
        double turnoverPrice, foodBoxPrice;
        transient long goodsId, productId;
    }

    static class Order {
        long closeStamp;
        String buyerAddress = "", buyerMark = "", buyerName = "", buyerPhone = "";
        long buyerUserId;
        String createTime = "", deliveryMethod = "", deliveryTime = "";
        List<Item> products = new ArrayList<>();
        long shopId;
        String shopLogo = "", shopName = "", tradeNo = "";
        long mallOrderId;
        int orderStatus, orderCategory;
        String shopTel = "";
        double payMoney;
        String productSubject = "";
        int payInterfacePartyType;
        String payTime = "", confirmTime = "";
        double distributionPrice;
        String qrCodeValue = "";
        transient long created;
        transient int mealsNum;
        transient String cancelReason = "";
    }

    static class Address {
        long userAddressId;
        String name = "", phone = "", address = "", doorNum = "", longitude = "", latitude = "";
        int sex;
        float distance;
        transient long userId;
    }

    static class Comment {
        String content = "", createTim = "", replyContent = "";
        float shopScore;
        String userName = "", images = "", headLogo = "";
        transient long shopId;
    }

    /** One call: its form fields, the logged-in user (or null), the raw body and the session header. */
    record Req(Map<String, String> f, User user, byte[] body, String type, String session) {
        String str(String k) {
            String v = f.get(k);
            return v == null ? "" : v.trim();
        }

        boolean has(String k) {
            return f.containsKey(k) && !str(k).isEmpty();
        }

        double dbl(String k, double def) {
            try {
                return Double.parseDouble(str(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        long lng(String k) {
            return (long) dbl(k, 0);
        }

        int num(String k, int def) {
            return (int) dbl(k, def);
        }
    }

    // ---- start

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        seed(System.getProperty(SEED_PROPERTY, "stubs/server/seed.json"));
        routes();
    }

    /** Runs alone: the port is the first argument, 8080 when none is given. */
    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        server.http.start();
        System.out.println("Stub server at " + server.base);
    }

    /**
     * Starts one server on a free 127.0.0.1 port (once per class loader), points the app at it
     * through the system property easydian.server and returns its base URL, ending with "/".
     */
    public static synchronized String startLocal() {
        if (local == null) {
            try {
                StubServer server = new StubServer(0);
                // Started from a daemon thread, so the server's own thread does not keep the VM up.
                Thread starter = new Thread(server.http::start);
                starter.setDaemon(true);
                starter.start();
                starter.join();
                local = server;
            } catch (IOException | InterruptedException e) {
                throw new IllegalStateException("stub server did not start", e);
            }
        }
        System.setProperty(SERVER_PROPERTY, local.base);
        return local.base;
    }

    /** The last SMS code "sent" to phone, as the user reads it off the phone; null when none. */
    public static String lastSmsCode(String phone) {
        synchronized (started()) {
            return local.smsCodes.get(phone);
        }
    }

    /** The code drawn in the image captcha of token, as the user reads it off the screen. */
    public static String imageCaptchaCode(String token) {
        synchronized (started()) {
            return local.captchas.get(token);
        }
    }

    /** The push channel id that the last login of phone sent; null for an unknown phone. */
    public static String channelIdOf(String phone) {
        synchronized (started()) {
            User u = local.userByPhone(phone);
            return u == null ? null : u.channelId;
        }
    }

    /** How many times the call of this name (e.g. "Order_detail") has been received. */
    public static int received(String call) {
        return started().received.getOrDefault(call, 0);
    }

    /** Holds (true) or lets go (false) the answers to the call of this name, e.g. "Cart_detail". */
    public static void hold(String call, boolean on) {
        if (on) started().held.add(call);
        else started().held.remove(call);
    }

    /** The next call of this name answers code 0, as a back end in trouble would. */
    public static void failNext(String call) {
        started().failing.add(call);
    }

    /**
     * Waits, up to maxMillis, until no request has been open for quietMillis, so that answers to a
     * finished test's requests have reached the app before the next test sets up.
     */
    public static void awaitQuiet(long quietMillis, long maxMillis) {
        StubServer s = local;
        long end = System.nanoTime() + maxMillis * 1_000_000L;
        while (s != null && System.nanoTime() < end
                && (s.busy.get() > 0 || System.nanoTime() - s.lastAnswer < quietMillis * 1_000_000L)) {
            LockSupport.parkNanos(10_000_000L);
        }
    }

    private static StubServer started() {
        if (local == null) throw new IllegalStateException("startLocal() was not called");
        return local;
    }

    // ---- seed

    private void seed(String file) throws IOException {
        JsonObject s = gson.fromJson(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8),
                JsonObject.class);
        for (JsonElement e : s.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject(), t = new JsonObject();
            t.addProperty("shopCategoryId", c.get("id").getAsLong());
            t.addProperty("categoryName", c.get("name").getAsString());
            t.addProperty("categoryImage", img("category" + c.get("id").getAsLong()));
            shopTypes.add(t);
        }
        for (JsonElement e : s.getAsJsonArray("ads")) {
            JsonObject a = e.getAsJsonObject(), t = new JsonObject();
            String image = a.get("image").getAsString(), link = a.get("link").getAsString();
            t.addProperty("smallImage", image.endsWith(".svga") ? base + "img/" + image : img(image));
            t.addProperty("outLink", link.isEmpty() ? "" : base + link);
            ads.add(t);
        }
        for (JsonElement e : s.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.id = o.get("id").getAsLong();
            u.phone = o.get("phone").getAsString();
            u.password = md5(o.get("password").getAsString());
            u.nickName = o.get("nickName").getAsString();
            u.headLogo = o.has("headLogo") ? img(o.get("headLogo").getAsString()) : "";
            users.put(u.id, u);
            if (o.has("addresses")) {
                for (JsonElement a : o.getAsJsonArray("addresses")) {
                    Address ad = gson.fromJson(a, Address.class);
                    ad.userAddressId = nextId++;
                    ad.userId = u.id;
                    addresses.put(ad.userAddressId, ad);
                }
            }
        }
        for (JsonElement e : s.getAsJsonArray("shops")) seedShop(e.getAsJsonObject());
    }

    private void seedShop(JsonObject o) {
        Shop shop = new Shop();
        shop.shopId = o.get("id").getAsLong();
        String key = "shop" + shop.shopId;
        shop.categoryId = o.get("category").getAsLong();
        for (JsonElement t : shopTypes) {
            if (t.getAsJsonObject().get("shopCategoryId").getAsLong() == shop.categoryId)
                shop.categoryName = t.getAsJsonObject().get("categoryName").getAsString();
        }
        shop.shopName = o.get("name").getAsString();
        shop.shopLogo = img(key + "_logo");
        shop.bannerImage = img(key + "_banner");
        List<String> photos = new ArrayList<>();
        for (int i = 1; i <= o.get("photos").getAsInt(); i++) photos.add(img(key + "_photo" + i));
        shop.shopImages = String.join(",", photos);
        shop.shopNotice = o.get("notice").getAsString();
        shop.shopAddress = o.get("address").getAsString();
        shop.businessHours = o.get("hours").getAsString();
        shop.shopScore = o.get("score").getAsFloat();
        shop.monthlySales = o.get("sales").getAsInt();
        shop.toSendPrice = o.get("toSendPrice").getAsDouble();
        shop.distributionPrice = o.get("deliveryFee").getAsDouble();
        shop.isBusiness = o.get("open").getAsBoolean() ? 1 : 0;
        shop.latitude = o.get("latitude").getAsString();
        shop.longitude = o.get("longitude").getAsString();
        shop.sendScope = o.get("sendScope").getAsInt();
        shop.edcfuncTags = o.get("tags").getAsString();
        shop.avgPrice = o.get("avgPrice").getAsDouble();
        shop.tel = o.get("tel").getAsString();
        shops.put(shop.shopId, shop);
        if (o.has("tables")) {
            for (JsonElement t : o.getAsJsonArray("tables")) {
                Table table = new Table();
                table.shopId = shop.shopId;
                table.name = t.getAsString();
                table.qr = shop.shopId + "-" + table.name;
                tables.put(table.qr, table);
            }
        }
        for (JsonElement ce : o.getAsJsonArray("goodsCategories")) {
            JsonObject c = ce.getAsJsonObject();
            GoodsType type = new GoodsType();
            type.goodsCategoryId = c.get("id").getAsLong();
            type.shopId = shop.shopId;
            type.categoryName = c.get("name").getAsString();
            goodsTypes.add(type);
            for (JsonElement ge : c.getAsJsonArray("goods")) {
                JsonObject g = ge.getAsJsonObject();
                Goods x = new Goods();
                x.goodsId = g.get("id").getAsLong();
                x.shopId = shop.shopId;
                x.goodsCategoryId = type.goodsCategoryId;
                x.goodsCategoryName = type.categoryName;
                x.goodsName = g.get("name").getAsString();
                x.goodsDescription = g.has("desc") ? g.get("desc").getAsString() : "";
                x.retailPrice = g.get("price").getAsDouble();
                x.monthlySales = g.get("sales").getAsInt();
                x.likeNum = x.monthlySales / 10;
                x.totalStockCount = 999;
                x.foodBoxPrice = g.has("box") ? g.get("box").getAsDouble() : 0;
                x.hot = g.has("hot") && g.get("hot").getAsBoolean();
                x.tags = g.has("tags") ? g.get("tags").getAsString() : "";
                x.goodsImage = img("goods" + x.goodsId);
                x.goodsImages = x.goodsImage;
                if (g.has("specs")) {
                    Spec spec = new Spec();
                    spec.productSpecificationId = x.goodsId;
                    int i = 1;
                    for (JsonElement pe : g.getAsJsonArray("specs")) {
                        JsonArray p = pe.getAsJsonArray();
                        SpecValue v = new SpecValue();
                        v.productSpecificationId = x.goodsId;
                        v.productSpecificationValueId = x.goodsId * 10 + i++;
                        v.value = p.get(0).getAsString();
                        spec.specValueList.add(v);
                        Product pr = new Product();
                        pr.productId = v.productSpecificationValueId;
                        pr.specificationValueId = v.productSpecificationValueId;
                        pr.retailPrice = p.get(1).getAsDouble();
                        pr.stockCount = 99;
                        pr.value = v.value;
                        x.productList.add(pr);
                    }
                    x.productSpecifications.add(spec);
                    x.hasProduct = 1;
                    x.retailPrice = x.productList.stream().mapToDouble(p -> p.retailPrice).min().orElse(x.retailPrice);
                }
                x.costPrice = x.retailPrice;
                goods.put(x.goodsId, x);
            }
        }
        if (o.has("comments")) {
            for (JsonElement ce : o.getAsJsonArray("comments")) {
                JsonObject c = ce.getAsJsonObject();
                Comment cm = new Comment();
                cm.shopId = shop.shopId;
                cm.userName = c.get("user").getAsString();
                cm.shopScore = c.get("score").getAsFloat();
                cm.content = c.get("content").getAsString();
                cm.replyContent = c.has("reply") ? c.get("reply").getAsString() : "";
                cm.createTim = c.get("time").getAsString();
                List<String> images = new ArrayList<>();
                int n = c.has("images") ? c.get("images").getAsInt() : 0;
                for (int i = 1; i <= n; i++) images.add(img(key + "_comment" + (comments.size() + 1) + "_" + i));
                cm.images = String.join(",", images);
                comments.add(cm);
            }
        }
    }

    /** The URL of a generated picture, with the size mark the app replaces. */
    private String img(String name) {
        return base + "img/" + name + "_YM0000.png";
    }

    // ---- answers

    private JsonObject answer(int code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg == null ? "" : msg);
        if (data != null) o.add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
        return o;
    }

    private JsonObject ok(Object data) {
        return answer(1, "", data);
    }

    /** Code 16: a message only, data null. */
    private JsonObject say(String msg) {
        return answer(16, msg, null);
    }

    private JsonObject fail(String msg) {
        return answer(0, msg, null);
    }

    private JsonObject noMore() {
        return answer(-1, "没有更多数据了", null);
    }

    /** The page of list (1-based), or code -1 when it holds nothing. */
    private JsonObject page(List<?> list, int pageNo, int size) {
        int from = (Math.max(1, pageNo) - 1) * size;
        if (from >= list.size()) return noMore();
        JsonArray arr = new JsonArray();
        for (Object o : list.subList(from, Math.min(list.size(), from + size)))
            arr.add(o instanceof JsonElement ? (JsonElement) o : gson.toJsonTree(o));
        return ok(arr);
    }

    private Function<Req, JsonObject> user(Function<Req, JsonObject> call) {
        return r -> r.user() == null ? answer(2, "请先登录", null) : call.apply(r);
    }

    private void routes() {
        calls.put("Index_backgroundImg", r -> ok(ads));
        calls.put("Shop_categoryList", r -> ok(shopTypes));
        calls.put("Shop_list", this::shopList);
        calls.put("Shop_detail", r -> {
            Shop s = shops.get(r.lng("shopId"));
            return s == null ? fail("店铺不存在") : ok(shopJson(s, Double.NaN, Double.NaN));
        });
        calls.put("Goods_categoryList", r -> {
            if (!shops.containsKey(r.lng("shopId"))) return fail("店铺不存在");
            return ok(goodsTypes.stream().filter(t -> t.shopId == r.lng("shopId")).collect(Collectors.toList()));
        });
        calls.put("Goods_list", r -> {
            long cat = r.lng("goodsCategoryId");
            boolean hot = r.num("hotSale", 0) == 1;
            List<Goods> list = goods.values().stream().filter(g -> g.shopId == r.lng("shopId"))
                    .filter(g -> cat <= 0 || g.goodsCategoryId == cat).filter(g -> !hot || g.hot)
                    .collect(Collectors.toList());
            return page(list, r.num("pageNo", 1), Math.max(1, r.num("row", PAGE)));
        });
        calls.put("Goods_hotGoods", r -> page(goods.values().stream()
                .filter(g -> g.shopId == r.lng("shopId") && g.hot).collect(Collectors.toList()), 1, 1000));
        calls.put("Goods_boughtGoods", user(this::boughtGoods));
        calls.put("Comment_count", r -> ok(shopComments(r.lng("shopId")).size()));
        calls.put("Comment_list", r -> page(shopComments(r.lng("shopId")), r.num("pageNo", 1), PAGE));
        calls.put("Comment_add", user(this::addComment));
        calls.put("Cart_detail", this::cartDetail);
        calls.put("Cart_updateToCart", user(this::updateToCart));
        calls.put("Cart_delToCart", user(this::delToCart));
        calls.put("Cart_updateToContinue", user(this::toContinue));
        calls.put("Order_subOrder", user(this::subOrder));
        calls.put("Order_myOrders", user(this::myOrders));
        calls.put("Order_detail", user(r -> orderDetail(r, findOrder(r.str("tradeNo")))));
        calls.put("Order_detailById", user(r -> orderDetail(r, orders.stream()
                .filter(o -> o.mallOrderId == r.lng("mallOrderId")).findFirst().orElse(null))));
        calls.put("Order_cancelOrder", user(this::cancelOrder));
        calls.put("Order_confirmOrder", user(this::confirmOrder));
        calls.put("Order_buyAgain", user(this::buyAgain));
        calls.put("Order_applyBack", user(this::applyBack));
        calls.put("Order_test", user(this::orderTest));
        calls.put("Pay_userPayApi", user(this::pay));
        calls.put("Address_list", user(r -> ok(addresses.values().stream()
                .filter(a -> a.userId == r.user().id).collect(Collectors.toList()))));
        calls.put("Address_add", user(r -> saveAddress(r, new Address())));
        calls.put("Address_update", user(r -> {
            Address a = addresses.get(r.lng("userAddressId"));
            return a == null || a.userId != r.user().id ? fail("地址不存在") : saveAddress(r, a);
        }));
        calls.put("Address_delete", user(r -> {
            Address a = addresses.get(r.lng("userAddressId"));
            if (a == null || a.userId != r.user().id) return fail("地址不存在");
            addresses.remove(a.userAddressId);
            return say("删除成功");
        }));
        calls.put("User_login", this::login);
        calls.put("User_loginByUnion", this::loginByUnion);
        calls.put("User_registByUnion", this::registByUnion);
        calls.put("User_loginOut", r -> {
            if (r.session() != null) sessions.remove(r.session());
            return say("已退出登录");
        });
        calls.put("User_regist", r -> setPassword(r, true));
        calls.put("User_findPassWord", r -> setPassword(r, false));
        calls.put("User_registCaptcha", r -> sendSms(r, 1));
        calls.put("User_findPassCaptcha", r -> sendSms(r, 2));
        calls.put("User_banderCaptcha", r -> sendSms(r, 3));
        calls.put("User_info", user(r -> {
            JsonObject o = new JsonObject();
            o.addProperty("userName", r.user().phone);
            o.addProperty("headLogo", r.user().headLogo);
            o.addProperty("nickName", r.user().nickName);
            return ok(o);
        }));
        calls.put("User_modifyMyInfo", user(r -> {
            if (r.f().containsKey("headLogo")) r.user().headLogo = r.str("headLogo");
            if (r.f().containsKey("nickName")) {
                if (r.str("nickName").isEmpty()) return fail("昵称不能为空");
                r.user().nickName = r.str("nickName");
            }
            return say("修改成功");
        }));
        calls.put("User_modifyPass", user(r -> {
            if (!md5(r.str("oldPassWord")).equals(r.user().password)) return fail("原密码错误");
            if (!r.str("passWord").equals(r.str("rePassWord"))) return fail("两次输入的密码不一致");
            if (r.str("passWord").length() < 6) return fail("密码至少6位");
            r.user().password = md5(r.str("passWord"));
            return say("密码已修改");
        }));
        calls.put("Captcha_image", r -> {
            String token = Long.toHexString(random.nextLong()) + Long.toHexString(System.nanoTime());
            captchas.put(token, String.format("%04d", random.nextInt(10000)));
            JsonObject o = new JsonObject();
            o.addProperty("imageCaptchaToken", token);
            o.addProperty("imageCaptchaUrl", base + "captcha/" + token + ".png");
            return ok(o);
        });
        calls.put("Image_upload", this::upload);
    }

    // ---- shops and goods

    private JsonObject shopList(Req r) {
        double lat = r.dbl("latitude", Double.NaN), lon = r.dbl("longitude", Double.NaN);
        long cat = r.lng("shopCategoryId");
        String words = r.str("searchWords");
        Set<String> tags = r.has("edcfuncTags") ? Set.of(r.str("edcfuncTags").split(",")) : Set.of();
        List<Shop> list = new ArrayList<>();
        for (Shop s : shops.values()) {
            if (cat > 0 && s.categoryId != cat) continue;
            // A shop whose delivery range (sendScope, in km) does not reach the caller is not listed.
            if (distance(s, lat, lon) > s.sendScope * 1000.0) continue;
            if (!words.isEmpty() && !matches(s, words)) continue;
            if (!tags.isEmpty() && tags.stream().noneMatch(t -> List.of(s.edcfuncTags.split(",")).contains(t))) continue;
            list.add(s);
        }
        Comparator<Shop> near = Comparator.comparingDouble(s -> distance(s, lat, lon));
        Comparator<Shop> order;
        if (r.num("nearbyOrderType", 0) == 1) order = near;
        else if (r.num("salesVolumeOrderType", 0) == 1) order = Comparator.comparingInt(s -> -s.monthlySales);
        else {
            switch (r.num("synthesisOrderType", 0)) {
                case 1: order = near; break;
                case 2: order = Comparator.comparingDouble(s -> -s.shopScore); break;
                case 3: order = Comparator.comparingDouble(s -> s.toSendPrice); break;
                case 4: order = Comparator.comparingDouble(s -> s.distributionPrice); break;
                case 5: order = Comparator.comparingDouble(s -> -s.avgPrice); break;
                case 6: order = Comparator.comparingDouble(s -> s.avgPrice); break;
                default: order = Comparator.<Shop>comparingInt(s -> -s.isBusiness)
                        .thenComparingDouble(s -> -s.shopScore).thenComparing(near);
            }
        }
        list.sort(order.thenComparingLong(s -> s.shopId));
        return page(list.stream().map(s -> shopJson(s, lat, lon)).collect(Collectors.toList()), r.num("pageNo", 1), PAGE);
    }

    /** Search words match the shop's name, category, address or any of its goods. */
    private boolean matches(Shop s, String words) {
        if (s.shopName.contains(words) || s.categoryName.contains(words) || s.shopAddress.contains(words)) return true;
        return goods.values().stream().anyMatch(g -> g.shopId == s.shopId && g.goodsName.contains(words));
    }

    /** The shop as ShopInfo, plus its distance in metres from the caller (0 when unknown). */
    private JsonObject shopJson(Shop s, double lat, double lon) {
        JsonObject o = gson.toJsonTree(s).getAsJsonObject();
        double d = distance(s, lat, lon);
        o.addProperty("distance", Double.isNaN(d) ? 0 : Math.round(d));
        return o;
    }

    private static double distance(Shop s, double lat, double lon) {
        if (Double.isNaN(lat) || Double.isNaN(lon)) return 0;
        return metres(lat, lon, Double.parseDouble(s.latitude), Double.parseDouble(s.longitude));
    }

    /** Haversine distance in metres. */
    static double metres(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private JsonObject boughtGoods(Req r) {
        Set<Long> ids = new LinkedHashSet<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order o = orders.get(i);
            if (o.buyerUserId != r.user().id || o.shopId != r.lng("shopId")) continue;
            if (o.orderStatus == 10 || o.orderStatus == -10) continue;
            for (Item it : o.products) ids.add(it.goodsId);
        }
        return page(ids.stream().map(goods::get).filter(g -> g != null).collect(Collectors.toList()), 1, 1000);
    }

    private List<Comment> shopComments(long shopId) {
        return comments.stream().filter(c -> c.shopId == shopId)
                .sorted(Comparator.comparing((Comment c) -> c.createTim).reversed()).collect(Collectors.toList());
    }

    private JsonObject addComment(Req r) {
        Order o = own(r);
        if (o == null) return fail("订单不存在");
        if (o.orderStatus != 35) return fail("该订单不能评论");
        float score = (float) r.dbl("shopScore", 5);
        if (score <= 0) return fail("请给商家评分");
        Comment c = new Comment();
        c.shopId = o.shopId;
        c.content = r.str("content");
        c.shopScore = score;
        c.images = r.str("images");
        c.userName = displayName(r.user());
        c.headLogo = r.user().headLogo;
        c.createTim = now();
        comments.add(c);
        o.orderStatus = 40;
        return say("评论成功");
    }

    // ---- carts

    private JsonObject cartDetail(Req r) {
        Shop shop = shops.get(r.lng("shopId"));
        if (shop == null) return fail("店铺不存在");
        String qr = r.str("qrCodeValue");
        Cart cart;
        if (!qr.isEmpty()) {
            Table t = tables.get(qr);
            if (t == null || t.shopId != shop.shopId) return fail("无效的桌台二维码");
            Order open = openOrder(t);
            if (open != null && !t.continued) return answer(17, open.tradeNo, null);
            cart = tableCart(t);
        } else if (r.user() == null) {
            cart = new Cart();
        } else {
            cart = deliveryCart(r.user().id, shop.shopId);
        }
        return ok(cartJson(cart, r.user()));
    }

    /** The table's order still being served, or null. */
    private Order openOrder(Table t) {
        Order o = t.openTrade == null ? null : findOrder(t.openTrade);
        if (o == null) return null;
        expire(o);
        return List.of(10, 19, 20, 30).contains(o.orderStatus) ? o : null;
    }

    private Cart tableCart(Table t) {
        for (Cart c : carts) if (t.qr.equals(c.qr)) return c;
        Cart c = new Cart();
        c.id = nextId++;
        c.shopId = t.shopId;
        c.qr = t.qr;
        carts.add(c);
        return c;
    }

    private Cart deliveryCart(long userId, long shopId) {
        for (Cart c : carts) if (c.qr.isEmpty() && c.ownerId == userId && c.shopId == shopId) return c;
        Cart c = new Cart();
        c.id = nextId++;
        c.shopId = shopId;
        c.ownerId = userId;
        carts.add(c);
        return c;
    }

    /** The cart as Cart: one CartUser per diner with lines, the caller first. */
    private JsonObject cartJson(Cart cart, User me) {
        JsonObject o = new JsonObject();
        o.addProperty("shoppingCartId", cart.id);
        if (!cart.qr.isEmpty()) o.addProperty("tableName", tables.get(cart.qr).name);
        List<Long> diners = new ArrayList<>();
        if (me != null && cart.lines.stream().anyMatch(l -> l.userId == me.id)) diners.add(me.id);
        for (Line l : cart.lines) if (!diners.contains(l.userId)) diners.add(l.userId);
        JsonArray groups = new JsonArray();
        for (long id : diners) {
            User u = users.get(id);
            JsonObject g = new JsonObject();
            g.addProperty("userId", id);
            g.addProperty("headLogo", u == null ? "" : u.headLogo);
            g.addProperty("nickName", u == null ? "" : displayName(u));
            JsonArray detail = new JsonArray();
            for (Line l : cart.lines) {
                if (l.userId != id) continue;
                Goods x = goods.get(l.goodsId);
                JsonObject d = new JsonObject();
                d.addProperty("shoppingCartDetailId", l.id);
                d.addProperty("productId", l.productId);
                d.addProperty("goodsId", l.goodsId);
                d.addProperty("goodsCategoryId", x.goodsCategoryId);
                d.addProperty("goodsImage", x.goodsImage);
                d.addProperty("goodsName", x.goodsName);
                d.addProperty("price", price(x, l.productId));
                d.addProperty("buyCount", l.buyCount);
                d.addProperty("specDesc", l.specDesc);
                d.addProperty("foodBoxPrice", x.foodBoxPrice);
                detail.add(d);
            }
            g.add("detail", detail);
            groups.add(g);
        }
        o.add("shoppingCartUser", groups);
        return o;
    }

    private static Product product(Goods g, long productId) {
        for (Product p : g.productList) if (p.productId == productId) return p;
        return null;
    }

    private static double price(Goods g, long productId) {
        Product p = product(g, productId);
        return p == null ? g.retailPrice : p.retailPrice;
    }

    private Cart cartById(long id) {
        for (Cart c : carts) if (c.id == id) return c;
        return null;
    }

    private JsonObject updateToCart(Req r) {
        Goods g = goods.get(r.lng("goodsId"));
        if (g == null) return fail("商品不存在");
        Cart cart = cartById(r.lng("shoppingCartId"));
        if (cart == null) {
            if (r.lng("shoppingCartId") != 0) return fail("购物车已更新，请刷新");
            cart = deliveryCart(r.user().id, g.shopId);
        }
        if (cart.shopId != g.shopId) return fail("商品不属于该店铺");
        long pid = 0;
        String spec = "";
        if (g.hasProduct == 1) {
            Product p = product(g, r.lng("productId"));
            if (p == null) return fail("请选择规格");
            if (r.num("buyCount", 0) > p.stockCount) return fail("库存不足");
            pid = p.productId;
            spec = p.value;
        }
        int count = r.num("buyCount", 0);
        long detailId = r.lng("shoppingCartDetailId");
        Line line = null;
        for (Line l : cart.lines) if (detailId > 0 && l.id == detailId) line = l;
        for (Line l : cart.lines)
            if (line == null && l.userId == r.user().id && l.goodsId == g.goodsId && l.productId == pid) line = l;
        if (count <= 0) {
            if (line != null) cart.lines.remove(line);
            return ok(line == null ? 0 : line.id);
        }
        if (line == null) {
            line = new Line();
            line.id = nextId++;
            line.userId = r.user().id;
            line.goodsId = g.goodsId;
            line.productId = pid;
            line.specDesc = spec;
            cart.lines.add(line);
        }
        line.buyCount = count;
        return ok(line.id);
    }

    private JsonObject delToCart(Req r) {
        Cart cart = cartById(r.lng("shoppingCartId"));
        if (cart == null) return say("");
        if (r.num("setEmpty", 0) == 1) cart.lines.clear();
        else cart.lines.removeIf(l -> l.id == r.lng("shoppingCartDetailId"));
        return say("");
    }

    private JsonObject toContinue(Req r) {
        Table t = tables.get(r.str("qrCodeValue"));
        if (t == null) return fail("无效的桌台二维码");
        t.continued = true;
        JsonObject o = new JsonObject();
        o.addProperty("tableName", t.name);
        return ok(o);
    }

    // ---- orders

    private JsonObject subOrder(Req r) {
        User me = r.user();
        Shop shop = shops.get(r.lng("shopId"));
        if (shop == null) return fail("店铺不存在");
        if (shop.isBusiness == 0) return fail("抱歉，该店铺未营业");
        int category = r.num("orderCategory", 3);
        List<String> tags = List.of(shop.edcfuncTags.split(","));
        Order o = new Order();
        Table table = null;
        Address addr = null;
        if (category == 5) {
            if (!tags.contains("2")) return fail("该店铺不支持到店吃");
            table = tables.get(r.str("qrCodeValue"));
            if (table == null || table.shopId != shop.shopId) return fail("请扫一扫桌面二维码");
        } else {
            if (!tags.contains("1")) return fail("该店铺不支持外卖");
            addr = addresses.get(r.lng("userAddressId"));
            if (addr == null || addr.userId != me.id) return fail("请选择收货地址");
            double d = metres(Double.parseDouble(addr.latitude), Double.parseDouble(addr.longitude),
                    Double.parseDouble(shop.latitude), Double.parseDouble(shop.longitude));
            if (d > shop.sendScope * 1000.0) return fail("收货地址超出配送范围");
        }
        JsonArray data;
        try {
            data = gson.fromJson(r.str("productData"), JsonArray.class);
        } catch (RuntimeException e) {
            data = null;
        }
        if (data == null || data.size() == 0) return fail("请选择商品");
        double total = 0;
        for (JsonElement e : data) {
            JsonObject p = e.getAsJsonObject();
            Goods g = goods.get(p.get("goodsId").getAsLong());
            long pid = p.has("productId") ? p.get("productId").getAsLong() : 0;
            int n = p.get("buyCount").getAsInt();
            if (g == null || g.shopId != shop.shopId || n <= 0) return fail("商品已下架，请更新购物车");
            if (g.hasProduct == 1 && product(g, pid) == null) return fail("商品规格已变动，请更新购物车");
            Item it = new Item();
            it.goodsId = g.goodsId;
            it.productId = g.hasProduct == 1 ? pid : 0;
            it.buyCount = n;
            it.goodsImage = g.goodsImage;
            it.goodsName = g.goodsName;
            it.specDesc = g.hasProduct == 1 ? product(g, pid).value : "";
            it.turnoverPrice = price(g, it.productId);
            it.foodBoxPrice = category == 3 ? g.foodBoxPrice : 0;
            total += (it.turnoverPrice + it.foodBoxPrice) * n;
            o.products.add(it);
        }
        if (category == 3) total += shop.distributionPrice;
        total = Math.round(total * 100) / 100.0;
        if (r.has("payMoney") && Math.abs(r.dbl("payMoney", total) - total) > 0.011)
            return fail("商品价格有变动，请更新购物车");

        o.created = System.currentTimeMillis();
        o.mallOrderId = nextId++;
        o.tradeNo = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + o.mallOrderId;
        o.createTime = now();
        o.buyerUserId = me.id;
        o.shopId = shop.shopId;
        o.shopName = shop.shopName;
        o.shopLogo = shop.shopLogo;
        o.shopTel = shop.tel;
        o.orderCategory = category;
        o.orderStatus = 10;
        o.payMoney = total;
        o.buyerMark = r.str("buyerMark");
        o.mealsNum = r.num("mealsNum", 1);
        o.productSubject = o.products.get(0).goodsName + (o.products.size() > 1 ? "等" + o.products.size() + "件商品" : "");
        if (category == 5) {
            o.qrCodeValue = table.qr;
            o.buyerAddress = table.name;
            o.buyerName = displayName(me);
            o.buyerPhone = me.phone;
            o.deliveryMethod = "到店吃";
            tableCart(table).lines.clear();
            table.openTrade = o.tradeNo;
            table.continued = false;
        } else {
            o.buyerAddress = (addr.address + " " + addr.doorNum).trim();
            o.buyerName = addr.name;
            o.buyerPhone = addr.phone;
            o.deliveryMethod = "商家配送";
            o.deliveryTime = r.has("deliveryTime") ? r.str("deliveryTime") : "尽快送达";
            o.distributionPrice = shop.distributionPrice;
            deliveryCart(me.id, shop.shopId).lines.clear();
        }
        orders.add(o);
        JsonObject t = new JsonObject();
        t.addProperty("tradeNo", o.tradeNo);
        return ok(t);
    }

    private Order findOrder(String tradeNo) {
        for (Order o : orders) if (o.tradeNo.equals(tradeNo)) return o;
        return null;
    }

    /** An unpaid order closes when its pay window has passed. */
    private void expire(Order o) {
        if (o.orderStatus == 10 && System.currentTimeMillis() > o.created + PAY_WINDOW) o.orderStatus = -10;
    }

    private JsonObject orderJson(Order o) {
        expire(o);
        o.closeStamp = o.orderStatus == 10 ? Math.max(0, o.created + PAY_WINDOW - System.currentTimeMillis()) : 0;
        return gson.toJsonTree(o).getAsJsonObject();
    }

    private JsonObject myOrders(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order o = orders.get(i);
            if (o.buyerUserId != r.user().id) continue;
            JsonObject j = orderJson(o);
            if (r.has("orderStatus") && o.orderStatus != r.num("orderStatus", 0)) continue;
            list.add(j);
        }
        return page(list, r.num("pageNo", 1), PAGE);
    }

    /** The caller's own order, or a table order, which every diner at the table may see. */
    private JsonObject orderDetail(Req r, Order o) {
        if (o == null || (o.buyerUserId != r.user().id && o.qrCodeValue.isEmpty())) return fail("订单不存在");
        return ok(orderJson(o));
    }

    /** The order of the field tradeNo as the caller may act on it (own or a table's), up to date, or null. */
    private Order own(Req r) {
        Order o = findOrder(r.str("tradeNo"));
        if (o == null || (o.buyerUserId != r.user().id && o.qrCodeValue.isEmpty())) return null;
        expire(o);
        return o;
    }

    private JsonObject cancelOrder(Req r) {
        Order o = own(r);
        if (o == null) return fail("订单不存在");
        o.cancelReason = r.str("cancelReson");
        // the reason for an order already cancelled is only kept
        if (o.orderStatus == -10) return say("");
        if (o.orderStatus == 10) {
            o.orderStatus = -10;
            return say("");
        }
        if (List.of(19, 20, 30).contains(o.orderStatus)) {
            o.orderStatus = -21;
            return say("已通知商家，等待商家处理");
        }
        return fail("订单当前状态不能取消");
    }

    private JsonObject confirmOrder(Req r) {
        Order o = own(r);
        if (o == null) return fail("订单不存在");
        if (o.orderStatus != 30) return fail("订单当前状态不能确认");
        o.orderStatus = 35;
        o.confirmTime = now();
        return say("已确认");
    }

    private JsonObject buyAgain(Req r) {
        Order o = own(r);
        if (o == null) return fail("订单不存在");
        Cart cart = deliveryCart(r.user().id, o.shopId);
        for (Item it : o.products) {
            Goods g = goods.get(it.goodsId);
            if (g == null || (g.hasProduct == 1 && product(g, it.productId) == null)) continue;
            Line line = cart.lines.stream().filter(l -> l.userId == r.user().id && l.goodsId == it.goodsId
                    && l.productId == it.productId).findFirst().orElse(null);
            if (line == null) {
                line = new Line();
                line.id = nextId++;
                line.userId = r.user().id;
                line.goodsId = it.goodsId;
                line.productId = it.productId;
                line.specDesc = it.specDesc;
                cart.lines.add(line);
            }
            line.buyCount += it.buyCount;
        }
        return say("已加入购物车");
    }

    private JsonObject applyBack(Req r) {
        Order o = own(r);
        if (o == null) return fail("订单不存在");
        if (!List.of(19, 20, 30).contains(o.orderStatus)) return fail("订单当前状态不能申请退款");
        o.orderStatus = -21;
        return say("已申请退款，等待商家处理");
    }

    /**
     * The shop's side, for trying the app out: type 1 marks an unpaid order paid (19), 2 the shop
     * takes it (20), 3 it is delivered or served (30), 4 the refund is made (-50), 5 refused (-25).
     */
    private JsonObject orderTest(Req r) {
        Order o = own(r);
        if (o == null) return fail("订单不存在");
        int[][] steps = {{1, 10, 19}, {2, 19, 20}, {3, 20, 30}, {4, -21, -50}, {5, -21, -25}};
        for (int[] s : steps) {
            if (s[0] == r.num("type", 0) && s[1] == o.orderStatus) {
                o.orderStatus = s[2];
                if (s[2] == 19) {
                    o.payTime = now();
                    o.payInterfacePartyType = 2;
                }
                return say("");
            }
        }
        return fail("订单状态不符");
    }

    private JsonObject pay(Req r) {
        Order o = own(r);
        if (o == null) return fail("订单不存在");
        if (o.orderStatus != 10) return fail("订单已支付或已关闭");
        JsonObject p = new JsonObject();
        // The link opens only a text page here and no payment is taken. The order stays at 10
        // until Order_test type 1 moves it to paid (19), or until it expires.
        p.addProperty("order_pay_url", base + "pay/" + o.tradeNo);
        return ok(p);
    }

    // ---- addresses

    private JsonObject saveAddress(Req r, Address a) {
        if (r.str("name").isEmpty()) return fail("请输入联系人");
        if (!r.str("phone").matches(PHONE)) return fail("请输入正确的手机号");
        if (r.str("address").isEmpty()) return fail("请选择收货地址");
        if (Double.isNaN(r.dbl("longitude", Double.NaN)) || Double.isNaN(r.dbl("latitude", Double.NaN)))
            return fail("请在地图上选择地址");
        boolean added = a.userAddressId == 0;
        a.name = r.str("name");
        a.phone = r.str("phone");
        a.address = r.str("address");
        a.doorNum = r.str("doorNum");
        a.longitude = r.str("longitude");
        a.latitude = r.str("latitude");
        a.sex = r.num("sex", 1);
        if (added) {
            a.userAddressId = nextId++;
            a.userId = r.user().id;
            addresses.put(a.userAddressId, a);
        }
        return say(added ? "添加成功" : "修改成功");
    }

    // ---- users

    private User userByPhone(String phone) {
        for (User u : users.values()) if (u.phone.equals(phone)) return u;
        return null;
    }

    private static String displayName(User u) {
        if (!u.nickName.isEmpty()) return u.nickName;
        return u.phone.length() == 11 ? u.phone.substring(0, 3) + "****" + u.phone.substring(7) : u.phone;
    }

    /** Opens a session for u and answers LoginInfo. */
    private JsonObject signIn(User u, Req r) {
        String session = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        sessions.put(session, u.id);
        u.channelId = r.str("channelId");
        u.device = r.str("device") + " " + r.str("deviceSysVersion");
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("userName", u.phone);
        o.addProperty("sessionId", session);
        return ok(o);
    }

    private JsonObject login(Req r) {
        User u = userByPhone(r.str("userName"));
        if (u == null) return fail("该手机号未注册");
        if (u.password == null) return fail("该账号未设置密码，请通过忘记密码设置");
        if (!u.password.equalsIgnoreCase(r.str("passWord"))) return fail("密码错误");
        return signIn(u, r);
    }

    private JsonObject loginByUnion(Req r) {
        if (r.str("openId").isEmpty()) return fail("授权信息有误");
        Long id = unions.get(r.num("unionType", 0) + ":" + r.str("openId"));
        if (id == null) return answer(8, "请绑定手机号", null);
        return signIn(users.get(id), r);
    }

    private JsonObject registByUnion(Req r) {
        if (r.str("openId").isEmpty()) return fail("授权信息有误");
        String phone = r.str("userName");
        if (!phone.matches(PHONE)) return fail("请输入正确的手机号");
        if (!r.str("captcha").equals(smsCodes.get(phone))) return fail("短信验证码错误");
        smsCodes.remove(phone);
        User u = userByPhone(phone);
        if (u == null) {
            u = newUser(phone, null);
            u.nickName = r.str("unionNick");
            u.headLogo = r.str("unionImage");
        }
        unions.put(r.num("unionType", 0) + ":" + r.str("openId"), u.id);
        return signIn(u, r);
    }

    private User newUser(String phone, String password) {
        User u = new User();
        u.id = nextId++;
        u.phone = phone;
        u.password = password;
        users.put(u.id, u);
        return u;
    }

    /** Register (the phone must be new) or find password (the phone must be known), both with the SMS code. */
    private JsonObject setPassword(Req r, boolean register) {
        String phone = r.str("userName");
        if (!phone.matches(PHONE)) return fail("请输入正确的手机号");
        User u = userByPhone(phone);
        if (register && u != null) return fail("该手机号已注册");
        if (!register && u == null) return fail("该手机号未注册");
        if (r.str("captcha").isEmpty() || !r.str("captcha").equals(smsCodes.get(phone))) return fail("短信验证码错误");
        if (r.str("passWord").length() < 6) return fail("密码至少6位");
        smsCodes.remove(phone);
        if (register) newUser(phone, md5(r.str("passWord")));
        else u.password = md5(r.str("passWord"));
        return say(register ? "注册成功" : "密码已重置");
    }

    /** Checks the image captcha, then "sends" an SMS code: kind 1 register, 2 find password, 3 bind phone. */
    private JsonObject sendSms(Req r, int kind) {
        String phone = r.str("userName");
        if (!phone.matches(PHONE)) return fail("请输入正确的手机号");
        String code = captchas.remove(r.str("imageCaptchaToken"));
        if (code == null) return fail("图片验证码已失效，请刷新");
        if (!code.equalsIgnoreCase(r.str("imageCaptchaCode"))) return fail("图片验证码错误");
        User u = userByPhone(phone);
        if (kind == 1 && u != null) return fail("该手机号已注册");
        if (kind == 2 && u == null) return fail("该手机号未注册");
        String sms = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, sms);
        // The code is only printed to standard output and kept for lastSmsCode. No text message
        // reaches the phone, as it would from a real SMS step.
        System.out.println("SMS to " + phone + ": " + sms);
        return say("短信验证码已发送");
    }

    /** The uppercase MD5 hex of s, as the app sends a password at login. */
    public static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
                sb.append(String.format("%02X", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    // ---- images

    /** Stores the first part of a multipart body; the data is the picture's URL. */
    private JsonObject upload(Req r) {
        String type = r.type() == null ? "" : r.type();
        int at = type.indexOf("boundary=");
        if (at < 0) return fail("没有收到图片");
        String boundary = type.substring(at + 9).replace("\"", "").split(";")[0].trim();
        String body = new String(r.body(), StandardCharsets.ISO_8859_1);
        int start = body.indexOf("--" + boundary);
        int head = start < 0 ? -1 : body.indexOf("\r\n\r\n", start);
        int end = head < 0 ? -1 : body.indexOf("\r\n--" + boundary, head + 4);
        if (end < 0) return fail("没有收到图片");
        String headers = body.substring(start, head).toLowerCase();
        String ext = headers.contains("image/png") || headers.contains(".png\"") ? "png"
                : headers.contains("image/gif") ? "gif" : "jpg";
        String name = "u" + (nextId++);
        uploads.put(name + "." + ext, java.util.Arrays.copyOfRange(r.body(), head + 4, end));
        return ok(base + "img/" + name + "_YM0000." + ext);
    }

    // ---- HTTP

    private void serve(HttpExchange ex) throws IOException {
        busy.incrementAndGet();
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
                String name = path.substring(path.lastIndexOf('/') + 1);
                Function<Req, JsonObject> call = calls.get(name);
                received.merge(name, 1, Integer::sum);
                while (held.contains(name)) LockSupport.parkNanos(10_000_000L);
                JsonObject out;
                if (call == null) {
                    out = fail("没有这个接口: " + name);
                } else if (failing.remove(name)) {
                    out = fail("服务器繁忙，请稍后重试");
                } else {
                    String type = ex.getRequestHeaders().getFirst("Content-Type");
                    Map<String, String> form = new HashMap<>();
                    form(ex.getRequestURI().getRawQuery(), form);
                    if (type == null || !type.startsWith("multipart/")) form(new String(body, StandardCharsets.UTF_8), form);
                    synchronized (this) {
                        out = call.apply(new Req(form, sessionUser(ex), body, type,
                                ex.getRequestHeaders().getFirst("sessionId")));
                    }
                }
                send(ex, call == null ? 404 : 200, "application/json; charset=utf-8",
                        gson.toJson(out).getBytes(StandardCharsets.UTF_8));
            } else {
                get(ex, path);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8",
                    gson.toJson(fail("服务器错误")).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
            lastAnswer = System.nanoTime();
            busy.decrementAndGet();
        }
    }

    private static void form(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** The user of the sessionId header, when its userId header (if any) agrees. */
    private User sessionUser(HttpExchange ex) {
        String session = ex.getRequestHeaders().getFirst("sessionId");
        String userId = ex.getRequestHeaders().getFirst("userId");
        synchronized (this) {
            Long id = session == null ? null : sessions.get(session);
            if (id == null || (userId != null && !userId.equals(String.valueOf(id)))) return null;
            return users.get(id);
        }
    }

    private void get(HttpExchange ex, String path) throws IOException {
        if (path.startsWith("/img/")) {
            String file = path.substring(5);
            if (!file.matches("[A-Za-z0-9_]+\\.(png|jpg|gif|svga)")) {
                send(ex, 404, "text/plain", new byte[0]);
                return;
            }
            String ext = file.substring(file.lastIndexOf('.') + 1), stem = file.substring(0, file.lastIndexOf('.'));
            if (ext.equals("svga")) {
                // An .svga link answers only the four ASCII bytes SVGA, not a playable animation
                // file.
                send(ex, 200, "application/octet-stream", "SVGA".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            int us = stem.lastIndexOf('_');
            String name = us < 0 ? stem : stem.substring(0, us), mark = us < 0 ? "" : stem.substring(us + 1);
            byte[] up;
            synchronized (this) {
                up = uploads.get(name + "." + ext);
            }
            if (up != null) {
                send(ex, 200, ext.equals("jpg") ? "image/jpeg" : "image/" + ext, up);
                return;
            }
            int w = 64, h = 64;
            String[] size = mark.split("[Xx]");
            if (size.length == 2 && size[0].matches("\\d{1,4}") && size[1].matches("\\d{1,4}")) {
                w = Math.max(1, Math.min(160, Integer.parseInt(size[0])));
                h = Math.max(1, Math.min(160, Integer.parseInt(size[1])));
            }
            final int fw = w, fh = h;
            // Any name with no upload gets a generated plain picture in one colour instead of a
            // real photo. Its size comes from the mark after the last underscore and is clamped to
            // 1 to 160 pixels a side, so _200x90 gives 160 x 90. A missing or unreadable mark
            // gives 64 x 64.
            send(ex, 200, "image/png", pictures.computeIfAbsent(name + fw + "x" + fh, k -> Pictures.plain(name, fw, fh)));
        } else if (path.startsWith("/captcha/") && path.endsWith(".png")) {
            String code;
            synchronized (this) {
                code = captchas.get(path.substring(9, path.length() - 4));
            }
            if (code == null) send(ex, 404, "text/plain", new byte[0]);
            else send(ex, 200, "image/png", Pictures.captcha(code));
        } else if (path.startsWith("/pay/")) {
            Order o;
            synchronized (this) {
                o = findOrder(path.substring(5));
            }
            String text = o == null ? "订单不存在" : "订单 " + o.tradeNo + "，应付 ￥" + o.payMoney
                    + "。支付由外部支付方完成，本服务不处理付款。";
            page(ex, "支付", text);
        } else if (path.startsWith("/page/")) {
            page(ex, "活动", "活动页面：" + path.substring(6));
        } else {
            send(ex, 200, "text/plain; charset=utf-8", ("Stub server of the ordering app: " + base)
                    .getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void page(HttpExchange ex, String title, String text) throws IOException {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + text.replace("<", "&lt;") + "</p></body></html>";
        send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }
}
