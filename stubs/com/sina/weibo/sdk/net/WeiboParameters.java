// Stand-in for the Sina Weibo SDK 4.x request parameters (com.sina.weibo.sdk.net.WeiboParameters).
package com.sina.weibo.sdk.net;

import java.util.LinkedHashMap;
import java.util.Map;

public class WeiboParameters {
    private final Map<String, String> params = new LinkedHashMap<>();

    public WeiboParameters(String appKey) {
        params.put("source", appKey);
    }

    public void put(String key, String value) {
        params.put(key, value);
    }

    String get(String key) {
        return params.get(key);
    }
}
