/*
 * LogSink that writes to Android's Log under a fixed tag prefix joined with the caller's tag,
 * picking the Log method from the level. When Log.isLoggable allows the level for the prefix tag,
 * the message is prefixed with the calling class's short name, method and line.
 */
package app.log;

import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class ConsoleSink implements LogSink {
    public String tag = Base64DecryptUtils.decrypt(new byte[]{}, 68);
    public boolean enabled = true;

    @Override
    public void write(int level, String tag, String message, Throwable t) {
        // Output happens if the sink is enabled or the level is loggable. Only a loggable level
        // pays for the stack walk that adds the caller prefix, so an enabled but non-loggable sink
        // writes the bare message.
        boolean loggable = Log.isLoggable(this.tag, level);
        if (!enabled && !loggable) {
            return;
        } else if (loggable) {
            // 取调用方的类名、方法名和行号拼到日志前面
            StackTraceElement caller = Thread.currentThread().getStackTrace()[5];
            String callerClazzName = caller.getClassName();
            String method = caller.getMethodName();
            int line = caller.getLineNumber();
            int lastDotIndex = callerClazzName.lastIndexOf(HexDecryptUtils.decrypt(new byte[]{107}, 69));
            // Keeps the text after the last match of the separator; with no match, lastIndexOf
            // returns -1 and the whole name is kept.
            String clazz = callerClazzName.substring(lastDotIndex + 1);
            message = clazz + HexDecryptUtils.decrypt(new byte[]{-49}, 144) + method + HexDecryptUtils.decrypt(new byte[]{-99}, 194) + line + HexDecryptUtils.decrypt(new byte[]{-58}, 230) + message;
        }

        String key = this.tag + tag;
        switch (level) {
            case Log.VERBOSE:
                Log.v(key, message, t);
                break;
            case Log.DEBUG:
                Log.d(key, message, t);
                break;
            case Log.INFO:
                Log.i(key, message, t);
                break;
            case Log.WARN:
                Log.w(key, message, t);
                break;
            case Log.ERROR:
                Log.e(key, message, t);
                break;
            // Levels outside VERBOSE to ERROR go to info and drop the throwable.
            default:
                Log.i(key, message);
                break;
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
