/*
 * Wraps the single SharedPreferences file FILE_NAME, opened in private mode on every call, to
 * store and read values by key. put and get choose the typed setter or getter from the runtime
 * type of the value or default passed in. A key must therefore be read with a default of the type
 * it was written with. Writes go through EditorApplier, which prefers the asynchronous apply and
 * falls back to commit.
 */
package com.cysalio.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * sp工具类
 */
public class SPUtils {

    public static final String FILE_NAME = "wwj_data";
    public static final String MAIN_WWJ = "main_wwj";
    public static final String MAIN_BANNER = "main_banner";

    /**
     * 保存信息
     */
    public static void put(Context context, String key, Object object) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Any other type is stored as its toString() text; for example, a Double 1.5 becomes
            // "1.5". A null object throws NullPointerException here.
            editor.putString(key, object.toString());
        }

        // apply is used when available, so the write is queued rather than blocking the caller.
        EditorApplier.applyEditor(editor);
    }

    /**
     * Returns the stored value typed like the default; for example, get(ctx, "n", 0) yields an
     * Integer. An unsupported or null default returns null. Reading a key with a default of a
     * different type from the stored value makes SharedPreferences throw ClassCastException.
     */
    public static Object get(Context context, String key, Object object) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        if (object instanceof String) {
            return sp.getString(key, (String) object);
        } else if (object instanceof Integer) {
            return sp.getInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            return sp.getFloat(key, (Float) object);
        } else if (object instanceof Long) {
            return sp.getLong(key, (Long) object);
        } else {
            return null;
        }
    }

    /**
     * Gives direct access to the same file for reads this class does not cover.
     */
    public static SharedPreferences get(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        return sp;
    }

    /**
     * 移除某个key值已经对应的缓存
     */
    public static void remove(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        // Removing a key that is not present is not an error.
        EditorApplier.applyEditor(editor);
    }

    /**
     * 清除
     */
    public static void clear(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        EditorApplier.applyEditor(editor);
    }

    /**
     * 查询某个key是否存在
     */
    public static boolean contains(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        return sp.contains(key);
    }

    /**
     * 返回所有的键值对
     */
    public static Map<String, ?> getAll(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        return sp.getAll();
    }

    /**
     * Looks up Editor.apply by reflection once, when the class is first used. Where the lookup
     * fails, applyMethod stays null and commit is used instead.
     */
    private static class EditorApplier {
        private static final Method applyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                return SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException unused) {
                // fall through
            }
            return null;
        }

        public static void applyEditor(SharedPreferences.Editor editor) {
            try {
                // Any reflection failure falls through to commit, so the edit is still written,
                // synchronously.
                if (applyMethod != null) {
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException unused) {
                // fall through
            } catch (IllegalAccessException unused) {
                // fall through
            } catch (InvocationTargetException unused) {
                // fall through
            }
            editor.commit();
        }
    }

}
