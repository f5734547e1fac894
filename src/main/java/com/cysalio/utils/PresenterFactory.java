/*
 * Creates a screen's presenter by reflection from the class arguments written in the screen's
 * direct generic superclass. It returns null instead of throwing when the superclass is not
 * generic, the index is out of range, the argument is not a concrete class or instantiation fails.
 */
package com.cysalio.utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Builds the presenter named by a screen's generic superclass, e.g. the P of
 * {@code FooActivity extends BaseActivity<M, P>}.
 */
public class PresenterFactory {

    /**
     * Instantiates the type argument at index through its no-arg constructor. Returns null when
     * the superclass has no such class argument or the class can't be instantiated.
     */
    public static Object create(Object view, int index) {
        // Only the direct superclass is read: a class extending FooActivity sees a plain Class
        // here, not a ParameterizedType, and gets null.
        Type superType = view.getClass().getGenericSuperclass();
        if (!(superType instanceof ParameterizedType)) {
            return null;
        }
        Type[] args = ((ParameterizedType) superType).getActualTypeArguments();
        // An argument left as a type variable or wildcard is not a Class, so it also gives null.
        if (index < 0 || index >= args.length || !(args[index] instanceof Class)) {
            return null;
        }
        try {
            // Needs an accessible no-arg constructor; only the two reflection failures below are
            // caught and logged.
            return ((Class<?>) args[index]).newInstance();
        } catch (InstantiationException e) {
            LogUtils.log("PresenterFactory: " + e);
        } catch (IllegalAccessException e) {
            LogUtils.log("PresenterFactory: " + e);
        }
        return null;
    }
}
