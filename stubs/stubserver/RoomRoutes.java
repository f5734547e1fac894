/*
 * Part of the stand-in for the game's servers (see StubServer): the gashapon room, pay and sign-in
 * endpoints (room verify/enter/leave and info, like, game result, game records, the room's win
 * records, series collect rank, game broadcasts, compose records, expired capsules, available
 * coupons, the WeChat and Alipay orders of a play or of postage, order cancel, sign-in page and
 * sign-in) and the game result sent over IM. It takes no payment: an order stays unpaid unless a
 * test marks it paid (StubServer.markPaid).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static stubserver.HomeRoutes.num;
import static stubserver.HomeRoutes.page;
import static stubserver.HomeRoutes.room;
import static stubserver.HomeRoutes.url;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.map;
import static stubserver.StubServer.md5;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.str;

public final class RoomRoutes {
    /** Namespace of the game result iq; the app's assets/xmpp_mapping.xml reads it as GashaponResultIq. */
    static final String RESULT_XMLNS = "jabber:iq:gashapon:result";
    /** Chat lines a room's info carries; win records and broadcasts listed. */
    static final int HISTORY = 20;
    /** Merchant id the WeChat orders name (setting stub.wxPartnerId). */
    static final String PARTNER_ID = System.getProperty("stub.wxPartnerId", "stubserver");
    private static final DateTimeFormatter YMD = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final DateTimeFormatter COUPON_DATE = DateTimeFormatter.ofPattern("yyyy.MM.dd");

    /** An order: a play in a room (count pushes) or the postage of a shipment (roomId null). */
    public static final class Order {
        /** The platform's order number (the app's orderNum) and the merchant's (orderNo). */
        public final String orderNum;
        final String orderNo;
        public final String roomId;
        public final int count;
        public final String couponId;
        /** Yuan to pay. */
        public final BigDecimal amount;
        final String addressId;
        final String capsuleIds;
        /** "unpaid", "paid" or "cancelled". */
        public String state = "unpaid";
        /** The play's prizes, drawn when it is paid. */
        Game game;

        Order(String orderNum, String orderNo, String roomId, int count, String couponId, BigDecimal amount,
              String addressId, String capsuleIds) {
            this.orderNum = orderNum;
            this.orderNo = orderNo;
            this.roomId = roomId;
            this.count = count;
            this.couponId = couponId;
            this.amount = amount;
            this.addressId = addressId;
            this.capsuleIds = capsuleIds;
        }
    }

    /** A paid play: its room, price, time (ms) and the capsules it gave. */
    static final class Game {
        final int id;
        final User user;
        final Order order;
        final JsonObject room;
        final long time;
        final List<User.Capsule> prizes;

        Game(int id, User user, Order order, JsonObject room, long time, List<User.Capsule> prizes) {
            this.id = id;
            this.user = user;
            this.order = order;
            this.room = room;
            this.time = time;
            this.prizes = prizes;
        }
    }

    private RoomRoutes() {
    }

    static void add(StubServer s) {
        // Before the room opens: the room must exist.
        s.on("business/capsule/verifyRoom", r -> {
            r.user();
            return room(s, r.q("roomId")) == null ? fail(404, "房间不存在") : ok(null);
        });

        // Entering: the user is in the room (its group chat reaches the user); answers the room's info.
        s.on("business/capsule/enterRoom", r -> {
            User u = r.user();
            JsonObject room = room(s, r.q("roomId"));
            if (room == null) return fail(404, "房间不存在");
            u.room = str(room, "id");
            return ok(map("roomInfo", roomInfo(s, u, room)));
        });

        // The words the room's chat refuses (data file); no words when the app's version is current.
        s.on("business/sys/sensitiveWord", r -> {
            JsonObject words = s.data.getAsJsonObject("sensitiveWords");
            String version = str(words, "version");
            return ok(version.equals(r.q("version")) ? map("version", version)
                    : map("version", version, "words", words.get("words")));
        });

        s.on("business/capsule/outRoom", r -> {
            User u = r.user();
            if (r.q("roomId").equals(u.room)) u.room = null;
            return ok(null);
        });

        // Toggles the user's like of the room: 1 liked, -1 not.
        s.on("business/capsule/like", r -> {
            User u = r.user();
            String id = r.q("roomId");
            if (room(s, id) == null) return fail(404, "房间不存在");
            boolean liked = !u.likes.remove(id) && u.likes.add(id);
            return ok(map("isLike", liked ? 1 : -1));
        });

        // A play's prizes once it is paid.
        s.on("business/game/gameResult", r -> {
            Order o = r.user().orders.get(r.q("orderNum"));
            if (o == null || o.roomId == null) return fail(404, "订单不存在");
            if (o.game == null) return fail(100, "cancelled".equals(o.state) ? "订单已取消" : "订单未支付");
            List<Object> products = new ArrayList<>();
            for (User.Capsule c : o.game.prizes) products.add(map("dollName", c.name, "dollIcon", c.img));
            return ok(map("catchCount", String.valueOf(o.count), "productList", products));
        });

        // The user's plays, the latest first.
        s.on("business/record/gameRecord", r -> {
            List<Game> games = new ArrayList<>(r.user().games);
            Collections.reverse(games);
            List<Object> records = new ArrayList<>();
            for (Game g : page(games, num(r.q("pageNo"), 1), num(r.q("pageSize"), 10))) {
                List<Object> icons = new ArrayList<>();
                List<Object> awards = new ArrayList<>();
                for (int i = 0; i < g.prizes.size(); i++) {
                    User.Capsule c = g.prizes.get(i);
                    icons.add(c.img);
                    // A play gives at most 10 prizes, so this numbers every prize apart.
                    awards.add(map("id", g.id * 10 + i, "productId", Long.parseLong(c.productId), "productName", c.name,
                            "productImage", c.img, "gameRecordId", String.valueOf(g.id)));
                }
                records.add(map("id", g.id, "orderSn", g.order.orderNum, "capsuleSeriesId", num(str(g.room, "id"), 0),
                        "capsuleSeriesName", str(g.room, "name"), "rmb", g.order.amount.doubleValue(),
                        "playTime", g.order.count, "awardTime", g.time, "pruductIcons", icons, "awards", awards));
            }
            return ok(map("records", records));
        });

        // The room's latest wins.
        s.on("business/capsule/roomGameRecord", r -> {
            String id = r.q("roomId");
            List<Object> list = new ArrayList<>();
            for (Game g : latestGames(s, id)) {
                String first = g.prizes.get(0).name;
                String desc = g.user.nick + "扭出了" + first + (g.prizes.size() > 1 ? "等" + g.prizes.size() + "个奖品" : "");
                list.add(map("gameTime", g.time, "awardDesc", desc, "avatar", g.user.avatar));
            }
            return ok(map("gameRecords", list));
        });

        // Who has collected the room's whole series, most sets first, and the user's own sets.
        s.on("business/record/seriesCollectRank", r -> {
            User me = r.user();
            JsonObject room = room(s, r.q("roomId"));
            if (room == null) return fail(404, "房间不存在");
            List<User> collectors = new ArrayList<>();
            Map<User, Integer> sets = new HashMap<>();
            for (User u : s.users.values()) {
                int n = sets(u, room);
                sets.put(u, n);
                if (n > 0) collectors.add(u);
            }
            collectors.sort(Comparator.comparing((User u) -> sets.get(u)).reversed());
            List<Object> rank = new ArrayList<>();
            for (User u : collectors) rank.add(map("avatar", u.avatar, "count", sets.get(u)));
            return ok(map("userCount", sets.get(me), "rankList", rank));
        });

        // The latest wins of all rooms.
        s.on("business/capsule/initGameBroadcast", r -> {
            List<Object> list = new ArrayList<>();
            for (Game g : latestGames(s, null)) {
                list.add(map("userId", g.user.id, "nick", g.user.nick, "avatar", g.user.avatar,
                        "catchCount", String.valueOf(g.order.count), "rewards", rewards(g)));
            }
            return ok(map("list", list));
        });

        // Products the user made by composing, the latest first.
        s.on("business/product/combineRecord", r -> {
            List<User.Composed> made = new ArrayList<>(r.user().composed);
            Collections.reverse(made);
            List<Object> records = new ArrayList<>();
            for (User.Composed c : page(made, num(r.q("pageNo"), 1), num(r.q("pageSize"), 10))) {
                records.add(map("createTime", c.createTime, "cpName", c.cpName, "cpIcon", c.cpIcon, "status", 0));
            }
            return ok(map("records", records));
        });

        // Stored capsules past their keeping time, the latest won first.
        s.on("business/record/expiredCapsule", r -> {
            long now = now();
            List<User.Capsule> expired = new ArrayList<>(r.user().capsules);
            expired.removeIf(c -> c.status != 0 || c.expireTime > now);
            Collections.reverse(expired);
            List<Object> list = new ArrayList<>();
            for (User.Capsule c : page(expired, num(r.q("pageNo"), 1), num(r.q("pageSize"), 10))) {
                list.add(map("catchTime", c.catchTime, "capsuleName", c.name, "img", c.img, "status", c.status));
            }
            return ok(map("list", list));
        });

        s.on("coupon/availableCoupons", r -> {
            long now = now();
            List<Object> coupons = new ArrayList<>();
            for (User.Coupon c : r.user().coupons) {
                if (c.usable(now)) coupons.add(map("couponId", c.couponId, "condition", c.condition, "extra", c.extra));
            }
            return ok(map("coupons", coupons));
        });

        // Orders of a play: goodid is the room, type 1, 2 or 3 buys 1, 3 or 10 pushes.
        s.on("pay/wxPayOrder", r -> ok(wxPay(s, playOrder(s, r))));
        s.on("pay/aliPayOrder", r -> ok(aliPay(s, playOrder(s, r))));
        // Orders of the postage of shipping the user's capsules (comma-separated catch ids).
        s.on("pay/expressWxPayOrder", r -> ok(wxPay(s, postageOrder(s, r))));
        s.on("pay/expressAliPayOrder", r -> ok(aliPay(s, postageOrder(s, r))));

        s.on("pay/cancelOrder", r -> {
            Order o = r.user().orders.get(r.q("orderNum"));
            if (o == null) return fail(404, "订单不存在");
            if (!"unpaid".equals(o.state)) return fail(400, "paid".equals(o.state) ? "订单已支付" : "订单已取消");
            o.state = "cancelled";
            return ok(null);
        });

        // The month's (or last month's) signed days, today's state, the streak and its rewards.
        s.on("business/sign/initSignPage", r -> {
            User u = r.user();
            LocalDate today = LocalDate.now();
            YearMonth month = YearMonth.from(today).minusMonths("1".equals(r.q("isLastMonth")) ? 1 : 0);
            String prefix = month.format(DateTimeFormatter.ofPattern("yyyyMM"));
            List<String> days = new ArrayList<>();
            for (String d : u.signDays) {
                if (d.startsWith(prefix)) days.add(d);
            }
            List<Object> extAwards = new ArrayList<>();
            for (JsonElement e : signConfig(s).getAsJsonArray("streak")) {
                JsonObject a = e.getAsJsonObject();
                extAwards.add(map("day", a.get("day").getAsInt(), "condition", a.get("condition").getAsFloat(),
                        "extra", a.get("extra").getAsFloat()));
            }
            LocalDate registered = Instant.ofEpochMilli(u.created).atZone(ZoneId.systemDefault()).toLocalDate();
            return ok(map("continueDay", streak(u, today), "signed", u.signDays.contains(today.format(YMD)) ? "1" : "0",
                    "extAwards", extAwards, "userSignTime", days,
                    "registerDay", (int) ChronoUnit.DAYS.between(registered, today)));
        });

        // Signs today: a coupon, and the streak's reward on its day; a second sign-in the same day is refused.
        s.on("business/sign/signIn", r -> {
            User u = r.user();
            LocalDate today = LocalDate.now();
            String ymd = today.format(YMD);
            if (u.signDays.contains(ymd)) return fail(400, "今天已经签到过了");
            u.signDays.add(ymd);
            int streak = streak(u, today);
            JsonObject config = signConfig(s);
            int days = config.get("couponDays").getAsInt();
            Object award = award(u, config.getAsJsonObject("daily"), streak, days);
            Object extAward = null;
            for (JsonElement e : config.getAsJsonArray("streak")) {
                int day = e.getAsJsonObject().get("day").getAsInt();
                if ((streak - 1) % 30 + 1 == day) extAward = award(u, e.getAsJsonObject(), day, days);
            }
            return ok(map("award", award, "extAward", extAward, "continueDay", streak, "nowYmd", ymd));
        });
    }

    /**
     * A test's "paid": the order is paid and its coupon used. A play's prizes are drawn from the
     * room's products, kept in the user's egg storage and sent over IM to everyone connected (the
     * player's result, the others' notice); a postage's capsules wait to be shipped.
     */
    static boolean paid(StubServer s, String orderNum) {
        User u = s.userWhere(x -> x.orders.containsKey(orderNum));
        if (u == null) return false;
        Order o = u.orders.get(orderNum);
        if (!"unpaid".equals(o.state)) return false;
        o.state = "paid";
        if (o.couponId != null) {
            User.Coupon c = u.coupon(o.couponId);
            c.status = 0;
            c.useTime = now();
        }
        if (o.roomId == null) {
            for (String catchId : o.capsuleIds.split(",")) {
                User.Capsule c = u.capsule(catchId.trim());
                if (c != null) c.status = 1;
            }
            return true;
        }
        JsonObject room = room(s, o.roomId);
        JsonArray products = room.getAsJsonArray("products");
        List<User.Capsule> prizes = new ArrayList<>();
        for (int i = 0; i < o.count; i++) {
            prizes.add(u.addCapsule(s, room, products.get(s.random.nextInt(products.size())).getAsJsonObject()));
        }
        int id = 1;
        for (User x : s.users.values()) id += x.games.size();
        o.game = new Game(id, u, o, room, System.currentTimeMillis(), prizes);
        u.games.add(o.game);
        for (User x : s.users.values()) s.im.send(x, resultIq(o.game, x == u));
        StubServer.log("order " + orderNum + " paid: " + prizes.size() + " prizes for user " + u.id);
        return true;
    }

    /**
     * The result iq: hit (room, winner, count), the rewards, and for the winner the order number;
     * xmlns stays the iq's last attribute, as the client reads the namespace up to the tag's end.
     */
    private static String resultIq(Game g, boolean toWinner) {
        StringBuilder sb = new StringBuilder("<iq type=\"set\" from=\"live_route.mk\" xmlns=\"" + RESULT_XMLNS + "\">");
        sb.append("<hit roomid=\"").append(esc(str(g.room, "id"))).append("\" userid=\"").append(esc(g.user.id))
                .append("\" nick=\"").append(esc(g.user.nick)).append("\" avatar=\"").append(esc(g.user.avatar))
                .append("\" catchCount=\"").append(g.order.count).append("\"/><rewards>");
        for (User.Capsule c : g.prizes) {
            sb.append("<reward productName=\"").append(esc(c.name)).append("\" productImg=\"").append(esc(c.img)).append("\"/>");
        }
        sb.append("</rewards>");
        if (toWinner) sb.append(StubServer.element("orderNum", g.order.orderNum));
        return sb.append("</iq>").toString();
    }

    private static List<Object> rewards(Game g) {
        List<Object> list = new ArrayList<>();
        for (User.Capsule c : g.prizes) list.add(map("productName", c.name, "productImg", c.img));
        return list;
    }

    /** The room's info as the room reads it (RoomInfo), with the user's like and the chat's latest lines. */
    private static Map<String, Object> roomInfo(StubServer s, User u, JsonObject room) {
        String id = str(room, "id");
        long presale = HomeRoutes.presaleTime(room);
        int isPreSale = presale > now() ? 1 : 0;
        List<Object> prizes = new ArrayList<>();
        for (JsonElement e : room.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            prizes.add(map("dollName", str(p, "name"), "dollIcon", url(s, str(p, "image")), "isPreSale", isPreSale));
        }
        // The newest line first (the room turns the list round before showing it).
        List<String> chat = new ArrayList<>(s.roomChat.getOrDefault(id, Collections.emptyList()));
        Collections.reverse(chat);
        boolean discount = room.has("oneDiscount");
        return map("roomId", id, "isLike", u.likes.contains(id) ? 1 : -1, "image", url(s, str(room, "image")),
                "shareUrl", url(s, str(s.data, "shareUrl")), "name", str(room, "name"),
                "onePrice", price(room, "onePrice"), "threePrice", price(room, "threePrice"), "tenPrice", price(room, "tenPrice"),
                "isDiscount", discount ? 1 : 0, "oneDiscount", discount ? price(room, "oneDiscount") : "",
                "threeDiscount", discount ? price(room, "threeDiscount") : "", "tenDiscount", discount ? price(room, "tenDiscount") : "",
                "list", prizes, "messageList", page(chat, 1, HISTORY), "seriesCount", prizes.size(),
                "isPreSale", isPreSale, "presaleTime", presale);
    }

    /** A play's order: the room's price (its discount when it has one) for the count, less the coupon. */
    private static Order playOrder(StubServer s, StubServer.Req r) {
        User u = r.user();
        JsonObject room = room(s, r.q("goodid"));
        if (room == null) throw new StubServer.Fail(404, "房间不存在");
        String[] kinds = {"one", "three", "ten"};
        int[] counts = {1, 3, 10};
        int type = num(r.q("type"), 0);
        if (type < 1 || type > 3) throw new StubServer.Fail(400, "购买类型错误");
        String kind = kinds[type - 1];
        BigDecimal price = new BigDecimal(price(room, room.has(kind + "Discount") ? kind + "Discount" : kind + "Price"));
        String couponId = r.q("couponId");
        if (!couponId.isEmpty()) {
            User.Coupon c = u.coupon(couponId);
            if (c == null || !c.usable(now())) throw new StubServer.Fail(400, "优惠券不可用");
            if (c.condition / 100 > price.doubleValue()) throw new StubServer.Fail(400, "未满足优惠券使用条件");
            price = price.subtract(BigDecimal.valueOf(c.extra).movePointLeft(2)).max(BigDecimal.ZERO).stripTrailingZeros();
        }
        String number = orderNumber(s);
        return newOrder(u, new Order(number, "M" + number, str(room, "id"), counts[type - 1],
                couponId.isEmpty() ? null : couponId, price, null, null));
    }

    /** A postage order: the data file's postage for shipping the named capsules of the user to the address. */
    private static Order postageOrder(StubServer s, StubServer.Req r) {
        User u = r.user();
        JsonObject postage = s.data.getAsJsonObject("postage");
        if (!str(postage, "postageId").equals(r.q("postageId"))) throw new StubServer.Fail(400, "邮费信息已变化");
        if (MeRoutes.address(u, r.q("addressId")) == null) throw new StubServer.Fail(400, "请选择地址");
        String ids = r.q("capsuleIds");
        if (OrderRoutes.shippable(u, ids).isEmpty()) throw new StubServer.Fail(400, "请选择一件商品");
        String number = orderNumber(s);
        return newOrder(u, new Order(number, "M" + number, null, 0, null, postage.get("rmb").getAsBigDecimal(),
                r.q("addressId"), ids));
    }

    private static Order newOrder(User u, Order o) {
        u.orders.put(o.orderNum, o);
        StubServer.log("order " + o.orderNum + " of user " + u.id + ": " + o.amount.toPlainString() + " yuan, unpaid");
        return o;
    }

    private static String orderNumber(StubServer s) {
        return System.currentTimeMillis() + String.format("%04d", s.random.nextInt(10000));
    }

    /** A WeChat prepay (WxpayRet), signed over its fields. */
    private static Map<String, Object> wxPay(StubServer s, Order o) {
        String prepayId = "wx" + o.orderNo;
        String nonce = s.randomHex();
        String timestamp = String.valueOf(now());
        String sign = md5("noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + PARTNER_ID + "&prepayid=" + prepayId
                + "&timestamp=" + timestamp).toUpperCase();
        return map("orderNum", o.orderNum, "orderNo", o.orderNo, "partnerId", PARTNER_ID, "prepayId", prepayId,
                "packageValue", "Sign=WXPay", "noncestr", nonce, "timestamp", timestamp, "sign", sign);
    }

    /** An Alipay order (PayEntity): sign is the signed order string the pay SDK takes. */
    private static Map<String, Object> aliPay(StubServer s, Order o) throws Exception {
        String subject = o.roomId == null ? "邮费" : str(room(s, o.roomId), "name") + " x" + o.count;
        String order = "out_trade_no=" + o.orderNo + "&total_amount=" + o.amount.setScale(2, RoundingMode.HALF_UP).toPlainString()
                + "&subject=" + URLEncoder.encode(subject, "UTF-8");
        return map("orderNum", o.orderNum, "orderNo", o.orderNo, "sign", order + "&sign=" + md5(order));
    }

    /** The plays of the room (all rooms when null), the latest first, at most HISTORY. */
    private static List<Game> latestGames(StubServer s, String roomId) {
        List<Game> games = new ArrayList<>();
        for (User u : s.users.values()) {
            for (Game g : u.games) {
                if (roomId == null || roomId.equals(str(g.room, "id"))) games.add(g);
            }
        }
        games.sort(Comparator.comparingLong((Game g) -> g.time).reversed());
        return page(games, 1, HISTORY);
    }

    /** How many whole sets of the room's products the user has won. */
    private static int sets(User u, JsonObject room) {
        Map<String, Integer> won = new HashMap<>();
        for (Game g : u.games) {
            if (g.room != room) continue;
            for (User.Capsule c : g.prizes) won.merge(c.productId, 1, Integer::sum);
        }
        int sets = Integer.MAX_VALUE;
        for (JsonElement e : room.getAsJsonArray("products")) {
            sets = Math.min(sets, won.getOrDefault(str(e.getAsJsonObject(), "id"), 0));
        }
        return sets == Integer.MAX_VALUE ? 0 : sets;
    }

    /** Days signed in a row up to today (up to yesterday when today is not signed yet). */
    private static int streak(User u, LocalDate today) {
        LocalDate day = u.signDays.contains(today.format(YMD)) ? today : today.minusDays(1);
        int n = 0;
        while (u.signDays.contains(day.format(YMD))) {
            n++;
            day = day.minusDays(1);
        }
        return n;
    }

    private static JsonObject signConfig(StubServer s) {
        return s.data.getAsJsonObject("signIn");
    }

    /** Gives the user the award's coupon and answers it as the sign-in dialog reads it (AwardBean). */
    private static Map<String, Object> award(User u, JsonObject a, int day, int days) {
        User.Coupon c = u.addCoupon(a.get("condition").getAsFloat(), a.get("extra").getAsFloat(), days);
        String expires = Instant.ofEpochSecond(c.expireTime).atZone(ZoneId.systemDefault()).format(COUPON_DATE);
        return map("day", day, "condition", c.condition, "extra", c.extra, "couponTimeStr", expires);
    }

    /** A price of the data file as the app's text ("12", "9.6"). */
    private static String price(JsonObject room, String key) {
        return room.get(key).getAsBigDecimal().stripTrailingZeros().toPlainString();
    }

    private static String esc(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
                .replace("\n", "&#10;").replace("\r", "&#13;");
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
