/*
 * Maps one optional url attribute; when it is absent url stays null, which is not a parse error.
 */
package com.cysalio.bean.xml;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;

/**
 * Dispatcher entry: media server.
 */
public class Mediaserver implements Serializable {
    @Attribute(required = false)
    public String url;
}
