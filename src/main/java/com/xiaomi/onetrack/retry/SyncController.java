/*
 * Uploads stored events to a server and applies the server's reply. A single lazily created
 * instance starts a background handler thread, and dispatch passes scheduling requests to that
 * thread's RetryHandler. uploadEvents pulls batches from EventStore and sends each one through
 * sendPayload, which turns the JSON into text, gzips it, encrypts it with a token from
 * RemoteConfig and POSTs it. The reply goes to handleResponse, and a batch is deleted from the
 * store only after the server accepts it.
 */
package com.xiaomi.onetrack.retry;

import android.os.HandlerThread;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.config.ConfigFetcher;
import com.xiaomi.onetrack.crypto.AesCrypto;
import com.xiaomi.onetrack.crypto.ByteCodec;
import com.xiaomi.onetrack.crypto.RemoteConfig;
import com.xiaomi.onetrack.network.HttpHelper;
import com.xiaomi.onetrack.util.DeviceInfo;
import com.xiaomi.onetrack.util.IoUtils;
import com.xiaomi.onetrack.util.Logger2;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class SyncController {
    public static final String PREFS_NAME = null;
    public static final String TAG_PRIMARY = null;
    public static final String TAG_SECONDARY = null;
    private static final String KEY_TOKEN = null;
    private static final String KEY_VERSION = null;
    private static final String KEY_SECRET = null;

    private RetryHandler mHandler;

    /**
     * The holder class is initialised only on first use, so the JVM builds exactly one
     * SyncController, and its thread, the first time getInstance is called, even when several
     * threads call it at once.
     */
    public static class InstanceHolder {
        private static final SyncController INSTANCE = new SyncController();

        private InstanceHolder() {
        }

        public static SyncController getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Building the instance starts a HandlerThread, so the first getInstance call also creates a
     * background thread that keeps running.
     */
    private SyncController() {
        initHandler();
    }

    public static SyncController getInstance() {
        return InstanceHolder.getInstance();
    }

    private void initHandler() {
        HandlerThread handlerThread = new HandlerThread(HexDecryptUtils.decrypt(new byte[]{}, 220));
        // start must come before getLooper, because getLooper waits for the running thread to
        // create its looper.
        handlerThread.start();
        this.mHandler = new RetryHandler(handlerThread.getLooper());
    }

    /**
     * The method is synchronized, so calls from different threads reach the handler one at a time.
     */
    public synchronized void dispatch(int num, boolean isClean) {
        RetryHandler retryHandler = this.mHandler;
        if (retryHandler != null) {
            retryHandler.schedule(num, isClean);
        } else {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 207), Base64DecryptUtils.decrypt(new byte[]{}, 100));
        }
    }

    /**
     * Returns true only when the reply's numeric field reads 0. optInt also yields 0 when that
     * field is missing or not a number. Text that is not valid JSON throws, is logged, and gives
     * false.
     */
    private boolean handleResponse(String str) {
        boolean z = false;
        try {
            JSONObject jSONObject = new JSONObject(str);
            int result = jSONObject.optInt(HexDecryptUtils.decrypt(new byte[]{}, 254));
            if (result == 0) {
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 91), HexDecryptUtils.decrypt(new byte[]{}, 105));
                ConfigFetcher.submitJson(jSONObject);
                z = true;
            } else if (result == -3) {
                Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 65), Base64DecryptUtils.decrypt(new byte[]{}, 142));
                RemoteConfig.getInstance().fetchRemoteJson();
            } else {
                Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 241), HexDecryptUtils.decrypt(new byte[]{}, 19) + result);
            }
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 99), Base64DecryptUtils.decrypt(new byte[]{}, 157), e);
        }
        return z;
    }

    // Sends stored events batch by batch until the store reports the last batch.
    public boolean uploadEvents(int count) {
        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 157), Base64DecryptUtils.decrypt(new byte[]{}, 190));
        // Each pass sends one batch. A failed send returns false at once and leaves that batch in
        // the store. A successful send deletes the batch's ids.
        while (true) {
            EventBatch records = EventStore.getInstance().queryEvents(count);
            if (records != null) {
                ArrayList<Long> ids = records.ids;
                boolean sent = sendPayload(records.events);
                Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 223), Base64DecryptUtils.decrypt(new byte[]{}, 254) + sent);
                if (!sent) {
                    return false;
                }
                // If the delete removes no rows, the loop stops and reports success instead of
                // continuing, since the same undeleted rows could be queried again.
                if (EventStore.getInstance().deleteEvents(ids) == 0) {
                    Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 39), Base64DecryptUtils.decrypt(new byte[]{}, 30), new Throwable());
                    return true;
                } else if (records.isLast) {
                    Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 57), Base64DecryptUtils.decrypt(new byte[]{}, 119) + count);
                    return true;
                }
            } else {
                // A null batch means there is nothing left to send, which counts as success.
                Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 64), HexDecryptUtils.decrypt(new byte[]{}, 98) + count);
                return true;
            }
        }
    }

    /**
     * Returns true only when the POST gets a non-empty reply and handleResponse accepts it. Any
     * exception gives false. For example, if gzipCompress fails, encryptPayload returns null, and
     * reading encryptPayload.length then throws. That exception is caught here, so the send
     * returns false.
     */
    private boolean sendPayload(JSONArray jSONArray) {
        boolean z = false;
        try {
            String baseUrl = DeviceInfo.getInstance().getBaseUrl();
            String jSONArray2 = jSONArray.toString();
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 4), HexDecryptUtils.decrypt(new byte[]{}, 71) + jSONArray2);
            // The payload is gzip-compressed first, then encrypted.
            byte[] encryptPayload = encryptPayload(gzipCompress(jSONArray2));
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 206), HexDecryptUtils.decrypt(new byte[]{}, 215) + jSONArray2.length() + HexDecryptUtils.decrypt(new byte[]{}, 22) + encryptPayload.length);
            String postBytes = HttpHelper.postBytes(baseUrl, encryptPayload);
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{109, 29, 113, 30, 127, 27, 126, 12, 73, 39, 64, 41, 71, 34}, 56), Base64DecryptUtils.decrypt(new byte[]{}, 221) + postBytes);
            if (!TextUtils.isEmpty(postBytes)) {
                z = handleResponse(postBytes);
            }
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 64), Base64DecryptUtils.decrypt(new byte[]{}, 152), e);
        }
        return z;
    }

    /**
     * The output buffer starts at the size of the uncompressed bytes. On any failure the method
     * logs and returns null, and the finally block closes both streams either way.
     */
    private static byte[] gzipCompress(String input) {
        ByteArrayOutputStream outStream = null;
        GZIPOutputStream gZIPOutputStream = null;
        try {
            outStream = new ByteArrayOutputStream(input.getBytes(HexDecryptUtils.decrypt(new byte[]{}, 147)).length);
            gZIPOutputStream = new GZIPOutputStream(outStream);
            gZIPOutputStream.write(input.getBytes(HexDecryptUtils.decrypt(new byte[]{}, 110)));
            // finish writes the remaining compressed data and the gzip trailer without closing the
            // buffer. Without it, toByteArray would return an incomplete stream.
            gZIPOutputStream.finish();
            return outStream.toByteArray();
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 196), HexDecryptUtils.decrypt(new byte[]{}, 222) + e.toString());
            return null;
        } finally {
            IoUtils.closeQuietly(outStream);
            IoUtils.closeQuietly(gZIPOutputStream);
        }
    }

    /**
     * Returns null for null input. Otherwise the key is the first token from RemoteConfig, decoded
     * by ByteCodec, so a missing token array fails here.
     */
    private byte[] encryptPayload(byte[] payload) {
        if (payload == null) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 131), Base64DecryptUtils.decrypt(new byte[]{}, 204));
            return null;
        }
        return AesCrypto.encryptBytes(payload, ByteCodec.decode(RemoteConfig.getInstance().getTokens()[0]));
    }
}
