/*
 * Base for classes that ModuleLoader creates by name; shouldLoad decides whether the instance is
 * kept.
 */
package app.module;

import android.content.Context;

public abstract class Module {
    public abstract boolean shouldLoad(Context context);
}
