/*
 * Parsed with Simple XML: strict=false lets unknown elements and attributes through, and
 * required=false lets any field be missing, leaving it null.
 */
package com.cysalio.bean.live;

import java.io.Serializable;
import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * A game result pushed over IM: who won (hit), the prizes (rewards) and the order paid.
 */
@Root(strict = false)
public class GashaponResultIq implements Serializable {
    @Element(required = false)
    public Hit hit;

    /**
     * Not inline, so the <reward> entries sit inside a wrapping <rewards> element.
     */
    @ElementList(required = false)
    public ArrayList<Reward> rewards;

    /**
     * The text of an <orderNum> child element, not an attribute.
     */
    @Element(required = false)
    public String orderNum;

    /**
     * Its data comes from attributes of <hit>: <hit roomid="1" catchCount="3"/> gives roomid "1"
     * and catchCount "3", with the rest null.
     */
    @Root(strict = false)
    public static class Hit implements Serializable {
        @Attribute(required = false)
        public String roomid;
        @Attribute(required = false)
        public String userid;
        @Attribute(required = false)
        public String nick;
        @Attribute(required = false)
        public String avatar;
        @Attribute(required = false)
        public String catchCount;
    }
}
