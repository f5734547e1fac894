/*
 * Stand-in for JVerification's one-tap phone number login (cn.jiguang.verifysdk.api.JVerificationInterface). The
 * carrier service is not rebuilt: by default verification is not enabled on this device (checkVerifyEnable false;
 * preLogin and loginAuth answer CODE_NOT_ENABLED), so the app's own fallback runs. Only a test's own call to
 * setTestNumberToken(token, operator) enables it: then preLogin answers 7000 and loginAuth answers 6000 with that
 * token and operator, at once and with no auth page shown. Answers are posted to the main thread.
 */
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JVerificationInterface {
    public static final int CODE_NOT_ENABLED = -1;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static String testToken;
    private static String testOperator;
    private static JVerifyUIConfig uiConfig;

    /** Test hook: enables one-tap login with this number token; a null token disables it again. */
    public static void setTestNumberToken(String token, String operator) {
        testToken = token;
        testOperator = operator;
    }

    public static boolean checkVerifyEnable(Context context) {
        return testToken != null;
    }

    /**
     * The timeout argument is ignored here and the answer is posted right away, while the real SDK
     * waits for the carrier for up to that timeout.
     */
    public static void preLogin(Context context, int timeout, final PreLoginListener listener) {
        final boolean enabled = testToken != null;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (enabled) {
                    listener.onResult(7000, "pre-login ok");
                } else {
                    listener.onResult(CODE_NOT_ENABLED, "verification not enabled");
                }
            }
        });
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
        uiConfig = config;
    }

    /**
     * autoFinish and the config kept by setCustomUIWithConfig are never read.
     */
    public static void loginAuth(Context context, boolean autoFinish, final VerifyListener listener) {
        final String token = testToken;
        final String operator = testOperator;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (token != null) {
                    listener.onResult(6000, token, operator);
                } else {
                    listener.onResult(CODE_NOT_ENABLED, "verification not enabled", null);
                }
            }
        });
    }

    public static void dismissLoginAuthActivity() {
        // loginAuth answers without showing an auth page, so there is none to close
    }
}
