/*
 * Keeps one instance per subclass of InstanceRegistry in a static map. The instance is created by
 * reflection on the first request, and later calls return the cached one.
 */
package app.base.instance;

import java.util.HashMap;
import java.util.Map;

public abstract class InstanceRegistry {

    public static final class InstanceStore {
        public static Map<Class<?extends InstanceRegistry>, InstanceRegistry>
        instances = new HashMap<>();

        public static Map getInstances() {
            return instances;
        }
    }

    /**
     * Synchronized so two threads can't both create an instance for the same class. The subclass
     * needs an accessible no-argument constructor; otherwise the error is printed, nothing is
     * cached and null is returned, so the next call tries again.
     */
    public synchronized static <E extends InstanceRegistry> InstanceRegistry getInstance(Class<E> clazz) {
        if (InstanceStore.getInstances().containsKey(clazz)) {
            return (InstanceRegistry) InstanceStore.getInstances().get(clazz);
        }
        InstanceRegistry instance = null;
        try {
            instance = clazz.newInstance();
            InstanceStore.getInstances().put(clazz, instance);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return instance;
    }
}
