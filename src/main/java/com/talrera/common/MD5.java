/*
 * A one-call wrapper: hexdigest passes text to Md5.encode and returns that string unchanged,
 * adding no caching or checks.
 */
package com.talrera.common;

import com.talrera.lib.utils.Md5;

/**
 * MD5 digests for the share classes, which name cached image files by the digest of their URL.
 */
public class MD5 {

    /** The MD5 of the UTF-8 bytes of text, as 32 lowercase hex digits. */
    public static String hexdigest(String text) {
        return Md5.encode(text);
    }
}
