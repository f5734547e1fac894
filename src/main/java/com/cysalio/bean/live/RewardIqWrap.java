/*
 * inline=true puts the <reward> elements directly under the root, with no wrapping element.
 */
package com.cysalio.bean.live;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * A list of prizes as an IM payload.
 */
@Root(strict = false)
public class RewardIqWrap {
    @ElementList(inline = true, required = false)
    public ArrayList<Reward> reward;
}
