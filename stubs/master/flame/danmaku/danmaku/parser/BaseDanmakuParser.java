/*
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku.danmaku.parser.BaseDanmakuParser), which no
 * registry serves. Here it loads no items from a source (the screen adds them live); it carries the
 * displayer that DanmakuView.prepare() gives it, null before that.
 */
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.IDisplayer;

public class BaseDanmakuParser {

    private IDisplayer mDisplayer;

    public BaseDanmakuParser setDisplayer(IDisplayer displayer) {
        mDisplayer = displayer;
        return this;
    }

    public IDisplayer getDisplayer() {
        return mDisplayer;
    }
}
