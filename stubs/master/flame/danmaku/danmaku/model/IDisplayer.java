/*
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku.danmaku.model.IDisplayer), which no registry
 * serves: the screen a DanmakuView draws on, as its parser sees it after prepare().
 */
package master.flame.danmaku.danmaku.model;

public interface IDisplayer {

    /** The screen's density (px per dp). */
    float getDensity();
}
