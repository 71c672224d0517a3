package app.sdk.core.lib.plugin;

import android.util.SparseArray;

import java.util.HashMap;

/**
 * A generated ServiceRegistry table: service interface to its implementations.
 */
public interface ServiceProvider {
    /**
     * Keyed by service interface. The loader reads only key 0 of each SparseArray.
     */
    HashMap<Class, SparseArray<Object>> getServices();
}
