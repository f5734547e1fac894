/*
 * Offers static validateTypes overloads over a list and a class; the two-argument form passes a
 * null ignore class to the three-argument one.
 */
package com.cysalio.utils;

import java.util.List;

public class ListClassUtils {

    public static <T> void validateTypes(List<T> list, Class<?> type) {
        validateTypes(list, type, null);
    }

    public static <T> void validateTypes(List<T> list, Class<?> type, Class<?> ignore) {
    }

}
