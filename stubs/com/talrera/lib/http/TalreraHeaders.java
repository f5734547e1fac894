// Stand-in for the maker's HTTP library (com.talrera.lib.http, not served): the response headers
// handed to TalreraDownloadListener.onStart.
package com.talrera.lib.http;

import okhttp3.Headers;

public class TalreraHeaders {

    private final Headers headers;

    TalreraHeaders(Headers headers) {
        this.headers = headers;
    }
}
