/*
 * Registers the shared ActionReceiver for two decoded intent actions. initialize creates one
 * instance on its first call, and its constructor hands a RegistrarTask to TaskExecutor along with
 * the application context. register skips the instance entirely and registers the same static
 * receiver directly with whatever context it is given.
 */
package com.xiaomi.onetrack.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.onetrack.util.TaskExecutor;

public class ReceiverRegistrar {
    private static final String KEY_ACTION = Base64DecryptUtils.decrypt(new byte[]{}, 94);
    private static ReceiverRegistrar instance;
    /**
     * One receiver object is shared by every registration made through this class.
     */
    private static BroadcastReceiver receiver = new ActionReceiver();

    private ReceiverRegistrar(Context context) {
        final Context applicationContext = context.getApplicationContext();
        // The task gets the application context rather than the caller's context.
        TaskExecutor.execute(new RegistrarTask(this, applicationContext));
    }

    /**
     * Later calls do nothing once an instance exists, so the task is scheduled only on the first
     * call.
     */
    public static void initialize(Context context) {
        if (instance == null) {
            instance = new ReceiverRegistrar(context);
        }
    }

    public static void register(Context context) {
        registerReceiver(context);
    }

    /**
     * The filter matches only the two decoded actions, which ActionReceiver then compares against
     * its own strings.
     */
    private static void registerReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Base64DecryptUtils.decrypt(new byte[]{}, 195));
        intentFilter.addAction(Base64DecryptUtils.decrypt(new byte[]{}, 156));
        context.registerReceiver(receiver, intentFilter);
    }

}
