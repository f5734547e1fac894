/*
 * Part of the stand-in for the game's servers (see StubServer): the "Me" endpoints (personal centre,
 * nick, avatar, phone binding, addresses, towns of an area, liked rooms, coupons, egg show, the
 * new-person welfare package, invite info, rank list), answered from the user's state and the data
 * file.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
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

final class MeRoutes {
    private static final DateTimeFormatter COUPON_DATE = DateTimeFormatter.ofPattern("yyyy.MM.dd");

    /** A delivery address (AddressEntity.DataBean.AddrsBean). */
    public static final class Address {
        public final int id;
        public String toname, phone, province, city, area, areaId, jiedao, addr;
        public int isDefault;

        Address(int id) {
            this.id = id;
        }

        /** The whole address as one line. */
        String text() {
            return province + city + area + jiedao + addr;
        }
    }

    private MeRoutes() {
    }

    static void add(StubServer s) {
        s.on("business/user/myPersonalCenter", r -> {
            User u = r.user();
            long now = now();
            int coupons = 0;
            for (User.Coupon c : u.coupons) {
                if (c.usable(now)) coupons++;
            }
            return ok(map("username", u.id, "nick", u.nick, "avatar", u.avatar, "rankScore", String.valueOf(catchCount(s, u)),
                    "couponCount", String.valueOf(coupons), "likeCount", String.valueOf(u.likes.size())));
        });

        s.on("business/user/settingNick", r -> {
            String nick = r.q("nickName").trim();
            if (nick.isEmpty()) return fail(400, "昵称不能为空");
            r.user().nick = nick;
            return ok(null);
        });

        // The avatar is the key of an uploaded file (kept as its URL) or a URL.
        s.on("business/user/settingAvatar", r -> {
            String avatar = r.q("avatar");
            if (!avatar.startsWith("http")) {
                if (!s.files.containsKey(avatar)) return fail(404, "头像文件不存在");
                avatar = s.fileUrl(avatar);
            }
            r.user().avatar = avatar;
            return ok(null);
        });

        // Binds (or changes) the phone with the SMS code sent to the new number.
        s.on("business/user/settingPhone", r -> {
            User u = r.user();
            String phone = r.q("newPhone");
            String code = s.smsCodes.get(phone);
            if (code == null || !code.equals(r.q("verifyCode"))) return fail(5002, "验证码错误");
            if (s.userWhere(x -> x != u && phone.equals(x.phone)) != null) return fail(400, "该手机号已绑定其他账号");
            s.smsCodes.remove(phone);
            u.phone = phone;
            return ok(null);
        });

        s.on("business/sys/myAddressList", r -> {
            List<Object> addrs = new ArrayList<>();
            for (Address a : r.user().addresses) {
                addrs.add(map("id", a.id, "toname", a.toname, "phone", a.phone, "province", a.province, "city", a.city,
                        "area", a.area, "areaId", a.areaId, "jiedao", a.jiedao, "addr", a.addr, "is_default", a.isDefault));
            }
            return ok(map("addrs", addrs));
        });

        // Both save an address: the one named by addressId, or a new one when none is named.
        s.on("business/sys/addAddress", r -> saveAddress(s, r, null));
        s.on("business/sys/updateAddress", r -> saveAddress(s, r, address(r.user(), r.q("addressId"))));

        s.on("business/sys/defaultAddress", r -> {
            User u = r.user();
            Address a = address(u, r.q("addressId"));
            if (a == null) return fail(404, "地址不存在");
            setDefault(u, a);
            return ok(null);
        });

        s.on("business/sys/delAddress", r -> {
            User u = r.user();
            Address a = address(u, r.q("addressId"));
            if (a == null) return fail(404, "地址不存在");
            u.addresses.remove(a);
            return ok(null);
        });

        // The streets of a district (none for a district the data file does not list).
        s.on("business/sys/regionTown", r -> {
            JsonElement towns = s.data.getAsJsonObject("regionTowns").get(r.q("areaId"));
            return ok(towns == null ? new String[0] : towns);
        });

        // The liked rooms, the latest liked first.
        s.on("business/capsule/likeList", r -> {
            User u = r.user();
            List<String> ids = new ArrayList<>(u.likes);
            Collections.reverse(ids);
            List<Object> list = new ArrayList<>();
            for (String id : page(ids, num(r.q("pageNo"), 1), num(r.q("pageSize"), 20))) {
                JsonObject room = room(s, id);
                if (room == null) continue;
                Map<String, Object> toy = HomeRoutes.toy(s, u, room);
                toy.put("status", 1);
                list.add(toy);
            }
            return ok(map("list", list));
        });

        // type 0: coupons that can be used (status 0, or 3 before their start); 1: used (1) or expired (2).
        s.on("coupon/couponList", r -> {
            User u = r.user();
            long now = now();
            boolean history = "1".equals(r.q("type"));
            int usable = 0;
            List<User.Coupon> list = new ArrayList<>();
            for (User.Coupon c : u.coupons) {
                if (c.usable(now)) usable++;
                if (c.usable(now) != history) list.add(c);
            }
            int used = u.coupons.size() - usable;
            Collections.reverse(list);
            List<Object> coupons = new ArrayList<>();
            for (User.Coupon c : page(list, num(r.q("pageNo"), 1), num(r.q("pageSize"), 10))) {
                int status = history ? (c.status == 0 ? 1 : 2) : (c.startTime > now ? 3 : 0);
                coupons.add(map("couponId", c.couponId, "status", status, "couponName", yuan(c.extra) + "元券",
                        "desc", c.condition > 0 ? "满" + yuan(c.condition) + "元可用" : "无门槛",
                        "timeDesc", date(c.startTime) + "-" + date(c.expireTime), "useTime", c.useTime));
            }
            return ok(map("noUseNum", String.valueOf(usable), "usedNum", String.valueOf(used), "coupons", coupons));
        });

        // The egg show's head: all capsules won, and how many series are complete.
        s.on("business/product/eggShowCenter", r -> {
            User u = r.user();
            int sets = 0;
            for (Map<String, Object> series : eggShow(s, u)) {
                if (complete(series)) sets++;
            }
            return ok(map("nick", u.nick, "avatar", u.avatar, "collectTotalCount", catchCount(s, u), "collectedCount", sets));
        });

        // The series the user has capsules of: show 1 the complete ones, 0 the others.
        s.on("business/product/eggShow", r -> {
            boolean show = num(r.q("show"), 0) == 1;
            List<Map<String, Object>> list = eggShow(s, r.user());
            list.removeIf(x -> complete(x) != show);
            return ok(map("collectList", page(list, num(r.q("pageNo"), 1), num(r.q("pageSize"), 10))));
        });

        // The new-person package of the pop-ups, once a user: its coupons.
        s.on("reward/receiveWelfarePackage", r -> {
            User u = r.user();
            JsonObject welfare = s.data.getAsJsonObject("popups").getAsJsonObject("welfarePackage");
            if (welfare == null || !str(welfare, "id").equals(r.q("welfareId"))) return fail(404, "福利包不存在");
            if (u.welfareReceived) return fail(400, "已领取过新人福利");
            JsonObject coupons = s.data.getAsJsonObject("welfareCoupons");
            int days = coupons.get("couponDays").getAsInt();
            for (JsonElement e : coupons.getAsJsonArray("coupons")) {
                JsonObject c = e.getAsJsonObject();
                u.addCoupon(c.get("condition").getAsFloat(), c.get("extra").getAsFloat(), days);
            }
            u.welfareReceived = true;
            return ok(str(welfare, "title"));
        });

        // The coupon an invite earns, the invite link, and a page of the users the user invited.
        s.on("business/user/myInviteInfo", r -> {
            User u = r.user();
            JsonObject invite = s.data.getAsJsonObject("invite");
            List<Object> friends = new ArrayList<>();
            for (User x : s.users.values()) {
                if (u.id.equals(x.invitedBy)) {
                    friends.add(map("invitedNick", x.nick, "invitedAvatar", x.avatar, "invitedRegTime", x.created / 1000));
                }
            }
            Collections.reverse(friends);
            return ok(map("couponInfo", map("name", str(invite, "couponName"), "extraDesc", str(invite, "extraDesc"),
                    "conditionDesc", str(invite, "conditionDesc")), "inviteUrl", url(s, str(invite, "url")),
                    "inviteList", page(friends, num(r.q("pageNo"), 1), 10)));
        });

        // The users with capsules won, the most first, and the user's own place (-1: not on the list).
        s.on("business/rank/toRankList", r -> {
            User u = r.user();
            List<User> ranked = new ArrayList<>();
            for (User x : s.users.values()) {
                if (catchCount(s, x) > 0) ranked.add(x);
            }
            ranked.sort(Comparator.comparingInt((User x) -> catchCount(s, x)).reversed());
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ranked.size(); i++) {
                User x = ranked.get(i);
                list.add(map("userId", x.id, "catchCount", String.valueOf(catchCount(s, x)), "avatar", x.avatar,
                        "nick", x.nick, "rank", i + 1));
            }
            int own = ranked.indexOf(u);
            int mine = catchCount(s, u);
            int above = own == 0 || ranked.isEmpty() ? mine : catchCount(s, ranked.get(own < 0 ? ranked.size() - 1 : own - 1));
            return ok(map("userRankInfoList", page(list, num(r.q("pageNo"), 1), num(r.q("pageSize"), 10)),
                    "ownRankInfo", map("rank", own < 0 ? -1 : own + 1, "catchCount", mine, "needScore",
                            own == 0 ? 0 : Math.max(1, above - mine + 1))));
        });
    }

    /** Saves the request's address into a (a new one when null); the first address becomes the default. */
    private static Object saveAddress(StubServer s, StubServer.Req r, Address a) {
        User u = r.user();
        if (r.q("toname").trim().isEmpty() || r.q("area").isEmpty() || r.q("addr").trim().isEmpty()) {
            return fail(400, "请填写完整的收货信息");
        }
        if (!r.q("phone").matches("1\\d{10}")) return fail(400, "请输入正确的手机号");
        if (a == null) {
            int id = 1;
            for (User x : s.users.values()) {
                for (Address y : x.addresses) id = Math.max(id, y.id + 1);
            }
            a = new Address(id);
            u.addresses.add(a);
        }
        a.toname = r.q("toname").trim();
        a.phone = r.q("phone");
        a.province = r.q("province");
        a.city = r.q("city");
        a.area = r.q("area");
        a.areaId = r.q("areaId");
        a.jiedao = r.q("town");
        a.addr = r.q("addr").trim();
        if ("1".equals(r.q("isDefault")) || defaultAddress(u) == null) {
            setDefault(u, a);
        } else {
            a.isDefault = 0;
        }
        return ok(null);
    }

    private static void setDefault(User u, Address a) {
        for (Address x : u.addresses) x.isDefault = x == a ? 1 : 0;
    }

    /** The user's address with the id, or null. */
    static Address address(User u, String id) {
        for (Address a : u.addresses) {
            if (String.valueOf(a.id).equals(id)) return a;
        }
        return null;
    }

    /** The user's default address, or null. */
    static Address defaultAddress(User u) {
        for (Address a : u.addresses) {
            if (a.isDefault == 1) return a;
        }
        return null;
    }

    /** Capsules the user has won in the data file's rooms (composed prizes are not won). */
    static int catchCount(StubServer s, User u) {
        int n = 0;
        for (User.Capsule c : u.capsules) {
            if (room(s, c.roomId) != null) n++;
        }
        return n;
    }

    /**
     * The user's series (rooms) in the order first won (EggShowListBean.eggShowList): capsules won,
     * the kinds of the series and one picture a kind collected; status 1: the room is on sale (its
     * cell opens it).
     */
    private static List<Map<String, Object>> eggShow(StubServer s, User u) {
        Map<String, List<User.Capsule>> bySeries = new LinkedHashMap<>();
        for (User.Capsule c : u.capsules) {
            if (room(s, c.roomId) != null) bySeries.computeIfAbsent(c.roomId, k -> new ArrayList<>()).add(c);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, List<User.Capsule>> e : bySeries.entrySet()) {
            JsonObject room = room(s, e.getKey());
            Set<String> kinds = new LinkedHashSet<>();
            List<String> imgs = new ArrayList<>();
            for (User.Capsule c : e.getValue()) {
                if (kinds.add(c.productId)) imgs.add(c.img);
            }
            int total = room.getAsJsonArray("products").size();
            list.add(map("seriesId", e.getKey(), "seriesName", str(room, "name"), "img", url(s, str(room, "image")),
                    "collectTotalCount", e.getValue().size(), "total", total, "capsuleImgs", imgs, "status", 1));
        }
        return list;
    }

    /** Whether every kind of the series is collected. */
    private static boolean complete(Map<String, Object> series) {
        return ((List<?>) series.get("capsuleImgs")).size() >= (Integer) series.get("total");
    }

    /** Hundredths of a yuan as yuan text ("5", "2.5"). */
    private static String yuan(float cents) {
        return new BigDecimal(Math.round(cents)).movePointLeft(2).stripTrailingZeros().toPlainString();
    }

    private static String date(long seconds) {
        return Instant.ofEpochSecond(seconds).atZone(ZoneId.systemDefault()).format(COUPON_DATE);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
