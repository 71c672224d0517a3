package app.util;

import android.os.SystemClock;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * 简单 SNTP 客户端：向时间服务器（UDP 123 端口）请求时间，得出服务器时间与本机时钟的偏差。
 */
public class ActivityTracker {
    private static final int NTP_PORT = 123;
    private static final int PACKET_SIZE = 48;
    /** 1900-01-01 到 1970-01-01 的秒数 */
    private static final long OFFSET_1900_TO_1970 = 2208988800L;

    private long serverTime;
    private long responseElapsed;
    private long timeOffset;

    /**
     * Sends one client request and waits up to timeoutMs for the reply. It returns false on
     * timeout, on a host lookup or socket failure, or on a reply whose transmit timestamp is all
     * zero.
     */
    public boolean requestTime(String host, int timeoutMs) {
        DatagramSocket socket = null;
        try {
            socket = new DatagramSocket();
            socket.setSoTimeout(timeoutMs);
            byte[] buffer = new byte[PACKET_SIZE];
            buffer[0] = 0x1b; // LI 0, version 3, mode 3 (client)
            long requestTime = System.currentTimeMillis();
            long requestElapsed = SystemClock.elapsedRealtime();
            // The send time goes in the transmit field. The server echoes it back as the originate
            // time read at offset 24.
            writeTime(buffer, 40, requestTime);
            socket.send(new DatagramPacket(buffer, buffer.length, InetAddress.getByName(host), NTP_PORT));
            // The reply is read into the same buffer, overwriting the request.
            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            socket.receive(response);
            long elapsed = SystemClock.elapsedRealtime();
            // Taken on the elapsed-realtime clock, so a wall-clock change during the round trip
            // does not skew it.
            long responseTime = requestTime + (elapsed - requestElapsed);
            long originate = readTime(buffer, 24);
            long receive = readTime(buffer, 32);
            long transmit = readTime(buffer, 40);
            // ((T2 - T1) + (T3 - T4)) / 2. For example, originate 1000, receive 1600, transmit
            // 1610 and arrival 1210 give an offset of 500 ms.
            timeOffset = ((receive - originate) + (transmit - responseTime)) / 2;
            // Server time at the instant held in responseElapsed. For a later reading, add the
            // elapsed time since then.
            serverTime = responseTime + timeOffset;
            responseElapsed = elapsed;
            return transmit > 0;
        } catch (Exception e) {
            return false;
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
    }

    public long getServerTime() {
        return serverTime;
    }

    public long getResponseElapsed() {
        return responseElapsed;
    }

    public long getTimeOffset() {
        return timeOffset;
    }

    private static long readTime(byte[] b, int off) {
        long seconds = read32(b, off);
        long fraction = read32(b, off + 4);
        // An all-zero timestamp means unset and maps to 0, not to an early time.
        if (seconds == 0 && fraction == 0) {
            return 0;
        }
        return (seconds - OFFSET_1900_TO_1970) * 1000 + fraction * 1000L / 0x100000000L;
    }

    private static long read32(byte[] b, int off) {
        // Only the top byte needs the long cast; as an int, a byte of 0x80 or more shifted by 24
        // would turn negative.
        return ((long) (b[off] & 0xff) << 24) | ((b[off + 1] & 0xff) << 16) | ((b[off + 2] & 0xff) << 8) | (b[off + 3] & 0xff);
    }

    private static void writeTime(byte[] b, int off, long time) {
        long seconds = time / 1000 + OFFSET_1900_TO_1970;
        // Converts milliseconds to 1/2^32-second units: 500 ms gives 0x80000000.
        long fraction = (time % 1000) * 0x100000000L / 1000;
        // Writes both 32-bit fields big-endian; the cast to byte keeps the low byte each round.
        for (int i = 3; i >= 0; i--) {
            b[off + i] = (byte) seconds;
            seconds >>= 8;
            b[off + 4 + i] = (byte) fraction;
            fraction >>= 8;
        }
    }
}
