/*
 * Abstract check that subclasses implement, answering whether to initialize for an Application.
 */
package analytics.core;

import android.app.Application;

public abstract class AppFilter {

    public abstract boolean shouldInit(Application application);
}
