/*
 * A mutable holder with no checks. A new instance has no platform, code 0 (which is neither
 * outcome) and no user until the setters run.
 */
package com.talrera.common.register;

import com.talrera.common.register.bean.ThirdPartyUser;
import com.talrera.common.share.core.ShareManager;

/**
 * The outcome of a third-party sign-in, posted on EventBus: code 1 with the user when it succeeded,
 * code 2 otherwise.
 */
public class ThirdPartyRespond {

    /**
     * This reuses ShareManager's platform enum, so a sign-in platform is one of qq, qzone,
     * sinaweibo or wechat.
     */
    private ShareManager.SharePlatform platform;
    private int code;
    private ThirdPartyUser user;

    public ShareManager.SharePlatform getPlatform() {
        return platform;
    }

    public void setPlatform(ShareManager.SharePlatform platform) {
        this.platform = platform;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ThirdPartyUser getUser() {
        return user;
    }

    public void setUser(ThirdPartyUser user) {
        this.user = user;
    }

    @Override
    public String toString() {
        // Prints the user through ThirdPartyUser.toString, which leaves out the access token.
        return "ThirdPartyRespond{platform=" + platform + ", code=" + code + ", user=" + user + "}";
    }
}
