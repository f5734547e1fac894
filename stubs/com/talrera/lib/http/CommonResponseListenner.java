// Stand-in for the maker's HTTP library (com.talrera.lib.http, not served): the result callback of
// TalreraHttp.get, called on the main thread.
package com.talrera.lib.http;

public interface CommonResponseListenner<T> {

    void onSucceed(TalreraResponse<T> response);

    /** responseCode is the HTTP status, or -1 when no response arrived. */
    void onFailed(Exception e, int responseCode);
}
