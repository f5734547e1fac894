/*
 * Carries the id, type, from and to attributes of an XMPP ping, and its toString writes them out
 * as an iq stanza that wraps a ping element in the urn:xmpp:ping namespace.
 */
package com.cysalio.bean.im;

import org.simpleframework.xml.Attribute;

/**
 * @Description: ping
 */
public class PingBean {
    @Attribute(required = false)
    public String id;
    @Attribute(required = false)
    public String type;
    @Attribute(required = false)
    public String from;
    @Attribute(required = false)
    public String to;

    /**
     * Joins the field values directly into the text, so a null field appears as the word null.
     */
    @Override
    public String toString() {
        return "<iq id=\"" + id + "\" type=\"" + type + "\" from=\"" + from +
                "\" to=\"" + to + "\"><ping xmlns=\"urn:xmpp:ping\"/></iq>";
    }
}
