/*
 * Looks up a class by name at runtime, invokes its static method that takes a Context, and returns
 * the string it produces, or null if any step fails.
 */
package app.ad.util;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.lang.reflect.Method;

public class ExtensionLoader {
    // Calls a static method looked up by reflection and logs the returned string.
    public static String loadExtension(Context context) {
        String className = Base64DecryptUtils.decrypt(new byte[]{}, 62);
        String result = null;

        // Any failure in finding the class or method, invoking it, or casting the result is
        // swallowed and leaves the result null.
        try {
            Class clazz = Class.forName(className);
            String methodName = Base64DecryptUtils.decrypt(new byte[]{}, 156);
            Method method = clazz.getMethod(methodName, Context.class);
            // The receiver is null because the method is static; a non-String return throws
            // ClassCastException, which the outer catch absorbs.
            result = (String) method.invoke(null, context);
            String logTag = Base64DecryptUtils.decrypt(new byte[]{}, 36);
            // A failure while logging is caught separately so it does not discard a result already
            // obtained.
            try {
                String logMessage = HexDecryptUtils.decrypt(new byte[]{}, 128) + result;
                Logger2.debug(logTag, logMessage);
            } catch (Exception e) {
            }
        } catch (Exception e) {
        }

        return result;
    }
}
