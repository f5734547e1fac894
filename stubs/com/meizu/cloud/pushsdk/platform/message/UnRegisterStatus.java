// Stand-in for the Meizu push SDK's unregistration status (com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus).
package com.meizu.cloud.pushsdk.platform.message;

import android.content.Intent;

public class UnRegisterStatus extends BasicPushStatus {
    public UnRegisterStatus(Intent intent) {
        super(intent);
    }
}
