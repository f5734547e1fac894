/*
 * Part of the stand-in for the game's servers (see StubServer): the home, toy-list, category,
 * search and egg-storage endpoints (toy types, toy lists by type, newest, home rows, hot list,
 * banners, action icons, search words and rooms, egg-storage counts and lists, lock/unlock),
 * answered from the data file's catalogue and the user's likes and capsules.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.map;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.str;

final class HomeRoutes {
    /** Rooms a page of a toy list holds (the app loads 20 a page). */
    static final int PAGE = 20;
    /** Rooms the hot list holds. */
    static final int HOT = 10;

    private HomeRoutes() {
    }

    static void add(StubServer s) {
        s.on("business/capsule/capsuleType", r -> ok(map("dollTypes", s.data.get("toyTypes"))));

        // A type's rooms, 20 a page.
        s.on("business/capsule/capsuleList", r -> {
            String type = r.q("capsuleType");
            return toyList(s, r.userOrNull(), page(rooms(s, x -> type.equals(str(x, "type"))), num(r.q("pageNo"), 1), PAGE));
        });

        // All rooms, the latest put on sale first, 20 a page.
        s.on("business/capsule/newestList", r -> toyList(s, r.userOrNull(), page(newest(s), num(r.q("pageNo"), 1), PAGE)));

        // "Today's new": the rooms of the latest sale date.
        s.on("business/capsule/homeNewest", r -> {
            List<JsonObject> newest = newest(s);
            String latest = newest.isEmpty() ? "" : str(newest.get(0), "online");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject room : newest) {
                if (latest.equals(str(room, "online"))) list.add(room);
            }
            return toyList(s, r.userOrNull(), list);
        });

        // One row a type that has rooms (the home tab's own type has none).
        s.on("business/capsule/dlmCapsuleList", r -> {
            User u = r.userOrNull();
            List<Object> rows = new ArrayList<>();
            for (JsonElement e : s.data.getAsJsonArray("toyTypes")) {
                String type = str(e.getAsJsonObject(), "capsuleType");
                List<JsonObject> rooms = rooms(s, x -> type.equals(str(x, "type")));
                if (rooms.isEmpty()) continue;
                rows.add(map("typeId", type, "typeName", str(e.getAsJsonObject(), "typeName"), "roomVos", toys(s, u, rooms)));
            }
            return ok(map("list", rows));
        });

        // The most liked rooms.
        s.on("business/capsule/hotList", r -> {
            List<JsonObject> rooms = rooms(s, x -> true);
            rooms.sort(Comparator.comparingInt((JsonObject x) -> likeNumber(s, x)).reversed());
            return toyList(s, r.userOrNull(), page(rooms, 1, HOT));
        });

        // The banners of a page (home, personal, combined) by place: position1, position2.
        s.on("business/activity/userBanners", r -> {
            JsonObject page = s.data.getAsJsonObject("banners").getAsJsonObject(r.q("position"));
            return ok(map("position1", banners(s, page, 1), "position2", banners(s, page, 2)));
        });

        s.on("business/activity/getActIconList", r -> {
            List<Object> icons = new ArrayList<>();
            for (JsonElement e : s.data.getAsJsonArray("actionIcons")) {
                JsonObject icon = e.getAsJsonObject();
                icons.add(map("typeName", str(icon, "typeName"), "typeIcon", url(s, str(icon, "typeIcon")),
                        "link", link(s, str(icon, "link"))));
            }
            return ok(map("activityIcons", icons));
        });

        s.on("business/search/hotWords", r -> ok(map("hotWords", s.data.get("searchHotWords"))));

        // The names of the series (rooms) that hold the word.
        s.on("business/search/querySeries", r -> {
            String word = r.q("name").trim().toLowerCase(Locale.ROOT);
            List<String> names = new ArrayList<>();
            for (JsonObject room : rooms(s, x -> str(x, "name").toLowerCase(Locale.ROOT).contains(word))) {
                names.add(str(room, "name"));
            }
            return ok(map("nameList", names));
        });

        // The rooms whose name or one of whose products' names holds the word.
        s.on("business/search/searchRoomInfo", r -> {
            String word = r.q("searchName").trim().toLowerCase(Locale.ROOT);
            List<JsonObject> rooms = rooms(s, x -> {
                if (str(x, "name").toLowerCase(Locale.ROOT).contains(word)) return true;
                for (JsonElement p : x.getAsJsonArray("products")) {
                    if (str(p.getAsJsonObject(), "name").toLowerCase(Locale.ROOT).contains(word)) return true;
                }
                return false;
            });
            return ok(map("rooms", toys(s, r.userOrNull(), rooms)));
        });

        // Egg storage: the capsules of each tab (stored, waiting, shipped, done).
        s.on("business/record/dlmCapsuleCount", r -> {
            int[] counts = new int[4];
            long now = now();
            for (User.Capsule c : r.user().capsules) {
                int tab = tab(c, now);
                counts[tab < 0 ? 3 : tab - 1]++;
            }
            return ok(map("count1", String.valueOf(counts[0]), "count2", String.valueOf(counts[1]),
                    "count3", String.valueOf(counts[2]), "count4", String.valueOf(counts[3])));
        });

        // One tab's capsules (type 1, 2, 3, or -1 for done), the latest won first.
        s.on("business/record/dlmCapsuleGroove", r -> {
            int type = num(r.q("type"), 1);
            long now = now();
            List<User.Capsule> list = new ArrayList<>(r.user().capsules);
            list.removeIf(c -> tab(c, now) != type);
            Collections.reverse(list);
            List<Object> items = new ArrayList<>();
            for (User.Capsule c : page(list, num(r.q("pageNo"), 1), num(r.q("pageSize"), PAGE))) {
                boolean expired = c.status == 0 && c.expireTime <= now;
                items.add(map("productId", c.productId, "catchId", c.catchId, "capsuleName", c.name, "img", c.img,
                        "status", expired ? 8 : c.status, "isLock", c.isLock, "isPreSale", c.presaleTime > now ? 1 : 0,
                        "expireTime", c.expireTime, "original", c.original));
            }
            return ok(map("capsules", items));
        });

        // Locks (isLock 1) or unlocks (0) a capsule of the user's.
        s.on("business/product/lockProduct", r -> {
            User.Capsule c = r.user().capsule(r.q("catchId"));
            if (c == null) return fail(404, "没有这个扭蛋");
            c.isLock = "1".equals(r.q("isLock")) ? 1 : 0;
            return ok(map());
        });
    }

    /** The egg-storage tab a capsule is on: 1 stored, 2 waiting to be shipped, 3 shipped, -1 done or expired. */
    private static int tab(User.Capsule c, long now) {
        switch (c.status) {
            case 0:
                return c.expireTime > now ? 1 : -1;
            case 1:
                return 2;
            case 2:
                return 3;
            default:
                return -1;
        }
    }

    // ---- catalogue ----

    /** The data file's rooms that pass the test, in its order. */
    static List<JsonObject> rooms(StubServer s, Predicate<JsonObject> test) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.data.getAsJsonArray("rooms")) {
            if (test.test(e.getAsJsonObject())) list.add(e.getAsJsonObject());
        }
        return list;
    }

    /** The room with the id, or null. */
    static JsonObject room(StubServer s, String id) {
        List<JsonObject> list = rooms(s, x -> id.equals(str(x, "id")));
        return list.isEmpty() ? null : list.get(0);
    }

    private static List<JsonObject> newest(StubServer s) {
        List<JsonObject> list = rooms(s, x -> true);
        list.sort(Comparator.comparing((JsonObject x) -> str(x, "online")).reversed());
        return list;
    }

    /** The data file's likes of the room plus the users who like it. */
    static int likeNumber(StubServer s, JsonObject room) {
        int n = room.has("likes") ? room.get("likes").getAsInt() : 0;
        for (User u : s.users.values()) {
            if (u.likes.contains(str(room, "id"))) n++;
        }
        return n;
    }

    /** The room's presale date in seconds, 0 when it has none. */
    static long presaleTime(JsonObject room) {
        String date = str(room, "presale");
        return date == null ? 0 : LocalDate.parse(date).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
    }

    /** The room as a toy cell shows it (CapsuleToy), with the user's like (none without a user). */
    static Map<String, Object> toy(StubServer s, User u, JsonObject room) {
        float discount = room.has("oneDiscount") ? room.get("oneDiscount").getAsFloat() : 0;
        long presale = presaleTime(room);
        return map("roomId", str(room, "id"), "img", url(s, str(room, "image")), "name", str(room, "name"),
                "onePrice", room.get("onePrice").getAsFloat(), "discount", discount, "isDiscount", discount > 0 ? 1 : 0,
                "likeNumber", likeNumber(s, room), "isLike", u != null && u.likes.contains(str(room, "id")) ? 1 : 0,
                "isPreSale", presale > now() ? 1 : 0, "presaleTime", presale);
    }

    private static List<Object> toys(StubServer s, User u, List<JsonObject> rooms) {
        List<Object> list = new ArrayList<>();
        for (JsonObject room : rooms) list.add(toy(s, u, room));
        return list;
    }

    /** {list: toys} (ToyListWrap). */
    private static Map<String, Object> toyList(StubServer s, User u, List<JsonObject> rooms) {
        return ok(map("list", toys(s, u, rooms)));
    }

    private static List<Object> banners(StubServer s, JsonObject page, int position) {
        List<Object> list = new ArrayList<>();
        if (page == null || !page.has("position" + position)) return list;
        for (JsonElement e : page.getAsJsonArray("position" + position)) {
            JsonObject b = e.getAsJsonObject();
            list.add(map("fileid", url(s, str(b, "image")), "link", link(s, str(b, "link")),
                    "positionId", String.valueOf(position)));
        }
        return list;
    }

    /** A picture of the data file's files/ folder as a URL of this server (URLs stay as they are). */
    static String url(StubServer s, String name) {
        return name == null || name.isEmpty() || name.startsWith("http") ? name : s.fileUrl(name);
    }

    /** A link: an app:// or web link as it is, a page of the files/ folder as its URL. */
    private static String link(StubServer s, String link) {
        return link == null || link.isEmpty() || link.contains("://") ? link : s.fileUrl(link);
    }

    // ---- helpers ----

    /** Page pageNo (from 1) of size items. */
    static <T> List<T> page(List<T> list, int pageNo, int size) {
        int from = Math.max(0, (pageNo - 1) * size);
        return from >= list.size() ? new ArrayList<>() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    static int num(String v, int otherwise) {
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
