/*
 * Static helpers that create the danmaku context and parser and turn one room Message into a
 * right-to-left scrolling item. The text, colour and size come from the message. The item is then
 * timed ENTER_DELAY after the view's current time.
 */
package com.cysalio.module.gashapon;

import android.graphics.Color;
import android.text.TextUtils;

import com.cysalio.bean.im.Message;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Builds the room's danmaku: chat lines scroll from right to left as "nick：text"; prize
 * announcements (isGashaponDanmu) show their text alone in the prize colour, and the user's own
 * lines (sender "live@mk" after the room's rewrite) in the accent colour.
 */
class GashaponDanmaku {
    private static final float TEXT_SIZE = 16f;
    private static final int PRIZE_COLOR = 0xFFFFE700;
    private static final int OWN_COLOR = 0xFFFF4F5F;
    /** Each item enters a little after it is added, so items added together do not overlap. */
    private static final long ENTER_DELAY = 1200;

    static DanmakuContext createDanmakuContext() {
        return DanmakuContext.create();
    }

    static BaseDanmakuParser createDanmakuParser() {
        return new BaseDanmakuParser();
    }

    /**
     * @param currentTime the view's current time, in ms
     * @param density     px per dp the text is sized by
     */
    static BaseDanmaku createGashaponDanmaku(DanmakuContext context, long currentTime, float density, Message msg) {
        BaseDanmaku danmaku = context.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        // A null body becomes empty, so a message with neither body nor nick makes an empty item.
        String body = msg.body == null ? "" : msg.body;
        // A chat line with no nick shows only its text, without the separator.
        if (msg.isGashaponDanmu || TextUtils.isEmpty(msg.nick)) {
            danmaku.text = body;
        } else {
            danmaku.text = msg.nick + "：" + body;
        }
        // The prize colour wins over the own-line colour when both apply.
        if (msg.isGashaponDanmu) {
            danmaku.textColor = PRIZE_COLOR;
        } else if (TextUtils.equals(msg.from, "live@mk")) {
            danmaku.textColor = OWN_COLOR;
        } else {
            danmaku.textColor = Color.WHITE;
        }
        danmaku.textShadowColor = Color.BLACK;
        // Example: density 3 gives 48 px text.
        danmaku.textSize = TEXT_SIZE * density;
        danmaku.padding = 5;
        // Example: a currentTime of 5000 makes the item enter at 6200 ms of view time.
        danmaku.setTime(currentTime + ENTER_DELAY);
        return danmaku;
    }
}
