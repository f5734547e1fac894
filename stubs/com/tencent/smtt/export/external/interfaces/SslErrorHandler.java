// Stand-in for the Tencent X5 SSL error answer (com.tencent.smtt.export.external.interfaces.SslErrorHandler): hands
// proceed/cancel on to the framework's android.webkit.SslErrorHandler.
package com.tencent.smtt.export.external.interfaces;

public class SslErrorHandler {
    private final android.webkit.SslErrorHandler handler;

    public SslErrorHandler(android.webkit.SslErrorHandler handler) {
        this.handler = handler;
    }

    public void proceed() {
        handler.proceed();
    }

    public void cancel() {
        handler.cancel();
    }
}
