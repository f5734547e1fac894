/*
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku.danmaku.parser.DanmakuFactory), which no
 * registry serves: makes empty danmaku items of a type.
 */
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuFactory {

    /** Only BaseDanmaku.TYPE_SCROLL_RL is drawn; other types give null. */
    public BaseDanmaku createDanmaku(int type) {
        // The library also makes items of its other types, such as top, bottom and left-to-right.
        return type == BaseDanmaku.TYPE_SCROLL_RL ? new BaseDanmaku(type) : null;
    }
}
