// Stand-in for the maker's HTTP library (com.talrera.lib.http, not served): a download listener
// whose start, progress and cancel callbacks do nothing, so callers override only what they use.
package com.talrera.lib.http;

public abstract class CommonDownloadListener implements TalreraDownloadListener {

    @Override
    public void onStart(boolean isResume, long rangeStart, TalreraHeaders headers, long totalSize) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onProgress(int progress, long networkSpeed) {
    }
}
