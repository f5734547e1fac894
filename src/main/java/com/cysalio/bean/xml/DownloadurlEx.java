/*
 * url is an XML attribute; when it is absent the field stays null.
 */
package com.cysalio.bean.xml;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;

/**
 * Dispatcher entry: where files (pictures, videos) are downloaded from.
 */
public class DownloadurlEx implements Serializable {
    @Attribute(required = false)
    public String url;
}
