// Stand-in for JVerification's click callback of custom views on its auth page
// (cn.jiguang.verifysdk.api.JVerifyUIClickCallback).
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.view.View;

public interface JVerifyUIClickCallback {
    void onClicked(Context context, View view);
}
