// Stand-in for the maker's upload library (com.talrera.lib.upload, not served): what kind of file an
// upload carries.
package com.talrera.lib.upload;

public class Type {

    final String suffix;

    /**
     * @param servlet the server's handler for this kind of file, e.g. "PhotoServlet" (the upload
     *                address given to createQiniuUpload already names the server, so this stand-in
     *                sends nothing for it)
     * @param suffix  the file extension given to the uploaded file's name, or "" to keep the name
     * @param space   the storage space on the server, e.g. "imeach" (not sent either)
     */
    public Type(String servlet, String suffix, String space) {
        this.suffix = suffix;
    }
}
