/*
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku.danmaku.model.BaseDanmaku), which no registry
 * serves: one text item of a DanmakuView. Made by DanmakuContext's mDanmakuFactory, then filled in
 * and handed to DanmakuView.addDanmaku().
 */
package master.flame.danmaku.danmaku.model;

import android.graphics.Color;

public class BaseDanmaku {

    /** Scrolls across the view from its right edge to its left. */
    public static final int TYPE_SCROLL_RL = 1;

    private final int type;
    /** When it enters the screen, on the view's time line (see DanmakuView.getCurrentTime()), in ms. */
    private long time;

    public CharSequence text;
    /** In px; 0 or less draws at the view's default size. */
    public float textSize;
    public int textColor = Color.WHITE;
    /** 0 draws no shadow. */
    public int textShadowColor;
    /** Space around the text, in px. */
    public int padding;

    public BaseDanmaku(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
