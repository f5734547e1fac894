// Stand-in for the XG push SDK's notification click/delete result (com.tencent.android.tpush.XGPushClickedResult),
// read from the broadcast's extras (see XGPushBaseReceiver).
package com.tencent.android.tpush;

import android.content.Intent;

/**
 * A missing "action" extra reads as a click and a missing "PUSH.CHANNEL" as 0.
 */
public class XGPushClickedResult {
    public static final int NOTIFACTION_CLICKED_TYPE = 0;
    public static final int NOTIFACTION_DELETED_TYPE = 2;

    private final long actionType;
    private final String activityName;
    private final int pushChannel;
    private final String customContent;

    XGPushClickedResult(Intent intent) {
        actionType = intent.getIntExtra("action", NOTIFACTION_CLICKED_TYPE);
        activityName = intent.getStringExtra("activity");
        pushChannel = intent.getIntExtra("PUSH.CHANNEL", 0);
        customContent = intent.getStringExtra("custom_content");
    }

    public String getCustomContent() {
        return customContent;
    }

    public long getActionType() {
        return actionType;
    }

    public String getActivityName() {
        return activityName;
    }

    public int getPushChannel() {
        return pushChannel;
    }
}
