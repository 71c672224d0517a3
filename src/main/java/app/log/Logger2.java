/*
 * Process-wide logger that forwards each record to an optional custom sink and to a ConsoleSink,
 * splitting long messages for the console. getInstance builds the single instance lazily, using
 * double-checked locking on a ReentrantLock and a volatile field.
 */
package app.log;

import android.text.TextUtils;

import java.util.concurrent.locks.ReentrantLock;

public class Logger2 {
    public static ReentrantLock lock = new ReentrantLock();
    public volatile static Logger2 instance;
    public ConsoleSink consoleSink = new ConsoleSink();
    public LogSink sink;

    public static Logger2 getInstance() {
        if (instance == null) {
            lock.lock();
            if (instance == null) {
                instance = new Logger2();
            }
            lock.unlock();
        }
        return instance;
    }

    public void setEnabled(boolean enabled) {
        if (consoleSink != null) {
            consoleSink.setEnabled(enabled);
        }
    }

    public void log(int level, String tag, String message, Throwable t) {
        // The custom sink gets the whole message, including empty ones. Only the console path
        // skips empty messages and splits long ones.
        if (sink != null) {
            sink.write(level, tag, message, t);
        }
        if (consoleSink != null && !TextUtils.isEmpty(message)) {
            // 超长日志按 3000 字符分段输出，最后一段带上剩余部分
            int max_len = 3000;
            // Example: 7,000 chars gives 2 segments, chars 0–2,999 then 3,000–6,999. 3,500 chars
            // gives 1 segment, written whole, and anything under 3,000 is written once below.
            int segments = message.length() / 3000;
            if (segments >= 1) {
                for (int i = 0; i < segments; i++) {
                    String v;
                    if (i == segments - 1) {
                        v = message.substring(max_len * i);
                    } else {
                        v = message.substring(max_len * i, max_len * (i + 1));
                    }
                    consoleSink.write(level, tag, v, t);
                }
            } else {
                consoleSink.write(level, tag, message, t);
            }
        }
    }
}
