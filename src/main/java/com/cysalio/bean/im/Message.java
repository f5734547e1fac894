/*
 * Represents one chat or system message that Simple XML fills from XML attributes and elements,
 * and that Room stores as an entity keyed by id with a unique index on id. Every XML mapping sets
 * required = false, and strict = false lets unknown nodes through, so a parsed message may have
 * null fields. Room, however, needs a non-null id because it is the primary key.
 */
package com.cysalio.bean.im;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Message<br>
 * Description:信息的数据结构
 */

@Root(strict = false)
@Entity(indices = {@Index(value = "id", unique = true)})
public class Message implements Cloneable {
    // Serves as the primary key. It must be set before the message is inserted, even though the
    // XML attribute is optional.
    @PrimaryKey
    @Attribute(required = false)
    @NonNull
    public String id;
    @Attribute(required = false)
    public String from;
    @Attribute(required = false)
    public String to;
    /**
     * type 消息类型 1 普通文本消息 2房间在线用户消息 3房间抓娃娃用户变化消息 4房间通道变化消息
     * 5 全局充值送积分消息 6 房间娃娃上新 7平台在线人数消息 8平台喜报消息 9平台排行榜变化消息
     */
    @Attribute(required = false)
    public String type;
    @Element(required = false)
    public String body; // 普通消息
    @Element(required = false)
    public String subject;
    @Element(required = false)
    public String picture;
    @Attribute(required = false)
    public String lang;
    @Attribute(required = false)
    public String avatar;
    @Attribute(required = false)
    public String nick;
    // Kept only in memory: Room skips it because of Ignore, and it carries no XML annotation, so
    // parsing never fills it.
    @Ignore
    public boolean isGashaponDanmu;
    @Attribute(required = false)
    public String exceptUser; // 用户中排除某个用户
    @Attribute(required = false)
    public String systemMessageType;//系统消息类型
    @Attribute(required = false)
    public String roomid;
    @Element(required = false)
    public String url;
    @Element(required = false)
    public String button;
    @Attribute(required = false)
    public String sex;
    @Attribute(required = false)
    public String age;
    @Element(required = false)
    public String orderid; // 购买娃娃订单号(公屏消息跳转用)
    @Attribute(required = false)
    public String level;
    @Attribute(required = false)
    public long at;

    @Attribute(required = false)
    public String atNick;

    @Element(required = false)
    public String dollName;
    @Attribute(required = false)
    public String newstype;
    // These two flags have no XML annotation, so parsing never sets them, but Room still stores
    // them as columns.
    public boolean isClick;
    public boolean readm; // 是否已查看
    // Static fields, so Room does not store them. The ids 0 to 3 are plain ints kept next to the
    // string constants below.
    public static int Idnewdoll = 1;
    public static int Idactivity = 2;
    public static int Idorder = 3;
    public static int Idinform = 0;
    public static String Activity = "activity";
    public static String NewDoll = "newDoll";
    public static String Order = "logisticsOrder";
    public static String Inform = "notification";

    // Returns a shallow copy through Object.clone, which works because the class implements
    // Cloneable. The copy shares the same String references, and Strings cannot be changed.
    @Override
    public Message clone() throws CloneNotSupportedException {
        return (Message) super.clone();
    }
}
