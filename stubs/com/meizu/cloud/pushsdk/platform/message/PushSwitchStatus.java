// Stand-in for the Meizu push SDK's push switch status (com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus).
package com.meizu.cloud.pushsdk.platform.message;

import android.content.Intent;

public class PushSwitchStatus extends BasicPushStatus {
    public PushSwitchStatus(Intent intent) {
        super(intent);
    }
}
