/*
 * Builds two shared executors once, when the class loads: a bounded pool of worker threads and a
 * single-thread scheduler with low priority.
 */
package app.ad.util;

import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPools {
    public static final ScheduledExecutorService scheduler;
    public static final ExecutorService workerPool;

    static {
        // Pool sizes assume at least four processors
        int processors = Runtime.getRuntime().availableProcessors();
        // With 2 processors the count is raised to 4, giving a core size of 5 and a maximum of 9;
        // with 8 processors the sizes are 9 and 17.
        if (processors < 4) {
            processors = 4;
        }
        int corePoolSize = processors + 1;
        int maximumPoolSize = (processors * 2) + 1;

        ThreadFactory pool1Factory = new ThreadFactory() {
            // Each pool thread is named with a number from this counter, starting at 1.
            public final AtomicInteger threadCounter = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, HexDecryptUtils.decrypt(new byte[]{}, 98) + this.threadCounter.getAndIncrement());
                // Priority 7 is above the normal priority of 5.
                thread.setPriority(7);
                return thread;
            }
        };

        // Threads beyond the core size are added only after the 256-slot queue is full, and they
        // exit after one idle second; when the queue is full and all threads are busy,
        // DiscardPolicy drops the new task without an error.
        workerPool = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, 1L, TimeUnit.SECONDS, new LinkedBlockingQueue(256), pool1Factory, new ThreadPoolExecutor.DiscardPolicy());

        ThreadFactory factory2 = new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread2 = new Thread(runnable, HexDecryptUtils.decrypt(new byte[]{}, 29));
                // Priority 1 is the lowest thread priority.
                thread2.setPriority(1);
                return thread2;
            }
        };

        // The scheduler has one thread, so scheduled tasks run one at a time in order.
        scheduler = Executors.newSingleThreadScheduledExecutor(factory2);
    }
}
