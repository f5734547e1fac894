/*
 * Part of the stand-in for the game's servers (see StubServer): the shipment and combining endpoints
 * (postage, capsules that can be shipped, create a shipment, my orders by type, order info,
 * logistics, guess-you-like, combined products, their detail, combine), answered from the user's
 * capsules and orders and the data file. No operator acts here: a shipment waits to be shipped
 * until a test ships it (StubServer.shipOrder, trackOrder, receiveOrder).
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.HomeRoutes.num;
import static stubserver.HomeRoutes.page;
import static stubserver.HomeRoutes.room;
import static stubserver.HomeRoutes.url;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.map;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.str;

final class OrderRoutes {
    /** Orders a page of my orders holds (the app loads 15 a page). */
    static final int PAGE = 15;
    /** Rooms guess-you-like answers. */
    static final int GUESS = 6;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** A shipment of the user's capsules. status: 0 waiting to be shipped, 1 shipped, 2 received. */
    static final class Delivery {
        final String orderNo;
        /** Postage paid, in yuan (0: free). */
        final BigDecimal money;
        final String toName;
        final String phone;
        final String address;
        final List<User.Capsule> capsules;
        /** Times in ms (deliveryTime 0: not shipped). */
        final long submitTime = System.currentTimeMillis();
        long deliveryTime;
        int status;
        /** Tracking number, carrier name and carrier code. */
        String sendId;
        String sendName;
        String sendCode;
        /** Tracking steps, the latest first: {time, station}. */
        final List<String[]> steps = new ArrayList<>();

        Delivery(String orderNo, BigDecimal money, MeRoutes.Address a, List<User.Capsule> capsules) {
            this.orderNo = orderNo;
            this.money = money;
            this.toName = a == null ? "" : a.toname;
            this.phone = a == null ? "" : a.phone;
            this.address = a == null ? "" : a.text();
            this.capsules = capsules;
        }
    }

    private OrderRoutes() {
    }

    static void add(StubServer s) {
        // The data file's postage and the user's default address (Express).
        s.on("business/sys/postage", r -> {
            JsonObject postage = s.data.getAsJsonObject("postage");
            MeRoutes.Address a = MeRoutes.defaultAddress(r.user());
            return ok(map("postageId", str(postage, "postageId"), "rmb", postage.get("rmb").getAsFloat(),
                    "postCountLimit", postage.get("postCountLimit").getAsInt(),
                    "freePostCount", postage.get("freePostCount").getAsInt(),
                    "defaultAddress", a == null ? null : map("addressId", String.valueOf(a.id), "name", a.toname,
                            "phone", a.phone, "province", a.province, "city", a.city, "area", a.area,
                            "areaId", a.areaId, "town", a.jiedao, "address", a.addr)));
        });

        // The capsules that can be shipped, by series (EggThroughBaseInfo), 10 series a page.
        s.on("business/record/submitProductList", r -> {
            long now = now();
            Map<String, List<Object>> bySeries = new LinkedHashMap<>();
            Map<String, String> names = new LinkedHashMap<>();
            for (User.Capsule c : r.user().capsules) {
                if (refusal(c, now) != null) continue;
                JsonObject room = room(s, c.roomId);
                names.put(c.roomId, room == null ? c.name : str(room, "name"));
                bySeries.computeIfAbsent(c.roomId, k -> new ArrayList<>()).add(map("img", c.img, "id", c.productId,
                        "status", c.status, "capsuleName", c.name, "catchId", c.catchId, "catchTime", c.catchTime,
                        "expireTime", c.expireTime));
            }
            List<Object> list = new ArrayList<>();
            for (Map.Entry<String, List<Object>> e : bySeries.entrySet()) {
                list.add(map("seriesId", e.getKey(), "seriesName", names.get(e.getKey()), "list", e.getValue()));
            }
            return ok(map("list", page(list, num(r.q("pageNo"), 1), 10)));
        });

        // A free shipment (enough capsules); fewer go through the postage order (pay/express*).
        s.on("business/order/createOrder", r -> {
            User u = r.user();
            MeRoutes.Address a = MeRoutes.address(u, r.q("addressId"));
            if (a == null) return fail(400, "请选择地址");
            List<User.Capsule> capsules = shippable(u, r.q("capsuleIds"));
            JsonObject postage = s.data.getAsJsonObject("postage");
            int limit = postage.get("postCountLimit").getAsInt();
            int free = postage.get("freePostCount").getAsInt();
            if (capsules.isEmpty()) return fail(400, "请选择一件商品");
            if (capsules.size() > limit) return fail(400, "一次最多发货" + limit + "件");
            if (capsules.size() < free) return fail(400, "满" + free + "件包邮，不足需支付邮费");
            String number = System.currentTimeMillis() + String.format("%04d", s.random.nextInt(10000));
            return ok(map("orderNo", deliver(u, number, BigDecimal.ZERO, a, capsules).orderNo));
        });

        // type 1 all, 2 waiting, 3 shipped, 4 received; the latest first.
        s.on("business/order/myOrderList", r -> {
            int type = num(r.q("type"), 1);
            List<Object> list = new ArrayList<>();
            for (Delivery d : page(deliveries(s, r.user(), type), num(r.q("pageNo"), 1), PAGE)) {
                List<Object> items = new ArrayList<>();
                for (User.Capsule c : d.capsules) items.add(map("capsuleName", c.name, "image", c.img));
                list.add(map("orderNo", d.orderNo, "status", d.status, "sendId", d.sendId, "sendName", d.sendName,
                        "sendCode", d.sendCode, "count", String.valueOf(d.capsules.size()), "list", items,
                        "money", d.money.floatValue()));
            }
            return ok(map("list", list));
        });

        s.on("business/order/orderInfo", r -> {
            Delivery d = delivery(s, r.user(), r.q("orderNo"));
            if (d == null) return fail(404, "订单不存在");
            Map<String, Map<String, Object>> products = new LinkedHashMap<>();
            for (User.Capsule c : d.capsules) {
                Map<String, Object> p = products.computeIfAbsent(c.productId,
                        k -> map("capsuleName", c.name, "image", c.img, "count", 0));
                p.put("count", (Integer) p.get("count") + 1);
            }
            String[] latest = d.steps.isEmpty() ? null : d.steps.get(0);
            return ok(map("orderNo", d.orderNo, "status", String.valueOf(d.status), "submitTime", time(d.submitTime),
                    "address", d.address, "phone", d.phone, "toName", d.toName, "money", d.money.toPlainString(),
                    "deliveryTime", d.deliveryTime == 0 ? null : time(d.deliveryTime), "sendName", d.sendName,
                    "sendId", d.sendId, "sendCode", d.sendCode,
                    "currentPosition", latest == null ? null : map("time", latest[0], "position", latest[1]),
                    "productList", new ArrayList<>(products.values())));
        });

        // The tracking steps of the user's shipment with the tracking number and carrier code.
        s.on("business/sys/getLogisticsInfo", r -> {
            for (Delivery d : deliveries(s, r.user(), 1)) {
                if (r.q("sendId").equals(d.sendId) && r.q("sendCode").equals(d.sendCode)) {
                    List<Object> list = new ArrayList<>();
                    for (String[] step : d.steps) list.add(map("acceptStation", step[1], "acceptTime", step[0]));
                    return ok(map("list", list));
                }
            }
            return fail(404, "暂无物流信息");
        });

        // Rooms of the shipment's kinds that it has none of, the most liked first.
        s.on("business/capsule/guessLikeList", r -> {
            User u = r.user();
            Delivery d = delivery(s, u, r.q("orderNo"));
            if (d == null) return fail(404, "订单不存在");
            Set<String> own = new HashSet<>();
            Set<String> types = new HashSet<>();
            for (User.Capsule c : d.capsules) {
                JsonObject room = room(s, c.roomId);
                if (room == null) continue;
                own.add(c.roomId);
                types.add(str(room, "type"));
            }
            List<JsonObject> rooms = HomeRoutes.rooms(s, x -> !own.contains(str(x, "id"))
                    && (types.isEmpty() || types.contains(str(x, "type"))));
            rooms.sort(Comparator.comparingInt((JsonObject x) -> HomeRoutes.likeNumber(s, x)).reversed());
            List<Object> list = new ArrayList<>();
            for (JsonObject room : page(rooms, 1, GUESS)) list.add(HomeRoutes.toy(s, u, room));
            return ok(map("list", list));
        });

        s.on("business/product/combinedProductList", r -> {
            User u = r.user();
            List<Object> list = new ArrayList<>();
            for (JsonElement e : page(list(s.data.getAsJsonArray("mixProducts")), num(r.q("pageNo"), 1), 10)) {
                list.add(goods(s, u, e.getAsJsonObject()));
            }
            return ok(map("products", list));
        });

        // The product, how many the user has made, and each material with the user's usable capsules of it.
        s.on("business/product/combinedProductDetail", r -> {
            User u = r.user();
            JsonObject mix = mix(s, r.q("cpId"));
            if (mix == null) return fail(404, "合成商品不存在");
            List<Object> stuffs = new ArrayList<>();
            for (JsonElement e : mix.getAsJsonArray("stuffs")) {
                String productId = str(e.getAsJsonObject(), "productId");
                JsonObject[] found = product(s, productId);
                List<User.Capsule> owned = usable(u, productId);
                List<Object> datas = new ArrayList<>();
                for (User.Capsule c : owned) datas.add(map("catchId", c.catchId, "isLock", c.isLock));
                stuffs.add(map("capsuleSeriesId", str(found[0], "id"), "productId", productId,
                        "productName", str(found[1], "name"), "productIcon", url(s, str(found[1], "image")),
                        "userGetCount", owned.size(), "needCount", e.getAsJsonObject().get("needCount").getAsInt(),
                        "datas", datas));
            }
            List<Object> detail = new ArrayList<>();
            detail.add(goods(s, u, mix));
            return ok(map("productDetail", detail, "combinedCount", made(u, str(mix, "id")), "stuffs", stuffs));
        });

        // Uses up the materials (locked capsules first, then the soonest to expire) and keeps the
        // product in egg storage.
        s.on("business/product/combineProduct", r -> {
            User u = r.user();
            JsonObject mix = mix(s, r.q("cpId"));
            if (mix == null) return fail(404, "合成商品不存在");
            if (stock(s, mix) <= 0) return fail(400, "库存不足");
            int limit = mix.get("limit").getAsInt();
            if (limit > 0 && made(u, str(mix, "id")) >= limit) return fail(400, "已达合成上限");
            List<User.Capsule> used = new ArrayList<>();
            for (JsonElement e : mix.getAsJsonArray("stuffs")) {
                List<User.Capsule> owned = usable(u, str(e.getAsJsonObject(), "productId"));
                int need = e.getAsJsonObject().get("needCount").getAsInt();
                if (owned.size() < need) return fail(400, "合成材料未集齐，暂不能合成");
                used.addAll(owned.subList(0, need));
            }
            for (User.Capsule c : used) {
                c.status = 7;
                c.isLock = 0;
            }
            u.composed.add(new User.Composed(str(mix, "id"), str(mix, "name"), url(s, str(mix, "image")), now()));
            User.Capsule prize = u.addCapsule(s, mix, mix);
            return ok(map("catchId", prize.catchId, "cpName", prize.name));
        });
    }

    // ---- shipments ----

    /**
     * For tests (no operator acts here): the waiting shipment is shipped by the carrier (name and
     * code, e.g. "顺丰速运", "SF") with the tracking number, and the user is told over IM.
     */
    static boolean ship(StubServer s, String orderNo, String sendName, String sendCode, String sendId) {
        Delivery d = anyDelivery(s, orderNo);
        if (d == null || d.status != 0) return false;
        d.status = 1;
        d.sendName = sendName;
        d.sendCode = sendCode;
        d.sendId = sendId;
        d.deliveryTime = System.currentTimeMillis();
        d.steps.add(0, new String[]{time(d.deliveryTime), sendName + "已揽收，运单号" + sendId});
        for (User.Capsule c : d.capsules) c.status = 2;
        User u = s.userWhere(x -> x.deliveries.containsValue(d));
        s.pushSystem(u, "发货通知", "你的订单" + orderNo + "已发货，" + sendName + "运单号" + sendId, "查看订单",
                "app://order?id=" + orderNo);
        return true;
    }

    /** For tests: a tracking step of the shipped shipment. */
    static boolean track(StubServer s, String orderNo, String station) {
        Delivery d = anyDelivery(s, orderNo);
        if (d == null || d.status != 1) return false;
        d.steps.add(0, new String[]{time(System.currentTimeMillis()), station});
        return true;
    }

    /** For tests: the shipped shipment is received. */
    static boolean receive(StubServer s, String orderNo) {
        Delivery d = anyDelivery(s, orderNo);
        if (d == null || d.status != 1) return false;
        d.status = 2;
        d.steps.add(0, new String[]{time(System.currentTimeMillis()), "已签收，签收人：" + d.toName});
        for (User.Capsule c : d.capsules) c.status = 3;
        return true;
    }

    /** Why the capsule can't be shipped, or null when it can. */
    private static String refusal(User.Capsule c, long now) {
        if (c.presaleTime > now) return "预售商品暂不发货";
        if (c.isLock == 1) return "已锁定的扭蛋不能发货";
        if (c.status != 0 || c.expireTime <= now) return "扭蛋不可发货";
        return null;
    }

    /** The user's capsules of the comma-separated catch ids; one that can't be shipped ends the request. */
    static List<User.Capsule> shippable(User u, String catchIds) {
        long now = now();
        List<User.Capsule> list = new ArrayList<>();
        for (String id : new LinkedHashSet<>(Arrays.asList(catchIds.split(",")))) {
            if (id.trim().isEmpty()) continue;
            User.Capsule c = u.capsule(id.trim());
            if (c == null) throw new StubServer.Fail(404, "扭蛋不存在");
            String refusal = refusal(c, now);
            if (refusal != null) throw new StubServer.Fail(400, refusal);
            list.add(c);
        }
        return list;
    }

    /** A new waiting shipment: its capsules leave egg storage's stored tab. */
    private static Delivery deliver(User u, String orderNo, BigDecimal money, MeRoutes.Address a, List<User.Capsule> capsules) {
        for (User.Capsule c : capsules) c.status = 1;
        Delivery d = new Delivery(orderNo, money, a, capsules);
        u.deliveries.put(orderNo, d);
        StubServer.log("shipment " + orderNo + " of user " + u.id + ": " + capsules.size() + " capsules, postage " + money.toPlainString());
        return d;
    }

    /**
     * The user's shipments of the type (1 all, 2 waiting, 3 shipped, 4 received), the latest first;
     * a postage order paid since (RoomRoutes.paid) becomes its shipment first.
     */
    private static List<Delivery> deliveries(StubServer s, User u, int type) {
        for (RoomRoutes.Order o : u.orders.values()) {
            if (o.roomId != null || !"paid".equals(o.state) || u.deliveries.containsKey(o.orderNo)) continue;
            List<User.Capsule> capsules = new ArrayList<>();
            for (String id : o.capsuleIds.split(",")) {
                User.Capsule c = u.capsule(id.trim());
                if (c != null) capsules.add(c);
            }
            deliver(u, o.orderNo, o.amount, MeRoutes.address(u, o.addressId), capsules);
        }
        List<Delivery> list = new ArrayList<>();
        for (Delivery d : u.deliveries.values()) {
            if (type == 1 || d.status == type - 2) list.add(d);
        }
        list.sort(Comparator.comparingLong((Delivery d) -> d.submitTime).reversed());
        return list;
    }

    private static Delivery delivery(StubServer s, User u, String orderNo) {
        for (Delivery d : deliveries(s, u, 1)) {
            if (d.orderNo.equals(orderNo)) return d;
        }
        return null;
    }

    private static Delivery anyDelivery(StubServer s, String orderNo) {
        for (User u : s.users.values()) {
            Delivery d = delivery(s, u, orderNo);
            if (d != null) return d;
        }
        return null;
    }

    // ---- combining ----

    private static List<JsonElement> list(Iterable<JsonElement> array) {
        List<JsonElement> list = new ArrayList<>();
        for (JsonElement e : array) list.add(e);
        return list;
    }

    /** The data file's combined product with the id, or null. */
    private static JsonObject mix(StubServer s, String cpId) {
        for (JsonElement e : s.data.getAsJsonArray("mixProducts")) {
            if (cpId.equals(str(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        }
        return null;
    }

    /** {room, product} of the data file's product with the id. */
    private static JsonObject[] product(StubServer s, String productId) {
        for (JsonObject room : HomeRoutes.rooms(s, x -> true)) {
            for (JsonElement p : room.getAsJsonArray("products")) {
                if (productId.equals(str(p.getAsJsonObject(), "id"))) return new JsonObject[]{room, p.getAsJsonObject()};
            }
        }
        throw new IllegalStateException("data file: no product " + productId);
    }

    /** The user's stored, unexpired capsules of the product: the locked ones first, then the soonest to expire. */
    private static List<User.Capsule> usable(User u, String productId) {
        long now = now();
        List<User.Capsule> list = new ArrayList<>();
        for (User.Capsule c : u.capsules) {
            if (productId.equals(c.productId) && c.status == 0 && c.expireTime > now) list.add(c);
        }
        list.sort(Comparator.comparingInt((User.Capsule c) -> -c.isLock).thenComparingLong(c -> c.expireTime));
        return list;
    }

    /** How many of the product the user has made. */
    private static int made(User u, String cpId) {
        int n = 0;
        for (User.Composed c : u.composed) {
            if (c.cpId.equals(cpId)) n++;
        }
        return n;
    }

    /** The data file's storage less what all users have made. */
    private static int stock(StubServer s, JsonObject mix) {
        int n = mix.get("storage").getAsInt();
        for (User u : s.users.values()) n -= made(u, str(mix, "id"));
        return n;
    }

    /** The product as the mix screens read it (Goods), with the user's materials counted up to each need. */
    private static Map<String, Object> goods(StubServer s, User u, JsonObject mix) {
        int need = 0;
        int got = 0;
        for (JsonElement e : mix.getAsJsonArray("stuffs")) {
            int n = e.getAsJsonObject().get("needCount").getAsInt();
            need += n;
            got += Math.min(n, usable(u, str(e.getAsJsonObject(), "productId")).size());
        }
        List<String> images = new ArrayList<>();
        for (JsonElement e : mix.getAsJsonArray("images")) images.add(url(s, e.getAsString()));
        return map("cpId", str(mix, "id"), "cpName", str(mix, "name"), "icon", url(s, str(mix, "image")),
                "totalPrice", mix.get("price").getAsFloat(), "storage", stock(s, mix), "combinedTotalCount", need,
                "userGetCount", got, "limit", mix.get("limit").getAsInt(), "presaleTime", HomeRoutes.presaleTime(mix),
                "images", String.join(",", images));
    }

    private static String time(long ms) {
        return Instant.ofEpochMilli(ms).atZone(ZoneId.systemDefault()).format(TIME);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
