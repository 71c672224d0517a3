/*
 * Turns download and install status broadcasts into DownloadListener callbacks and keeps
 * DownloadManager2's per-package task state in step. onReceive checks the action and reads the
 * package name on the calling thread. It then hands the rest to TaskExecutors.executor, so
 * callbacks and map updates run after onReceive returns. The status extra picks the event, and for
 * status 5 the extra value also separates a progress tick from a pause.
 */
package app.download.receiver;

import app.download.core.DownloadManager2;
import app.download.core.TaskState;
import app.launch.Logger2;
import app.launch.TaskExecutors;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.landingpage.sdk.DownloadListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadReceiver extends BroadcastReceiver {

    /**
     * Filled by DownloadManager2.register and trimmed by unregister. Copy-on-write iteration walks
     * a snapshot, so a listener added during dispatch misses that event and no
     * ConcurrentModificationException is thrown.
     */
    public List<DownloadListener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        // Null intents and intents without an action are dropped with no logging.
        if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
            String action = intent.getAction();
            // Only one action is handled; any other action returns before work is queued.
            if (!HexDecryptUtils.decrypt(new byte[]{}, 126).equals(action)) {
                return;
            }

            // Read before the handoff so it can be logged at once and captured by the Runnable. If
            // the extra is absent this is null, and null then becomes a key in tasks.
            final String packageName = intent.getStringExtra(Base64DecryptUtils.decrypt(new byte[]{}, 233));

            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 128), HexDecryptUtils.decrypt(new byte[]{}, 8) + packageName);

            // The intent is captured and its int extras are read on the worker thread, after
            // onReceive has returned.
            TaskExecutors.executor.execute(new Runnable() {
                @Override
                public void run() {
                    // Integer.MIN_VALUE marks a missing extra. A missing status matches no branch,
                    // so the broadcast only gets logged. A missing progress is stored as MIN_VALUE
                    // on progress, pause or cancel.
                    final int status = intent.getIntExtra(Base64DecryptUtils.decrypt(new byte[]{}, 48), Integer.MIN_VALUE);
                    final int progress = intent.getIntExtra(Base64DecryptUtils.decrypt(new byte[]{}, 117), Integer.MIN_VALUE);
                    final int extra = intent.getIntExtra(HexDecryptUtils.decrypt(new byte[]{}, 15), Integer.MIN_VALUE);

                    Logger2.logParts(Base64DecryptUtils.decrypt(new byte[]{}, 196), new Object[]{});

                    if (status == 1) { //已开始下载

                        String message = HexDecryptUtils.decrypt(new byte[]{}, 68) + packageName;
                        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 112), message);

                        for (DownloadListener listener : listeners) {
                            listener.onDownloadStarted(packageName);
                        }

                        // Listeners are told before the map changes, so a listener that reads
                        // tasks inside onDownloadStarted still sees the old record. An existing
                        // record is reset to progress 0.
                        TaskState taskState = DownloadManager2.getInstance().tasks.get(packageName);
                        if (taskState == null) {
                            DownloadManager2.getInstance().tasks.put(packageName, new TaskState(1, 0));
                        } else {
                            taskState.status = 1;
                            taskState.progress = 0;
                        }

                    } else if (status == 2) { //已下载完成

                        // A finished download only notifies listeners; tasks keeps whatever record
                        // the last start or progress event left.
                        String message = Base64DecryptUtils.decrypt(new byte[]{}, 14) + packageName;
                        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 156), message);

                        for (DownloadListener listener : listeners) {
                            listener.onDownloadFinished(packageName);
                        }

                    } else if (status == 5) { //下载进度
                        // Within status 5, extra -2 is a progress tick and -3 is a pause. Any
                        // other extra, including a missing one, does nothing.
                        if (extra == -2) {

                            String message = Base64DecryptUtils.decrypt(new byte[]{}, 44) + packageName + HexDecryptUtils.decrypt(new byte[]{}, 37) + progress;
                            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 143), message);

                            for (DownloadListener listener : listeners) {
                                listener.onDownloadProgressUpdated(packageName, progress);
                            }
                            TaskState taskState = DownloadManager2.getInstance().tasks.get(packageName);
                            if (taskState == null) {
                                // A tick for a package with no record creates one; for example,
                                // progress 40 with no earlier start gives TaskState(3, 40).
                                DownloadManager2.getInstance().tasks.put(packageName, new TaskState(3, progress));
                            } else {
                                taskState.status = 3;
                                taskState.progress = progress;
                            }

                        } else if (extra == -3) { //已暂停下载

                            String message = Base64DecryptUtils.decrypt(new byte[]{}, 94) + packageName;
                            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 37), message);

                            for (DownloadListener listener : listeners) {
                                listener.onDownloadPaused(packageName);
                            }
                            TaskState taskState = DownloadManager2.getInstance().tasks.get(packageName);
                            if (taskState == null) {
                                // A pause at 40 after ticks leaves status 2 and progress 40, and
                                // the next -2 tick sets the status back to 3.
                                DownloadManager2.getInstance().tasks.put(packageName, new TaskState(2, progress));
                            } else {
                                taskState.status = 2;
                                taskState.progress = progress;
                            }
                        }
                    } else if (status == -8) { //已取消下载

                        String message = HexDecryptUtils.decrypt(new byte[]{}, 228) + packageName;
                        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 116), message);

                        for (DownloadListener listener : listeners) {
                            listener.onCancelDownload(packageName);
                        }
                        TaskState taskState = DownloadManager2.getInstance().tasks.get(packageName);
                        if (taskState == null) {
                            // A cancel keeps the record with status 5, while a failure below
                            // removes the record.
                            DownloadManager2.getInstance().tasks.put(packageName, new TaskState(5, progress));
                        } else {
                            taskState.status = 5;
                            taskState.progress = progress;
                        }

                    } else if (status == -2) { //下载失败

                        String message = HexDecryptUtils.decrypt(new byte[]{}, 204) + packageName + HexDecryptUtils.decrypt(new byte[]{}, 206) + extra;
                        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 166), message);

                        for (DownloadListener listener : listeners) {
                            listener.onDownloadFailed(packageName, extra);
                        }
                        // Dropping the record means a later start creates a fresh TaskState, with
                        // active true again.
                        DownloadManager2.getInstance().tasks.remove(packageName);

                    } else if (status == 3) { //安装中
                        // Install start only notifies listeners; tasks and installs are left as
                        // they are.
                        String message = Base64DecryptUtils.decrypt(new byte[]{}, 250) + packageName;
                        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 128), message);
                        for (DownloadListener listener : listeners) {
                            listener.onInstallStart(packageName);
                        }
                    } else if (status == 4) { //安装成功

                        String message = Base64DecryptUtils.decrypt(new byte[]{}, 169) + packageName;
                        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 238), message);

                        for (DownloadListener listener : listeners) {
                            listener.onInstallSuccess(packageName);
                        }

                        // Static map reached through the instance. ConcurrentHashMap rejects null
                        // keys, so a null package name throws here, after listeners were notified.
                        // A key that is absent is simply ignored.
                        DownloadManager2.getInstance().installs.remove(packageName);
                    } else if (status == -3) { //安装失败
                        // An install failure passes extra to listeners as the code and leaves the
                        // package's entry in installs.
                        String message = HexDecryptUtils.decrypt(new byte[]{}, 195) + packageName + HexDecryptUtils.decrypt(new byte[]{}, 28) + extra;
                        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 253), message);

                        for (DownloadListener listener : listeners) {
                            listener.onInstallFailed(packageName, extra);
                        }
                    }
                }
            });

        }
    }
}
