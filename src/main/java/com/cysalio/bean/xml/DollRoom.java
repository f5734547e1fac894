/*
 * url is an XML attribute; when it is absent the field stays null.
 */
package com.cysalio.bean.xml;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;

/**
 * Dispatcher entry: the business (game logic) server.
 */
public class DollRoom implements Serializable {
    @Attribute(required = false)
    public String url;
}
