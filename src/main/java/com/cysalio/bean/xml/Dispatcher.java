/*
 * Simple XML model of the root dispatcher element. It holds optional child elements for version
 * information and for several server entries, plus a maintain flag. Because strict is false,
 * unknown children are skipped. A missing element leaves its field null, or false in the case of
 * maintain.
 */
package com.cysalio.bean.xml;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * ProxyDispatcher<br>
 * Description: 启动的数据结构
 */
@Root(name = "dispatcher", strict = false)
public class Dispatcher implements Serializable {
    @Element(required = false)
    public Version version;

    @Element(required = false)
    public Imserver imserver;// im server

    @Element(required = false)
    public Giftserver giftserver; // 礼物服务器

    @Element(required = false)
    public Mediaserver mediaserver;

    @Element(required = false)
    public DownloadurlEx downloadurlEx;

    @Element(required = false)
    public UploadurlEx uploadurlEx;

    /**
     * Read from an element named business, since Simple uses the field name when no name is given.
     */
    @Element(required = false)
    public DollRoom business; // 娃娃机逻辑服

    @Element(required = false)
    public Charge charge;

    /**
     * Read from an element named economy, which is the field name, not the Dollcharge type name.
     */
    @Element(required = false)
    public Dollcharge economy; // 计费、统计
    @Element(required = false)
    public Pocserver pocserver;
    @Element(required = false)
    public WebH5 webh5;
    /** The servers are being maintained (MyContext.maintain). */
    @Element(required = false)
    public boolean maintain;
}
