/*
 * Connects download status broadcasts to DownloadListener callbacks and keeps per-package task
 * state for the process. getInstance lazily builds one shared instance, and the constructor takes
 * its context from AppContextHolder. The first register call registers a DownloadReceiver, plus a
 * package receiver that runs on a background Handler shared through AppContextHolder. Every
 * register call then adds its listener to that DownloadReceiver, which updates tasks and removes
 * entries from installs on worker threads.
 */
package app.download.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;

import app.download.receiver.DownloadReceiver;
import app.launch.AppContextHolder;
import app.launch.Logger2;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.landingpage.sdk.DownloadListener;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadManager2 {

    public static DownloadManager2 instance = null;

    public Context context;
    /**
     * Set once the first register call has registered both receivers. unregister never clears it,
     * so every later register call only adds a listener.
     */
    public boolean registered = false;

    public DownloadReceiver receiver;

    /**
     * Static and keyed by package name. DownloadReceiver removes a package's entry when its
     * install succeeds.
     */
    public static ConcurrentHashMap<String, String> installs = new ConcurrentHashMap<>();
    //任务状态
    public HashMap<String, TaskState> tasks = new HashMap<>();


    /**
     * Double-checked creation: the outer check skips the lock once the instance exists, and the
     * inner check stops two racing threads from each constructing one.
     */
    public static DownloadManager2 getInstance() {
        if (instance == null) {
            synchronized (DownloadManager2.class) {
                if (instance == null) {
                    instance = new DownloadManager2();
                }
            }
        }
        return instance;
    }

    public DownloadManager2() {
        this.context = AppContextHolder.getContext();
    }

    public void register(DownloadListener listener) {
        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 129), HexDecryptUtils.decrypt(new byte[]{}, 95));
        if (!this.registered) {
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 208), HexDecryptUtils.decrypt(new byte[]{}, 252));
            IntentFilter filter = new IntentFilter();
            filter.addAction(HexDecryptUtils.decrypt(new byte[]{}, 28));
            receiver = new DownloadReceiver();
            this.context.registerReceiver(receiver, filter);
            this.registered = true;

            if (PackageReceiver.instance == null) {
                synchronized (PackageReceiver.class) {
                    if (PackageReceiver.instance == null) {
                        PackageReceiver.instance = new PackageReceiver();
                    }
                }
            }
            PackageReceiver packageReceiver = PackageReceiver.instance;
            IntentFilter packageFilter = new IntentFilter();
            packageFilter.addAction(HexDecryptUtils.decrypt(new byte[]{}, 68));
            packageFilter.addDataScheme(HexDecryptUtils.decrypt(new byte[]{}, 165));
            Context appContext = AppContextHolder.getContext();
            BroadcastReceiver packageBroadcastReceiver = packageReceiver.receiver;
            // Fails before the handler thread is built, because that thread's name is formed from
            // this context's package name.
            if (AppContextHolder.context == null) {
                throw new IllegalStateException(Base64DecryptUtils.decrypt(new byte[]{}, 100));
            }
            // package broadcasts are handled on a dedicated background thread
            if (AppContextHolder.handler == null) {
                synchronized (AppContextHolder.class) {
                    if (AppContextHolder.handler == null) {
                        HandlerThread thread = new HandlerThread(Base64DecryptUtils.decrypt(new byte[]{}, 226)
                                + AppContextHolder.context.getPackageName());
                        // The thread must be alive before getLooper is called, since getLooper
                        // returns null for a thread that was never started.
                        if (!thread.isAlive()) {
                            thread.start();
                        }
                        AppContextHolder.handler = new Handler(thread.getLooper());
                    }
                }
            }
            // Because the handler is passed here, the package receiver's onReceive runs on that
            // background thread instead of the main thread.
            appContext.registerReceiver(packageBroadcastReceiver, packageFilter, null, AppContextHolder.handler);
        }

        // A null listener is skipped. Adding the same listener twice keeps both entries, so it is
        // notified twice for each event.
        if (listener != null) {
            receiver.listeners.add(listener);
        }
    }

    /**
     * Removes one occurrence of the listener but leaves both receivers registered, so broadcasts
     * keep updating tasks. Any exception is logged, not thrown.
     */
    public void unregister(DownloadListener listener) {
        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 112), HexDecryptUtils.decrypt(new byte[]{}, 126));
        try {
            if (receiver != null) {
                receiver.listeners.remove(listener);
            }
        } catch (Exception e) {
            Logger2.logThrowable(HexDecryptUtils.decrypt(new byte[]{}, 249), HexDecryptUtils.decrypt(new byte[]{}, 254), e);
        }
    }
}
