/*
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku.controller.DrawHandler), which no registry
 * serves. Only its Callback is used: how a DanmakuView reports its life cycle to the screen.
 */
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

public final class DrawHandler {

    private DrawHandler() {
    }

    public interface Callback {

        /** prepare() is done: the view may be started. */
        void prepared();

        /** Sent on each drawing step while the view runs. */
        void updateTimer(DanmakuTimer timer);

        /** The item just came onto the screen. */
        void danmakuShown(BaseDanmaku danmaku);

        /** Every item shown has left the screen and none is waiting. */
        void drawingFinished();
    }
}
