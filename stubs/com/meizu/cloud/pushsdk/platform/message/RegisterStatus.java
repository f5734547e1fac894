// Stand-in for the Meizu push SDK's registration status (com.meizu.cloud.pushsdk.platform.message.RegisterStatus).
package com.meizu.cloud.pushsdk.platform.message;

import android.content.Intent;

/**
 * No getPushId here, unlike the SDK's RegisterStatus.
 */
public class RegisterStatus extends BasicPushStatus {
    public RegisterStatus(Intent intent) {
        super(intent);
    }
}
