/*
 * Holds three executors (a two-thread fixed pool, a cached pool and a single-thread pool) and
 * routes Tasks to them by a type number. execute and executeDelayed wrap a Runnable in a Task that
 * sleeps for the delay, logs, then runs it, always on the cached pool. The shared instance lives
 * in InstanceHolder and is created when that holder class is first initialized.
 */
package app.task;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.util.Logger2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadManager {
    /**
     * 定长
     */
    public ExecutorService fixedPool = null;
    /**
     * 可缓存
     */
    public ExecutorService cachedPool = null;
    /**
     * 单线程
     */
    public ExecutorService singlePool = null;

    public ThreadManager() {
        fixedPool = Executors.newFixedThreadPool(2);
        cachedPool = Executors.newCachedThreadPool();
        singlePool = Executors.newSingleThreadExecutor();
    }

    public static ThreadManager getInstance() {
        return ThreadManager.InstanceHolder.getInstance();
    }

    public void executeCached(Task task) {
        submit(task, 2);
    }


    /**
     * The delay is a sleep on the worker thread, so each pending delayed call holds a cached-pool
     * thread. If the sleep is interrupted, the trace is printed and the runnable still runs. A
     * null runnable is ignored.
     */
    public void executeDelayed(final Runnable runnable, final long delayMillis) {
        if (runnable != null) {
            Task task = new Task() {
                @Override
                public void doWork() {
                    try {
                        Thread.sleep(delayMillis);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    String desc = HexDecryptUtils.decrypt(new byte[]{}, 140);
                    int priority = getPriority();
                    String threadName = Base64DecryptUtils.decrypt(new byte[]{}, 156);
                    String msg = desc + priority;
                    Logger2.logDebug(threadName, msg);
                    runnable.run();
                }
            };
            // Priority is the current time in whole seconds cast to int; it is only logged and
            // doesn't affect ordering.
            task.setPriority(new Long(System.currentTimeMillis() / 1000).intValue());
            executeCached(task);
        }
    }

    /**
     * type: 1 单线程，2 可缓存，3 定长，其他值不执行
     */
    public void submit(Task task, int type) {
        ExecutorService executor = null;
        switch (type) {
            case 1:
                executor = singlePool;
                break;
            case 2:
                executor = cachedPool;
                break;
            case 3:
                executor = fixedPool;
                break;
            default:
                break;
        }
        // Any type other than 1, 2 or 3 leaves executor null, and the task is dropped without
        // notice.
        if (executor != null) {
            executor.execute(task);
        }
    }

    public void execute(final Runnable runnable) {
        // A delay of 0 still goes through the sleeping Task, so the runnable always runs on a
        // cached-pool thread, never on the caller's.
        executeDelayed(runnable, 0);
    }

    public static final class InstanceHolder {
        public final static ThreadManager instance = new ThreadManager();

        public static ThreadManager getInstance() {
            return instance;
        }
    }
}
