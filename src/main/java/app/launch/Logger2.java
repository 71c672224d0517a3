/*
 * Android logging helpers gated by a global level. Each call builds its log tag with formatMessage
 * from a global tag, the caller's sub-tag and a thread label; printChunks splits long messages
 * into several log lines, and logThrowable masks IP addresses in stack traces. With the default
 * level of 1, error and logThrowable print but debug and logParts do not.
 */
package app.launch;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.regex.Matcher;

public class Logger2
{

    public static long mainThreadId;

    static
    {
        // Captured once when the class loads so formatMessage can recognise the main thread by
        // comparing ids.
        mainThreadId = Looper.getMainLooper().getThread().getId();
    }

    /**
     * Gates output on its own scale: error and logThrowable need at least 0, while debug and
     * logParts need at least 3 (Log.DEBUG). A negative value silences all of them.
     */
    public static int level = 1;

    public static String tag = Base64DecryptUtils.decrypt(new byte[] {}, 173);

    /**
     * The returned string is used as the Android log tag rather than as message text.
     */
    public static String formatMessage(String message)
    {
        String threadName;
        // On the main thread a fixed label is used; other threads use their name, or the numeric
        // id when the name is empty.
        if (mainThreadId == Thread.currentThread().getId())
        {
            threadName = HexDecryptUtils.decrypt(new byte[] {}, 104);
        }
        else
        {
            if (TextUtils.isEmpty(Thread.currentThread().getName()))
            {
                threadName = String.valueOf(Thread.currentThread().getId());
            }
            else
            {
                threadName = Thread.currentThread().getName();
            }
        }

        StringBuilder sb = new StringBuilder();
        sb.append(Logger2.tag).append(Base64DecryptUtils.decrypt(new byte[] {}, 60));
        sb.append(message);
        //默认要打印进程
        boolean printProcess = true;
        //默认要打印线程和时间
        boolean printThreadAndTime = true;
        if (printProcess)
        {
            sb.append(HexDecryptUtils.decrypt(new byte[] {}, 73));
            String processName = null;
            if (!TextUtils.isEmpty(processName))
            {
                sb.append(processName).append(HexDecryptUtils.decrypt(new byte[] {}, 125));
            }
        }
        if (printThreadAndTime)
        {
            String nowTimeStr = null;
            if (!TextUtils.isEmpty(nowTimeStr))
            {
                sb.append(HexDecryptUtils.decrypt(new byte[] {}, 165));
                sb.append(nowTimeStr).append(Base64DecryptUtils.decrypt(new byte[] {}, 45));
                sb.append(HexDecryptUtils.decrypt(new byte[] {}, 47));
            }
        }

        sb.append(Base64DecryptUtils.decrypt(new byte[] {}, 16)).append(threadName).append(HexDecryptUtils.decrypt(new byte[] {}, 117));
        return sb.toString();
    }

    public static void debug(String subTag, String message)
    {
        // Calls with a level below 3, including the default 1, return before the tag is built.
        if (Logger2.level >= Log.DEBUG)
        {
            Logger2.printChunks(formatMessage(subTag), message, Log.DEBUG);
        }
    }

    /**
     * Empty or null messages print nothing.
     */
    public static void printChunks(String subTag, String message, int level)
    {
        if (TextUtils.isEmpty(message))
        {
            return;
        }
        // 按3000个字符分段打印
        int page = 3000;

        // Loops length/3000 + 1 times. For a 6000-character message, i runs 0 to 2: pages 0–2999
        // and 3000–5999 print, and at i = 2 start equals end, so that page is skipped.
        for (int i = 0; i <= message.length() / page; i++)
        {
            int start = i * page;
            int end = Math.min(message.length(), (i + 1) * page);
            if (start < end)
            {
                String substring = message.substring(start, end);
                // 0=error, 1=warn, 2=info, 3=debug, 4=verbose
                switch (level)
                {
                    case 0:
                        Log.e(subTag, substring);
                        break;
                    case 1:
                        Log.w(subTag, substring);
                        break;
                    case 2:
                        Log.i(subTag, substring);
                        break;
                    case Log.DEBUG:
                        Log.d(subTag, substring);
                        break;
                    case 4:
                        Log.v(subTag, substring);
                        break;
                    default:
                        break;
                }

            }
        }
    }

    public static void logThrowable(String subTag, String message, Throwable t)
    {
        if (Logger2.level >= 0)
        {
            String object = formatMessage(subTag);
            String throwableMessage = Log.getStackTraceString(t);
            // Every IP-address match in the stack trace is replaced with a fixed string before
            // output.
            Matcher matcher = Patterns.IP_ADDRESS.matcher(throwableMessage);
            throwableMessage = matcher.replaceAll(Base64DecryptUtils.decrypt(new byte[] {}, 21));
            // Logged as one Log.e call with no chunking, so a very long trace is not split the way
            // printChunks splits messages.
            Log.e(object, message + Base64DecryptUtils.decrypt(new byte[] {}, 106) + throwableMessage);
        }
    }

    /**
     * Joins the parameters' toString values with no separator, skipping nulls, and only does the
     * work when debug output is enabled.
     */
    public static void logParts(String subTag, Object... params)
    {
        if (Logger2.level >= Log.DEBUG)
        {
            StringBuilder sb = new StringBuilder();
            for (Object param : params)
            {
                if (param != null) sb.append(param.toString());
            }

            debug(subTag, sb.toString());
        }
    }

    public static void error(String subTag, String message)
    {
        if (Logger2.level >= 0)
        {
            // Uses chunk level 0, which printChunks maps to Log.e.
            printChunks(formatMessage(subTag), message, 0);
        }

    }

}
