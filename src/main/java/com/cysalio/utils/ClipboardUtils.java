/*
 * copy shows a toast whether it succeeds or finds no clipboard service. The form checks either
 * return a boolean or, for names, return "" on success so callers can test for emptiness before
 * showing the returned message.
 */
package com.cysalio.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

/**
 * Clipboard copy and the checks on what users type into forms (phone numbers, names).
 */
public class ClipboardUtils {

    private static final int NAME_MAX_LENGTH = 15;

    /**
     * Copies the text as plain text and confirms with a toast.
     */
    public static void copy(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null) {
            ToastUtils2.showToast(context, "复制异常");
            return;
        }
        // "text" is only the clip's label; the value copied is text.
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
        ToastUtils2.showToast(context, "复制成功");
    }

    /**
     * A mainland mobile number: 11 digits, "1" then 3-9, e.g. "13812345678".
     */
    public static boolean isMobileNumber(String phone) {
        // For example, "12812345678" fails on its second digit and "138123456789" on its length.
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }

    public static boolean isValidPhone(String phone) {
        return isMobileNumber(phone);
    }

    /**
     * Checks a recipient's name: Chinese characters, letters, spaces and the middle dot, at most
     * 15 of them. Returns "" when it passes, else the message to show.
     */
    public static String checkName(String name) {
        // Null counts as blank. The length check and the pattern apply to the trimmed name, so
        // spaces at either end don't count toward the 15.
        String trimmed = name == null ? "" : name.trim();
        if (TextUtils.isEmpty(trimmed)) {
            return "请输入收件人姓名";
        }
        if (trimmed.length() > NAME_MAX_LENGTH) {
            return "收件人姓名不能超过" + NAME_MAX_LENGTH + "个字";
        }
        // Allows CJK ideographs from U+4E00 to U+9FA5, ASCII letters, spaces and two dot
        // characters; digits and other punctuation fail.
        if (!trimmed.matches("^[\u4e00-\u9fa5a-zA-Z·• ]+$")) {
            return "收件人姓名不能包含数字或特殊符号";
        }
        return "";
    }

    /**
     * Random letters and digits of the given length.
     */
    public static String randomString(int length) {
        return APPUtils.getStringRandom(length);
    }
}
