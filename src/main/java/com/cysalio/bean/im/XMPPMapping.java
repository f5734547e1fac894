/*
 * Maps a list of mapping elements read inline, with no wrapping list element. Each element has
 * optional clazz, xmln and full attributes.
 */
package com.cysalio.bean.im;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

/**
 * Client<br>
 * Description:OpenFire mapping 获取 包体
 */
public class XMPPMapping {

    @ElementList(inline = true)
    public List<Mapping> mapping;

    public static class Mapping implements Serializable {

        @Attribute(required = false)
        public String clazz;

        @Attribute(required = false)
        public String xmln;

        /**
         * Keeps the string false when the attribute is missing, because the field is optional and
         * starts with that value.
         */
        @Attribute(required = false)
        public String full = "false";

    }

}
