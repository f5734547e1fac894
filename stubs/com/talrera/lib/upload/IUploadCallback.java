// Stand-in for the maker's upload library (com.talrera.lib.upload, not served): the result of one
// upload, called on the main thread.
package com.talrera.lib.upload;

public interface IUploadCallback {

    /** errorCode is the HTTP status, or -1 when no answer arrived or the file could not be read. */
    void onUploadFail(int errorCode);

    /** key is the key the server stored the file under. */
    void onComplete(String key);
}
