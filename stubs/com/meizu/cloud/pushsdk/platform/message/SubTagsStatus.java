// Stand-in for the Meizu push SDK's tag subscription status (com.meizu.cloud.pushsdk.platform.message.SubTagsStatus).
package com.meizu.cloud.pushsdk.platform.message;

import android.content.Intent;

public class SubTagsStatus extends BasicPushStatus {
    public SubTagsStatus(Intent intent) {
        super(intent);
    }
}
