// Stand-in for the maker's HTTP library (com.talrera.lib.http, not served): the address and query
// parameters of one GET.
package com.talrera.lib.http;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;

public class TalreraRequestParams {

    private final String url;
    private final List<String[]> params = new ArrayList<String[]>();

    public TalreraRequestParams(String url) {
        this.url = url;
    }

    public void add(String key, String value) {
        params.add(new String[]{key, value});
    }

    /** The address with the parameters as its query; null when the address is not an http(s) URL. */
    HttpUrl toHttpUrl() {
        HttpUrl base = url == null ? null : HttpUrl.parse(url);
        if (base == null) {
            return null;
        }
        HttpUrl.Builder builder = base.newBuilder();
        for (String[] param : params) {
            builder.addQueryParameter(param[0], param[1]);
        }
        return builder.build();
    }
}
