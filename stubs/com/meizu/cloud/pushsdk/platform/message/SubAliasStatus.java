// Stand-in for the Meizu push SDK's alias subscription status (com.meizu.cloud.pushsdk.platform.message.SubAliasStatus).
package com.meizu.cloud.pushsdk.platform.message;

import android.content.Intent;

public class SubAliasStatus extends BasicPushStatus {
    public SubAliasStatus(Intent intent) {
        super(intent);
    }
}
