// Stand-in for the Tencent X5 SSL error (com.tencent.smtt.export.external.interfaces.SslError): wraps the
// framework's android.net.http.SslError.
package com.tencent.smtt.export.external.interfaces;

public class SslError {
    private final android.net.http.SslError error;

    public SslError(android.net.http.SslError error) {
        this.error = error;
    }

    @Override
    public String toString() {
        return error.toString();
    }
}
