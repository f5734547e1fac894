/*
 * Part of the stand-in for the game's servers (see StubServer): the start-up and sign-in endpoints
 * (dispatcher, device activation, start-up covers, pop-ups, SMS code and login, WeChat's two
 * sign-in calls, the log report).
 */
package stubserver;

import com.google.gson.JsonObject;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.map;
import static stubserver.StubServer.md5;
import static stubserver.StubServer.ok;

final class StartRoutes {
    private StartRoutes() {
    }

    static void add(StubServer s) {
        // Every server the app asks for is this one.
        s.on("distributor/api/query", r -> ok(map(
                "business", map("url", s.base()),
                "economy", map("url", s.base()),
                "log", map("url", s.base()),
                "activate", map("url", s.base()),
                "uploadurlEx", map("url", s.base() + "upload"),
                "downloadurlEx", map("url", s.fileUrl("")),
                "imserver", map("host", "127.0.0.1", "port", s.im.port()),
                "version", version(s),
                "maintain", s.data.get("maintain"))));

        // sign = md5(md5(imei + salt) + key), as the app computes it.
        s.on("client/activateuser/index", r -> {
            String imei = r.q("imei");
            if (imei.isEmpty() || !md5(md5(imei + s.signSalt) + r.q("key")).equalsIgnoreCase(r.q("sign"))) {
                return map("code", 0, "msg", "sign error");
            }
            s.activated.add(imei);
            return map("code", 1, "msg", "success");
        });

        s.on("business/activity/startUpCover", r -> ok(s.data.get("covers")));
        // The new-person package is offered until the user has received it.
        s.on("business/activity/popupList", r -> {
            User u = r.userOrNull();
            if (u == null || !u.welfareReceived) return ok(s.data.get("popups"));
            JsonObject popups = s.data.getAsJsonObject("popups").deepCopy();
            popups.remove("welfarePackage");
            return ok(popups);
        });

        // Sends no SMS: the code goes to this server's log.
        s.on("business/sys/sendSmS", r -> {
            String phone = r.q("phone");
            if (!phone.matches("\\d{11}")) return fail(400, "手机号格式不正确");
            String code = String.format("%06d", s.random.nextInt(1000000));
            s.smsCodes.put(phone, code);
            StubServer.log("SMS code for " + phone + " (" + r.q("type") + "): " + code);
            return ok(null);
        });

        s.on("business/user/login", r -> login(s, r));

        // WeChat's sign-in: the auth code names the WeChat user.
        s.on("sns/oauth2/access_token", r -> {
            // Any non-empty code is taken here, as often as it comes, and appid, secret and
            // grant_type are never read, unlike WeChat, which requires those parameters and lets
            // each code be used only once.
            String code = r.q("code");
            if (code.isEmpty()) return map("errcode", 40029, "errmsg", "invalid code");
            String token = s.randomHex();
            // The token stays valid for this server's whole run, though the answer says 7200
            // seconds, unlike WeChat, whose access tokens expire after that time.
            s.wechatTokens.put(token, code);
            return map("access_token", token, "expires_in", 7200, "refresh_token", s.randomHex(),
                    "openid", "openid_" + code, "scope", "snsapi_userinfo", "unionid", "unionid_" + code);
        });
        s.on("sns/userinfo", r -> {
            String code = s.wechatTokens.get(r.q("access_token"));
            if (code == null || !r.q("openid").equals("openid_" + code)) {
                return map("errcode", 40001, "errmsg", "invalid credential");
            }
            return map("openid", "openid_" + code, "unionid", "unionid_" + code, "nickname", "微信用户" + code,
                    "sex", 0, "province", "", "city", "", "country", "CN", "headimgurl", "");
        });

        // The report of an uploaded log file.
        s.on("log/index", r -> {
            String key = r.q("fileid");
            if (!s.files.containsKey(key)) return fail(404, "no file " + key);
            StubServer.log("log " + key + " of user " + r.q("user_id") + " (" + r.q("app") + ", " + r.q("os") + ")");
            return ok(null);
        });
    }

    /**
     * One path for every login: a third-party sign-in (thirdType + thirdToken), the lasting token of
     * an earlier login, or a phone with the SMS code sent to it (a wrong code answers 5002).
     */
    private static Object login(StubServer s, StubServer.Req r) {
        User u;
        if (!r.q("thirdToken").isEmpty()) {
            String third = r.q("thirdType") + ":" + r.q("thirdToken");
            u = s.userWhere(x -> third.equals(x.third));
            if (u == null) {
                u = s.newUser();
                u.third = third;
                u.avatar = r.q("avatar");
            }
        } else if (!r.q("token").isEmpty()) {
            String token = r.q("token");
            u = s.userWhere(x -> token.equals(x.token));
            if (u == null) return fail(307, "token is invalid");
        } else {
            String phone = r.q("phone");
            String code = s.smsCodes.get(phone);
            if (code == null || !code.equals(r.q("verifyCode"))) return fail(5002, "验证码错误");
            s.smsCodes.remove(phone);
            u = s.userWhere(x -> phone.equals(x.phone));
            if (u == null) {
                u = s.newUser();
                u.phone = phone;
            }
        }
        // A login that carries a nick gives it to a user who has none.
        if (u.nick.isEmpty()) u.nick = r.q("nickName");
        s.newSession(u, r.q("imei"));
        return map("code", 200, "msg", "登录成功", "data", u.account());
    }

    /** The data file's version, its download address made a URL of this server. */
    private static JsonObject version(StubServer s) {
        JsonObject v = s.data.getAsJsonObject("version").deepCopy();
        String addr = StubServer.str(v, "downloadAddr");
        if (addr != null && !addr.startsWith("http")) v.addProperty("downloadAddr", s.fileUrl(addr));
        return v;
    }
}
