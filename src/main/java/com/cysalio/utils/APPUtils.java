package com.cysalio.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.fastjson.JSON;
import com.cysalio.bean.account.Account;
import com.cysalio.bean.account.Data;
import com.cysalio.module.base.App;
import com.cysalio.module.base.WebViewActivity;
import com.cysalio.module.gashapon.GashaponRoomActivity;
import com.cysalio.module.home.HomeActivity;
import com.cysalio.module.home.JumpResponse;
import com.cysalio.module.invite.InviteActivity;
import com.cysalio.module.mix.MixListActivity;
import com.cysalio.module.myinfo.CouponActivity;
import com.cysalio.module.myinfo.EggShowActivity;
import com.cysalio.module.signin.SigninActivity;
import com.cysalio.module.system.OrderJumpRunnable;
import com.cysalio.module.system.SysMessageActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class APPUtils {

    private static final int FAST_CLICK_MILLIS = 1000;
    /**
     * elapsedRealtime of the last click that was let through; 0 means none has been yet.
     */
    private static long lastClickTime;

    private static final String RANDOM_CHARS =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final Random random = new Random();

    /**
     * A length given as a percentage of the screen width, in px. The layouts were drawn 375 wide,
     * so 3.2f is 12 of those units.
     */
    public static int getWidth(Context context, float percent) {
        // On a screen 1080 px wide, 3.2f gives 1080 * 3.2 / 100 = 34.56, rounded to 35 px.
        return Math.round(getWidth(context) * percent / 100f);
    }

    /**
     * Display width in px, the base of every percentage size in this class.
     */
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * Sets the view's width (which 0) or height (which 1) to a percentage of the screen width.
     */
    public static void setPercentSize(View view, int which, float percent) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // The height is also a percentage of the screen width, so equal percentages give a square.
        // Any which other than 0 sets the height.
        int size = getWidth(view.getContext(), percent);
        // A view not yet in a layout has no params; WRAP_CONTENT then fills the dimension that
        // isn't set.
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (which == 0) {
            params.width = size;
        } else {
            params.height = size;
        }
        view.setLayoutParams(params);
    }

    /**
     * True when the previous click that got through was less than a second ago; such a click is
     * to be dropped.
     */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // The first call passes because lastClickTime starts at 0. A dropped click doesn't move
        // lastClickTime, so taps 600 ms apart pass every other one: t passes, t+600 is dropped,
        // t+1200 passes.
        if (lastClickTime != 0 && now - lastClickTime < FAST_CLICK_MILLIS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static boolean isListEmpty(List<?> list) {
        // Null and an empty list both count as empty.
        return list == null || list.isEmpty();
    }

    public static boolean isNetworkAvailable(Context context) {
        // Returns false when the service is missing or no network is active.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean sdk(int level) {
        // For example, sdk(21) is true on Android 5.0 and later.
        return Build.VERSION.SDK_INT >= level;
    }

    public static void startActivity(Context context, Class<?> clazz) {
        startActivity(context, clazz, null);
    }

    public static void startActivity(Context context, Class<?> clazz, Bundle extras) {
        Intent intent = new Intent(context, clazz);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // A non-Activity context, such as the application, has no task to join, so it needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens a link from a banner, ad, action icon or message:
     * http(s) in the in-app browser; app:// links inside the app:
     * {@code app://room?id=ROOM_ID} a gashapon room, {@code app://category?id=TYPE} that tab of
     * the home page, {@code app://home?tab=N} a tab of the main screen, and {@code app://sign},
     * {@code app://invite}, {@code app://coupon}, {@code app://eggshow}, {@code app://mix},
     * {@code app://message} their screens; any other scheme in the app that handles it.
     */
    public static void jumpUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        url = url.trim();
        if (url.startsWith("http")) {
            WebViewActivity.start(context, url);
            return;
        }
        Uri uri = Uri.parse(url);
        if ("app".equalsIgnoreCase(uri.getScheme())) {
            openAppLink(context, uri);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // If no app handles the link, it is only logged.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.log("jumpUrl: no app for " + url);
        }
    }

    private static void openAppLink(Context context, Uri uri) {
        String target = uri.getHost() == null ? "" : uri.getHost().toLowerCase(Locale.ROOT);
        switch (target) {
            case "room":
                String roomId = uri.getQueryParameter("id");
                // A room link without an id does nothing.
                if (!TextUtils.isEmpty(roomId)) {
                    GashaponRoomActivity.start(context, roomId);
                }
                break;
            case "category":
                // The home page selects the tab whose capsuleType matches.
                HomeActivity.start(context, 0);
                JumpResponse jump = new JumpResponse();
                // The id is null when the link has none, and it is posted that way.
                jump.category = uri.getQueryParameter("id");
                EventBus.getDefault().post(jump);
                break;
            case "home":
                int tab = 0;
                try {
                    String tabParam = uri.getQueryParameter("tab");
                    // A missing or non-numeric tab opens tab 0.
                    if (tabParam != null) tab = Integer.parseInt(tabParam);
                } catch (NumberFormatException ignored) {
                }
                HomeActivity.start(context, tab);
                break;
            case "sign":
                startActivity(context, SigninActivity.class);
                break;
            case "invite":
                startActivity(context, InviteActivity.class);
                break;
            case "coupon":
                startActivity(context, CouponActivity.class);
                break;
            case "eggshow":
                startActivity(context, EggShowActivity.class);
                break;
            case "mix":
                startActivity(context, MixListActivity.class);
                break;
            case "message":
                startActivity(context, SysMessageActivity.class);
                break;
            case "order":
                String orderId = uri.getQueryParameter("id");
                if (!TextUtils.isEmpty(orderId)) {
                    // run() is called directly, so the runnable's work happens on the calling
                    // thread.
                    new OrderJumpRunnable(context, orderId).run();
                }
                break;
            default:
                LogUtils.log("jumpUrl: unknown link " + uri);
                break;
        }
    }

    /**
     * Drops a trailing ".0"/".00" and trailing zeros after the point: "3.50" → "3.5", "2.0" → "2".
     */
    public static String subZeroAndDot(String number) {
        // Numbers without a point pass through unchanged, which keeps "100" from losing its zeros.
        // "10.0" becomes "10." and then "10"; "0.00" becomes "0." and then "0".
        if (number == null || number.indexOf('.') < 0) {
            return number;
        }
        return number.replaceAll("0+$", "").replaceAll("\\.$", "");
    }

    /**
     * Relative image paths get the image host in front; absolute URLs, null and "" stay as they
     * are.
     */
    public static String getImgUrl(String path) {
        if (!TextUtils.isEmpty(path) && !path.startsWith("http")) {
            // For example, "img/a.png" becomes App.LOADIMAGE_URL + "img/a.png".
            return App.LOADIMAGE_URL + path;
        }
        return path;
    }

    /**
     * Whether the given version (e.g. "1.0.4" or "v1.0.4") is newer than the running one.
     */
    public static boolean needUpdate(String version) {
        // Strictly greater only: an equal version returns false. A null or empty version compares
        // as all zeros, so it never counts as newer.
        return compareVersion(version, App.curVersion) > 0;
    }

    private static int compareVersion(String a, String b) {
        String[] pa = versionParts(a);
        String[] pb = versionParts(b);
        // Parts are compared as numbers from left to right, and missing parts read as 0. So "1.10"
        // beats "1.9" (10 > 9), and "1.0" equals "1.0.0".
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int va = i < pa.length ? parseIntOrZero(pa[i]) : 0;
            int vb = i < pb.length ? parseIntOrZero(pb[i]) : 0;
            if (va != vb) {
                return va < vb ? -1 : 1;
            }
        }
        return 0;
    }

    private static String[] versionParts(String version) {
        if (TextUtils.isEmpty(version)) {
            return new String[0];
        }
        // Everything except digits and dots is removed, so "v1.0.4" becomes "1.0.4"; an empty
        // part, as in "1..2", parses as 0.
        return version.replaceAll("[^0-9.]", "").split("\\.");
    }

    private static int parseIntOrZero(String s) {
        try {
            // Parts too large for an int also read as 0.
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The installed version name (isName true) or version code (false).
     */
    public static String getVersion(Context context, boolean isName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Returns "" if this package can't be looked up.
            return isName ? info.versionName : String.valueOf(info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Opens this app's page in the installed app store.
     */
    public static void goAppStore(Activity activity) {
        // Any installed app that handles the market scheme can open the page; with none, a toast
        // is shown instead.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getPackageName()));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils2.showToast(activity, "未找到应用市场");
        }
    }

    public static void hideKeyBoard(Activity activity) {
        hideInputMethod(activity);
    }

    public static void hideInputMethod(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With no focused view, the decor view's window token is used, so the keyboard still
        // closes.
        hideInputMethod(activity, focus != null ? focus : activity.getWindow().getDecorView());
    }

    public static void hideInputMethod(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Random letters and digits, e.g. "a8Kq0Z" for 6.
     */
    public static String getStringRandom(int length) {
        // Each character is picked from the 62 letters and digits. Length 0 gives "", and a
        // negative length makes the StringBuilder constructor throw.
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(RANDOM_CHARS.charAt(random.nextInt(RANDOM_CHARS.length())));
        }
        return sb.toString();
    }

    public static String getRandomCharAndNumr(int length) {
        return getStringRandom(length);
    }

    /** The device's IMEI where the system gives it, else its ANDROID_ID (newer Android withholds the IMEI). */
    public static String getIMEI() {
        // Goes through DeviceUtils.getDeviceId, so MyConstants.IMEI, when set, takes precedence
        // over both.
        return DeviceUtils.getDeviceId(App.mContext);
    }

    /**
     * Makes sure App.myAccount and its data are set: restores the account the login screens
     * cached, else an empty one (no token: logged out).
     */
    public static void checkAccount() {
        if (App.myAccount == null) {
            // The saved copy is read only when no account is in memory. Unparseable JSON is logged
            // and replaced by an empty Account.
            String saved = ACache.get(App.mContext).getAsString("save_my_account_data");
            if (!TextUtils.isEmpty(saved)) {
                try {
                    App.myAccount = JSON.parseObject(saved, Account.class);
                } catch (RuntimeException e) {
                    LogUtils.log("checkAccount: " + e);
                }
            }
            if (App.myAccount == null) {
                App.myAccount = new Account();
            }
        }
        // Checked on both paths, so after this call App.myAccount.data is never null.
        if (App.myAccount.data == null) {
            App.myAccount.setData(new Data());
        }
    }

    public static String fmDate(Date date) {
        // Builds a new formatter on each call; the output is a four-digit year, month and day
        // joined by hyphens.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }

    /**
     * The text as a black-on-white QR code of the given size.
     */
    public static Bitmap generQrcode(String content, int width, int height) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // A margin of 1 module leaves a narrow quiet zone around the code.
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            // The matrix size is used, not the requested width and height, because the writer can
            // return a different size.
            int w = matrix.getWidth();
            int h = matrix.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // Pixels are stored row by row, so (x, y) sits at index y * w + x, the layout
                    // that setPixels reads with stride w.
                    pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            return bitmap;
        } catch (WriterException e) {
            LogUtils.log("generQrcode: " + e);
            // Encoding errors are logged and return null, so callers must check the result.
            return null;
        }
    }

    /**
     * The customer-service SDK runs from Android 5.0 (API 21) on.
     */
    public static boolean supportKefu() {
        // Same as sdk(21).
        return sdk(Build.VERSION_CODES.LOLLIPOP);
    }
}
