/*
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku.danmaku.model.android.DanmakuContext), which
 * no registry serves: the settings of a DanmakuView, here only the factory its items are made with.
 */
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.parser.DanmakuFactory;

public class DanmakuContext {

    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory();

    public static DanmakuContext create() {
        return new DanmakuContext();
    }
}
