/*
 * Carries the IM server's host and port as optional attributes; App.setServers applies them only
 * when host is non-empty.
 */
package com.cysalio.bean.xml;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;

/**
 * Dispatcher entry: the IM server's address.
 */
public class Imserver implements Serializable {
    @Attribute(required = false)
    public String host;
    @Attribute(required = false)
    public int port;
}
