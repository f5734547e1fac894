// Stand-in for the maker's HTTP library (com.talrera.lib.http, not served): the callbacks of
// TalreraHttp.download, called on the main thread.
package com.talrera.lib.http;

public interface TalreraDownloadListener {

    /**
     * @param isResume   true when the download goes on from a partial file
     * @param rangeStart the number of bytes already on disk
     * @param totalSize  the full length of the file, or -1 when the server does not say
     */
    void onStart(boolean isResume, long rangeStart, TalreraHeaders headers, long totalSize);

    void onFinish(String path);

    void onDownloadError(Exception e);

    void onCancel();

    /** progress in percent (0 to 100), networkSpeed in bytes per second. */
    void onProgress(int progress, long networkSpeed);
}
