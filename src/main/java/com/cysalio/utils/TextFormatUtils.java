/*
 * Formats numbers into string resources, and formats or parses dates, through two static
 * formatters shared by all callers. The pattern set by setDatePattern applies to every later
 * parseDate and formatDate call.
 */
package com.cysalio.utils;

import com.cysalio.module.base.App;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TextFormatUtils {

    /**
     * Keeps at most two fraction digits and drops trailing zeros, e.g. 3.14159 gives "3.14" and
     * 2.0 gives "2".
     */
    final static DecimalFormat decimalFormat = new DecimalFormat("#.##");

    final static SimpleDateFormat dateFormat = new SimpleDateFormat();

    public static String formatNumberString(int resId, double number){
        return App.mContext.getString(resId, decimalFormat.format(number));
    }

    public static void setDatePattern(String pattern) {
        dateFormat.applyPattern(pattern);
    }

    public static Date parseDate(String string) {
        try {
            return dateFormat.parse(string);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A failed parse returns the current time rather than null.
        return new Date();
    }

    public static String formatDate(long timeMills){
        return dateFormat.format(new Date(timeMills));
    }

}
