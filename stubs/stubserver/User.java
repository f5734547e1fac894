/*
 * Part of the stand-in for the game's servers (see StubServer): what the server keeps for one user.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class User {
    public final String id;
    /** Lasting login token (a later login may name it instead of an SMS code). */
    public final String token;
    /** The current session; a new login replaces it. */
    public String sid;
    public String nick = "";
    public String phone = "";
    public String avatar = "";
    /** "thirdType:thirdToken" of a third-party sign-in. */
    public String third;
    /** Device id of the last login. */
    public String device;
    public long loginTime;
    /** Room the user is in (set by the room endpoints); its group chat reaches the user. */
    public String room;
    /** System messages pushed over IM and not yet acknowledged by the client's receipt, by id. */
    public final Map<String, String> pending = new LinkedHashMap<>();
    /** Ids of the rooms the user likes; a room's like count is the data file's likes plus its likers. */
    public final Set<String> likes = new LinkedHashSet<>();
    /** The capsules won (egg storage), in the order won; see Capsule and addCapsule. */
    public final List<Capsule> capsules = new ArrayList<>();
    private int capsuleSerial;
    /** When the account was made (ms). */
    public final long created = System.currentTimeMillis();
    /** Orders of room plays and of postage, by order number (see RoomRoutes.Order). */
    public final Map<String, RoomRoutes.Order> orders = new LinkedHashMap<>();
    /** Paid plays and their prizes, in the order played (see RoomRoutes.Game). */
    public final List<RoomRoutes.Game> games = new ArrayList<>();
    /** Days signed in on (yyyyMMdd), in order. */
    public final List<String> signDays = new ArrayList<>();
    /** The coupons given to the user; see Coupon and addCoupon. */
    public final List<Coupon> coupons = new ArrayList<>();
    /** Products made by composing, in the order made; see Composed. */
    public final List<Composed> composed = new ArrayList<>();
    /** Delivery addresses, in the order added (see MeRoutes.Address). */
    public final List<MeRoutes.Address> addresses = new ArrayList<>();
    /** Whether the new-person welfare package has been received. */
    public boolean welfareReceived;
    /** Id of the user whose invite brought this one (null: none); the inviter's friends list shows it. */
    public String invitedBy;
    /** Shipments of the user's capsules, by order number, in the order made (see OrderRoutes.Delivery). */
    public final Map<String, OrderRoutes.Delivery> deliveries = new LinkedHashMap<>();

    User(String id, String token) {
        this.id = id;
        this.token = token;
    }

    /**
     * One capsule won, as egg storage lists it (EggThroughInfo.EggThroughItemInfo). Times are in
     * seconds. status: 0 stored (past expireTime it counts as expired), 1 waiting to be shipped (an
     * order names it), 2 shipped, 3 received, 6 voided, 7 used up by composing.
     */
    public static class Capsule {
        public final String catchId;
        public final String productId;
        public final String name;
        /** Image URL. */
        public final String img;
        public final String roomId;
        /** 1: the product carries the "original" mark. */
        public final int original;
        /** The room's presale date (0: none); a presale capsule is not shipped before it. */
        public final long presaleTime;
        public final long catchTime;
        public final long expireTime;
        public int status;
        /** 1: locked (kept for composing); a locked capsule is not picked for shipping. */
        public int isLock;

        Capsule(String catchId, String productId, String name, String img, String roomId, int original,
                long presaleTime, long catchTime, long expireTime) {
            this.catchId = catchId;
            this.productId = productId;
            this.name = name;
            this.img = img;
            this.roomId = roomId;
            this.original = original;
            this.presaleTime = presaleTime;
            this.catchTime = catchTime;
            this.expireTime = expireTime;
        }
    }

    /**
     * Keeps a product won in a room (a room of the data file's "rooms" and one of its "products") in
     * egg storage: a new stored capsule that expires capsuleKeepDays after now, or after the room's
     * presale date.
     */
    public Capsule addCapsule(StubServer s, JsonObject room, JsonObject product) {
        long now = System.currentTimeMillis() / 1000;
        long presale = HomeRoutes.presaleTime(room);
        long keep = s.data.get("capsuleKeepDays").getAsLong() * 24 * 3600;
        Capsule c = new Capsule(id + "-" + (++capsuleSerial), StubServer.str(product, "id"),
                StubServer.str(product, "name"), HomeRoutes.url(s, StubServer.str(product, "image")),
                StubServer.str(room, "id"), product.has("original") ? product.get("original").getAsInt() : 0,
                presale, now, Math.max(now, presale) + keep);
        capsules.add(c);
        return c;
    }

    /** The user's capsule with the id, or null. */
    public Capsule capsule(String catchId) {
        for (Capsule c : capsules) {
            if (c.catchId.equals(catchId)) return c;
        }
        return null;
    }

    /**
     * A coupon: pays extra off a payment of at least condition (both in hundredths of a yuan) until
     * expireTime (seconds). status: 1 unused, 0 used (at useTime, seconds).
     */
    public static class Coupon {
        public final String couponId;
        public final float condition;
        public final float extra;
        public final long startTime;
        public final long expireTime;
        public int status = 1;
        public long useTime;

        Coupon(String couponId, float condition, float extra, long startTime, long expireTime) {
            this.couponId = couponId;
            this.condition = condition;
            this.extra = extra;
            this.startTime = startTime;
            this.expireTime = expireTime;
        }

        /** Unused and not expired at now (seconds). */
        public boolean usable(long now) {
            return status == 1 && expireTime > now;
        }
    }

    /** Gives the user a coupon valid for days from now. */
    public Coupon addCoupon(float condition, float extra, int days) {
        long now = System.currentTimeMillis() / 1000;
        Coupon c = new Coupon(id + "-c" + (coupons.size() + 1), condition, extra, now, now + days * 24L * 3600);
        coupons.add(c);
        return c;
    }

    /** The user's coupon with the id, or null. */
    public Coupon coupon(String couponId) {
        for (Coupon c : coupons) {
            if (c.couponId.equals(couponId)) return c;
        }
        return null;
    }

    /** A product made by composing capsules (createTime in seconds), as the compose records list it. */
    public static class Composed {
        public final String cpId;
        public final String cpName;
        /** Image URL. */
        public final String cpIcon;
        public final long createTime;

        Composed(String cpId, String cpName, String cpIcon, long createTime) {
            this.cpId = cpId;
            this.cpName = cpName;
            this.cpIcon = cpIcon;
            this.createTime = createTime;
        }
    }

    /** The account's data as the app reads it (Account.data). */
    Map<String, Object> account() {
        return StubServer.map("user_id", id, "sid", sid, "token", token, "nick", nick, "phone", phone,
                "avatar", avatar, "isvip", 0, "now_time", loginTime);
    }
}
