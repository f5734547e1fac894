/*
 * Both values are attributes of a <reward> element; either may be absent and then stays null.
 */
package com.cysalio.bean.live;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * A prize won: its name and picture.
 */
@Root(name = "reward", strict = false)
public class Reward implements Serializable {
    @Attribute(required = false)
    public String productName;
    @Attribute(required = false)
    public String productImg;
}
