package app.device.info;

import java.lang.reflect.Method;

/** Reads system properties (android.os.SystemProperties through reflection). */
public final class RemoteStringResolver {

    /** The property's value, or null when it is unset or cannot be read. */
    public static String resolve(String key) {
        // Any reflection failure, including a missing class or method, gives null.
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method get = cls.getMethod("get", String.class);
            String value = (String) get.invoke(null, key);
            // An empty value counts as unset.
            return value == null || value.isEmpty() ? null : value;
        } catch (Throwable t) {
            return null;
        }
    }

    public static String resolveOr(String key, String defaultValue) {
        String value = resolve(key);
        return value == null ? defaultValue : value;
    }
}
