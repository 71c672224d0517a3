/*
 * Receives one log record: level, tag, message and an optional throwable.
 */
package app.log;

public interface LogSink {
    void write(int level, String tag, String message, Throwable t);
}
