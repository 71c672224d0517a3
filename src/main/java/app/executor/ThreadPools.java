/*
 * Builds two shared executors once, when the class loads: a bounded worker pool sized from the
 * processor count, and a single-thread, lowest-priority scheduler, both exposed as public static
 * fields.
 */
package app.executor;

import lib.text.codec.string.decode.StringDecoder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPools {
    public static final ExecutorService workerPool;
    public static final ScheduledExecutorService scheduler;
    static {
        int CPU = Runtime.getRuntime().availableProcessors();
        // The floor of 4 gives even small machines 5 core and 9 maximum threads; with 8 processors
        // it is 9 and 17.
        if (CPU<4){
            CPU = 4;
        }
        int corePoolSize = CPU + 1;
        int maxPoolSize = CPU * 2 + 1;
        long keepAliveTime = 1L;
        ThreadFactory factory = new ThreadFactory() {
            public final AtomicInteger c = new AtomicInteger(1);
            @Override
            public Thread newThread(Runnable r) {
                // The counter starts at 1, so each worker gets a distinct numbered suffix on the
                // decoded name prefix.
                Thread t = new Thread(r, StringDecoder.decode(new byte[]{}, 172)+c.getAndIncrement());
                t.setPriority(Thread.NORM_PRIORITY + 2);
                return t;
            }
        };
        // Once the core threads are busy, tasks wait in the 256-slot queue. Extra threads up to
        // the maximum start only when that queue is full, and tasks arriving beyond that are
        // silently dropped. Idle non-core threads exit after one second.
        workerPool = new ThreadPoolExecutor(corePoolSize,
                maxPoolSize,
                keepAliveTime,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(256),
                factory,
                new ThreadPoolExecutor.DiscardPolicy()
        );
        // Its single thread runs scheduled tasks one at a time.
        scheduler = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, StringDecoder.decode(new byte[]{}, 42));
                t.setPriority(Thread.MIN_PRIORITY);
                return t;
            }
        });
    }
}
