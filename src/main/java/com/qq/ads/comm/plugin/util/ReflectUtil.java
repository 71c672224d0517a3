/*
 * Wraps Java reflection so lookups and calls return null or false instead of throwing, except one
 * setFieldValue overload that throws ReflectException. When the accessible flag is true, lookups
 * are public (getField, getMethod, which include inherited members). When it is false, lookups are
 * declared members of the class itself, and invoke and set also call setAccessible(true).
 * Overloads without the flag pass DEF_ACCESSIBLE and so use public lookup.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import app.ad.util.Logger2;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectUtil {

    private static final boolean DEF_ACCESSIBLE = true;

    /**
     * Logs and returns null when the class is not found; newInstance also accepts that null.
     */
    public static Class forName(String className) {
        Class clazz = null;
        try {
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            Logger2.debugFormat(e.toString());
        }
        return clazz;
    }

    /**
     * Needs a no-argument constructor; access and instantiation failures are printed and give
     * null.
     */
    public static Object newInstance(Class clazz) {
        if (clazz == null) {
            return null;
        }
        try {
            return clazz.newInstance();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Null comes back both on failure and for a void or null-returning method, so callers cannot
     * tell the two apart. Because instance must be non-null, static methods are not invoked here.
     */
    public static Object invokeMethod(Object instance, Method method, boolean accessible, Object... args) {
        if (instance == null || method == null) {
            return null;
        }
        try {
            // setAccessible is called only when accessible is false, matching the declared lookup
            // used by getMethod and getField.
            if (!accessible && !method.isAccessible()) {
                method.setAccessible(true);
            }
            return method.invoke(instance, args);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Object invokeMethod(Object instance, Method method, Object... args) {
        return invokeMethod(instance, method, DEF_ACCESSIBLE, args);
    }

    public static Field getField(Class clazz, String fieldName) {
        return getField(clazz, fieldName, DEF_ACCESSIBLE);
    }

    public static Field getField(Class clazz, String fieldName, boolean accessible) {
        if (clazz == null || TextUtils.isEmpty(fieldName)) {
            return null;
        }
        try {
            // Public lookup also searches superclasses; declared lookup finds any visibility but
            // only in this class.
            return accessible ? clazz.getField(fieldName) : clazz.getDeclaredField(fieldName);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Method getMethod(Class clazz, String methodName, boolean accessible, Class... argsType) {
        if (clazz == null || TextUtils.isEmpty(methodName)) {
            return null;
        }
        try {
            return accessible ? clazz.getMethod(methodName, argsType)
                    : clazz.getDeclaredMethod(methodName, argsType);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Method getMethod(Class clazz, String methodName, Class... argsType) {
        return getMethod(clazz, methodName, DEF_ACCESSIBLE, argsType);
    }

    /**
     * Never returns false: a missing field and a failed set each throw ReflectException, with
     * different messages.
     */
    public static boolean setFieldValue(Class clazz, String fieldName, Object obj, boolean accessible, Object value) throws ReflectException {
        Field field = getField(clazz, fieldName, accessible);
        if (field != null) {
            if (setFieldValue(field, obj, accessible, value)) {
                return true;
            } else {
                throw new ReflectException(Base64DecryptUtils.decrypt(new byte[]{}, 71));
            }
        } else {
            throw new ReflectException(Base64DecryptUtils.decrypt(new byte[]{}, 99));
        }
    }

    public static boolean setFieldValue(Field field, Object obj, Object value) {
        return setFieldValue(field, obj, DEF_ACCESSIBLE, value);
    }

    public static boolean setFieldValue(Field field, Object obj, boolean accessible, Object value) {
        // A null obj gives false, so static fields cannot be set through this path.
        if (field == null || obj == null) {
            return false;
        }
        try {
            if (!accessible && !field.isAccessible()) {
                field.setAccessible(true);
            }
            field.set(obj, value);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static class ReflectException extends Exception {
        public ReflectException(String msg) {
            super(msg);
        }
    }
}
