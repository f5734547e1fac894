/*
 * Carries the upload address; App.setServers copies url into App.qiNiuUploadUrl whenever this
 * entry is present, even if url is null.
 */
package com.cysalio.bean.xml;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;

/**
 * Dispatcher entry: where files are uploaded to.
 */
public class UploadurlEx implements Serializable {
    @Attribute(required = false)
    public String url;
}
