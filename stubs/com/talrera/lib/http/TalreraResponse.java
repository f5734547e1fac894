// Stand-in for the maker's HTTP library (com.talrera.lib.http, not served): the parsed body of a
// successful GET.
package com.talrera.lib.http;

public class TalreraResponse<T> {

    private final T result;

    TalreraResponse(T result) {
        this.result = result;
    }

    public T get() {
        return result;
    }
}
