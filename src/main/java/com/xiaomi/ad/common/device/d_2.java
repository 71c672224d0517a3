/*
 * Calls a method, on a class resolved by name, that takes a Context and yields a string. The
 * static block sets the shared fields b, a and c once, at class initialization. a(Context) passes
 * c to a(Context, Method), which invokes it on instance a and casts the result to String. Any
 * failure, during setup or during a call, is logged and ends in null, so callers must handle null.
 */
package com.xiaomi.ad.common.device;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.ad.util.Logger2;

import java.lang.reflect.Method;

public class d_2 {

    public static Class<?> b;
    public static Object a;
    public static Method c;

    // Resolves the provider class, creates an instance and looks up its methods reflectively.
    static {
        try {
            b = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 74));
            // If the class or the instance cannot be made, the exception skips every step below
            // and leaves a null.
            a = b.newInstance();
            // The returned Method is discarded, but if it is missing, the thrown exception skips
            // the assignment of c and a(Context) then returns null.
            b.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 168), Context.class);
            c = b.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 171), Context.class);
            b.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 168), Context.class);
            b.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 122), Context.class);
        } catch (Exception e) {
            Logger2.errorWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 21), HexDecryptUtils.decrypt(new byte[]{}, 218), e);
        }
    }

    public static String a(Context context) {
        return a(context, c);
    }

    public static String a(Context context, Method method) {
        if (a != null && method != null) {
            try {
                Object result = method.invoke(a, context);
                if (result != null) {
                    // A non-String result throws ClassCastException inside the try, so it is
                    // logged and null is returned.
                    return (String) result;
                }
            } catch (Exception e) {
                Logger2.errorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 140), HexDecryptUtils.decrypt(new byte[]{}, 110), e);
            }
        }
        return null;
    }
}
