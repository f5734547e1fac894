/*
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku.danmaku.model.DanmakuTimer), which no registry
 * serves: the time of a DanmakuView's time line, in ms since start(), pauses left out.
 */
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {
    public long currMillisecond;
}
