/*
 * Downloads images over HTTP with OkHttp, decodes them with BitmapFactory, writes the bytes to a
 * private app directory either as received or recompressed, and records url → file path in an LRU
 * map so later requests for the same url are read from disk. load2 is the entry point: a cached
 * url goes to loadCachedOrFetch, which runs a LoadFileTask on a background thread, while an
 * uncached url registers its listener in pendingCallbacks and enqueues a request. The response
 * callback picks a sample size with computeSampleSize, saves through saveToDisk or compressBitmap,
 * and ends in deliverBitmap or deliverError. Those post to the main thread, notify every listener
 * for the url and drop its entry. memoryCache and pendingCallbacks are touched from the caller's
 * thread, OkHttp callback threads and the main thread.
 */
package ads.listener;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.base.instance.InstanceRegistry;
import app.task.ThreadManager;
import app.util.HashUtils;
import app.util.Logger2;
import app.util.MainThread2;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BitmapCache extends InstanceRegistry {

    public OkHttpClient httpClient = new OkHttpClient();
    /**
     * Pixel budget used when a PNG that is too large is decoded again; MAX_DETAIL_PIXEL_COUNT is
     * four times this, 262144 pixels, for the first decode of a download.
     */
    private static final int MAX_COMPRESS_PIXEL_COUNT = 65536;
    /**
     * LruCache counts entries here, not bytes, because sizeOf is not overridden, so at most 500
     * url → path pairs are kept.
     */
    private static final int MAX_MEMORY_CACHE_SIZE = 500;
    /**
     * 80 * 1024 = 81920 bytes. This is the size that decides between saving the raw bytes and
     * recompressing, and it is also the target size for JPEG output.
     */
    private static final int BUFFER_SIZE = 80 * 1024;
    private static final int MAX_DETAIL_PIXEL_COUNT = 4 * MAX_COMPRESS_PIXEL_COUNT;

    /**
     * Maps a url to the absolute path of its cached file and is filled only by saveToDisk after a
     * successful write. It is the only index the loaders consult, so a file on disk with no entry
     * here is never found.
     */
    public LruCache<String, String> memoryCache = new LruCache<>(MAX_MEMORY_CACHE_SIZE);
    /**
     * A url is a key here only while its download is in flight, from load2 until deliverBitmap or
     * deliverError removes it.
     */
    public ConcurrentHashMap<String, Set<ImageLoadListener>> pendingCallbacks = new ConcurrentHashMap<>();

    public static String formatByteCount(long bytes) {
        return formatSize(bytes);
    }

    /**
     * Static accessor that LoadFileTask uses to read path entries.
     */
    public static LruCache memoryCacheOf(BitmapCache cache) {
        return cache.memoryCache;
    }

    /**
     * Chooses the unit by comparing against powers of 1024 and divides by the matching power
     * before formatting. For example, 2048 bytes is below 1048576, so 2048 / 1024.0 = 2.0 is
     * formatted and the second-tier suffix is appended. Zero returns a fixed string without going
     * through the formatter.
     */
    public static String formatSize(long bytes) {
        DecimalFormat decimalFormat = new DecimalFormat(Base64DecryptUtils.decrypt(new byte[]{}, 184));
        String zeroBytes = HexDecryptUtils.decrypt(new byte[]{}, 110);
        if (bytes == 0) {
            return zeroBytes;
        } else if (bytes < 1024) {
            return decimalFormat.format((double) bytes) + Base64DecryptUtils.decrypt(new byte[]{}, 143);
        } else if (bytes < 1024 * 1024) {
            return decimalFormat.format(bytes / (1024.0)) + Base64DecryptUtils.decrypt(new byte[]{}, 121);
        } else if (bytes < 1024 * 1024 * 1024) {
            return decimalFormat.format(bytes / (1024.0 * 1024)) + HexDecryptUtils.decrypt(new byte[]{}, 174);
        } else {
            return decimalFormat.format(bytes / (1024.0 * 1024 * 1024)) + HexDecryptUtils.decrypt(new byte[]{}, 85);
        }
    }

    @Deprecated
    public BitmapCache() {
        new LruCache<String, String>(MAX_MEMORY_CACHE_SIZE);
    }

    /**
     * Casts whatever InstanceRegistry.getInstance returns for this class.
     */
    public static BitmapCache getDefault() {
        return (BitmapCache) getInstance(BitmapCache.class);
    }

    /**
     * The listener is called back on the main thread for a download; in the cached path it runs
     * through LoadFileTask instead.
     */
    public void load2(Context context, final String url, final ImageLoadListener listener) {
        // isCached fully decodes the file, so a path that points at a deleted or corrupt file is
        // treated as uncached and the url is downloaded again.
        if (isCached(url)) {
            String loadingImage = Base64DecryptUtils.decrypt(new byte[]{}, 200) + url;
            Logger2.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 238), loadingImage);
            loadCachedOrFetch(url, listener);
            return;
        }
        String fixUrl = url;
        Set<ImageLoadListener> listeners;
        // A download for this url is already running, so the listener joins that url's set and is
        // notified when the same download finishes, instead of a second request being made.
        if (pendingCallbacks.containsKey(fixUrl)) {
            String pendingImage = HexDecryptUtils.decrypt(new byte[]{}, 233) + url;
            Logger2.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 238), pendingImage);
            listeners = pendingCallbacks.get(fixUrl);
            if (listeners == null) {
                listeners = new HashSet<>();
            }
            listeners.add(listener);
            return;
        }
        try {
            // encode what follows the last separator when it matches the pattern
            int index = fixUrl.lastIndexOf(HexDecryptUtils.decrypt(new byte[]{}, 68)) + 1;
            // index is lastIndexOf + 1, so 0 means the separator is absent and the url is sent
            // unchanged. A separator at position 20 gives index 21, and only substring(21), the
            // last segment, can be encoded.
            if (index > 0) {
                String file = fixUrl.substring(index);
                if (needsEncoding(file)) {
                    file = URLEncoder.encode(file, Base64DecryptUtils.decrypt(new byte[]{}, 125));
                }
                fixUrl = fixUrl.substring(0, index) + file;
            }
            Request.Builder builder = new Request.Builder();
            builder.get();
            builder.url(fixUrl);
            Request request = builder.build();
            String download = HexDecryptUtils.decrypt(new byte[]{}, 80) + url;
            Logger2.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 102), download);
            String call = Base64DecryptUtils.decrypt(new byte[]{}, 233) + fixUrl;
            Logger2.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 141), call);
            // The set is stored under the original url before the request is enqueued, so a second
            // load2 arriving in the meantime takes the pending branch. Callbacks also look it up
            // by url, not fixUrl.
            listeners = new HashSet<>();
            listeners.add(listener);
            pendingCallbacks.put(url, listeners);
            // enqueue returns immediately; onFailure and onResponse run on OkHttp's worker
            // threads.
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    deliverError(url, Base64DecryptUtils.decrypt(new byte[]{}, 249) + e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        // The whole body is read into memory, because it is decoded several times
                        // and possibly written to disk unchanged.
                        byte[] bitmapBytes = response.body().bytes();
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // The bounds-only decode fills outWidth and outHeight without allocating
                        // pixels; computeSampleSize needs those values.
                        options.inJustDecodeBounds = true;
                        ByteArrayInputStream bais = new ByteArrayInputStream(bitmapBytes);
                        BitmapFactory.decodeStream(bais, null, options);
                        bais.close();
                        int originSampleSize, resizeSampleSize;
                        // Sample size that keeps the decode within 262144 pixels. For a 2000x2000
                        // image, sqrt(4000000 / 262144) ≈ 3.91 rounds up to 4, which is already a
                        // power of two, so it is decoded at 500x500.
                        originSampleSize = resizeSampleSize = computeSampleSize(options, -1, MAX_DETAIL_PIXEL_COUNT);
                        options.inSampleSize = resizeSampleSize;
                        if (resizeSampleSize > 1) {
                            // resizeSampleSize is reused as a size estimate: the bytes are divided
                            // by sample², then by 81920, minus 1, all in integer arithmetic. With
                            // 1,000,000 bytes and sample 4 this gives 62500 / 81920 - 1 = -1. With
                            // 100,000 bytes and sample 1 it gives 1 - 1 = 0.
                            resizeSampleSize = (bitmapBytes.length / (resizeSampleSize * resizeSampleSize) / BUFFER_SIZE) - 1;
                        } else {
                            resizeSampleSize = (bitmapBytes.length / BUFFER_SIZE) - 1;
                        }
                        String image = HexDecryptUtils.decrypt(new byte[]{}, 188);
                        Logger2.logTrace(image, HexDecryptUtils.decrypt(new byte[]{}, 0) + formatByteCount(bitmapBytes.length));
                        if (resizeSampleSize > 1) {
                            Logger2.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 5), Base64DecryptUtils.decrypt(new byte[]{}, 255) + options.inSampleSize);
                        }
                        options.inJustDecodeBounds = false;
                        Bitmap outBitmap;
                        // The raw path is taken only when no downsampling is needed and the
                        // estimate is negative, meaning under 81920 bytes. A 640x400 image (256000
                        // pixels, sample 1) of 50,000 bytes takes it; anything larger is
                        // recompressed.
                        if (originSampleSize < 2 && resizeSampleSize < 0) {
                            Logger2.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 248), HexDecryptUtils.decrypt(new byte[]{}, 196));
                            // The lookups that follow read the path that saveToDisk has just put
                            // in memoryCache.
                            saveToDisk(context, url, bitmapBytes);
                            image = HexDecryptUtils.decrypt(new byte[]{}, 120);
                            Logger2.logTrace(image, HexDecryptUtils.decrypt(new byte[]{}, 240) + memoryCache.get(url));
                            File file = new File(memoryCache.get(url));
                            image = HexDecryptUtils.decrypt(new byte[]{}, 104);
                            String fs = file.exists() + HexDecryptUtils.decrypt(new byte[]{}, 71) + memoryCache.get(url) + Base64DecryptUtils.decrypt(new byte[]{}, 199) + file.getTotalSpace();
                            Logger2.logTrace(image, fs);
                            outBitmap = BitmapFactory.decodeFile(memoryCache.get(url));
                            if (outBitmap == null) {
                                image = Base64DecryptUtils.decrypt(new byte[]{}, 91);
                                Logger2.logTrace(image, HexDecryptUtils.decrypt(new byte[]{}, 78));
                                outBitmap = decodeBytes(bitmapBytes);
                            }
                            bais = new ByteArrayInputStream(bitmapBytes);
                            outBitmap = BitmapFactory.decodeStream(bais);
                            bais.close();
                            if (outBitmap != null) {
                                deliverBitmap(url, outBitmap);
                            } else {
                                // Catching Throwable means a decode failure, including
                                // OutOfMemoryError, still ends in deliverError rather than leaving
                                // the listeners waiting.
                                Bitmap rsBitmap = null;
                                try {
                                    rsBitmap = decodeBytes(bitmapBytes);
                                } catch (Throwable e2) {
                                    e2.printStackTrace();
                                }
                                if (rsBitmap != null) {
                                    deliverBitmap(url, rsBitmap);
                                } else {
                                    deliverError(url, Base64DecryptUtils.decrypt(new byte[]{}, 228));
                                }
                            }
                        } else {
                            // This is the downsampled or large case, so the decode applies
                            // options.inSampleSize.
                            bais = new ByteArrayInputStream(bitmapBytes);
                            outBitmap = BitmapFactory.decodeStream(bais, null, options);
                            bais.close();
                            if (outBitmap != null) {
                                Logger2.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 190), Base64DecryptUtils.decrypt(new byte[]{}, 255));
                                // The bitmap delivered below is this sampled decode;
                                // compressBitmap matters here through the file it writes and the
                                // path it records.
                                compressBitmap(context, 90, url, outBitmap);
                                if (outBitmap != null) {
                                    deliverBitmap(url, outBitmap);
                                } else {
                                    deliverError(url, Base64DecryptUtils.decrypt(new byte[]{}, 228));
                                }
                            } else {
                                deliverError(url, Base64DecryptUtils.decrypt(new byte[]{}, 228));
                            }
                        }
                    } catch (Throwable e3) {
                        e3.printStackTrace();
                        deliverError(url, Base64DecryptUtils.decrypt(new byte[]{}, 56) + e3.getMessage());
                    }
                }
            });
        } catch (Throwable e4) {
            deliverError(url, Base64DecryptUtils.decrypt(new byte[]{}, 96) + e4.getMessage());
        }
    }

    /**
     * find() succeeds if the pattern occurs anywhere in the segment, not only if the whole segment
     * matches. The pattern is compiled again on every call.
     */
    public boolean needsEncoding(String file) {
        String regex = Base64DecryptUtils.decrypt(new byte[]{}, 29);
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(file);
        while (matcher.find()) {
            return true;
        }
        return false;
    }

    public final boolean isCached(String key) {
        return memoryCache.get(key) != null && BitmapFactory.decodeFile(memoryCache.get(key)) != null;
    }

    /**
     * If the directory already exists while memoryCache is empty, the plain files in it are
     * deleted, because no url entry points to them. Only the first save after memoryCache empties
     * clears the directory.
     */
    public final void ensureDirectory(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        } else {
            if (memoryCache.size() == 0) {
                File[] files = dir.listFiles();
                if (files != null && files.length > 0) {
                    for (File file : files) {
                        file.delete();
                    }
                }
            }
        }
    }

    /**
     * Re-encodes source to at most about 81920 bytes: JPEG when there is no alpha, PNG otherwise.
     * It writes the result through saveToDisk even when the result is empty, and returns source or
     * the re-decoded PNG bitmap.
     */
    public final Bitmap compressBitmap(Context context, int quality, String url, Bitmap source) {
        Bitmap outBitmap = source;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            if (!source.hasAlpha()) {
                Logger2.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 218), Base64DecryptUtils.decrypt(new byte[]{}, 99));
                Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                // && binds tighter than ||, so the loop runs while (size > 81920 && quality > 5)
                // or quality == 90. The stream starts empty, so the first pass happens only
                // because the only caller passes 90. Starting at 90, it encodes at 90, 85, 80 and
                // so on until the output fits or quality reaches 5.
                while (baos.toByteArray().length > BUFFER_SIZE && quality > 5 || quality == 90) {
                    baos.reset();
                    source.compress(format, quality, baos);
                    quality -= 5;
                }
            } else {
                Logger2.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 204), HexDecryptUtils.decrypt(new byte[]{}, 47));
                Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
                // PNG is lossless, so Bitmap.compress ignores quality here and only reducing the
                // dimensions can shrink the output.
                source.compress(format, quality, baos);
                if (baos.toByteArray().length > BUFFER_SIZE) {
                    String png = HexDecryptUtils.decrypt(new byte[]{}, 65);
                    Logger2.logTrace(png, HexDecryptUtils.decrypt(new byte[]{}, 57) + formatSize(baos.toByteArray().length));

                    // decode again at a reduced size in RGB_565 and re-encode
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The PNG output is decoded again within 65536 pixels in RGB_565, which has no
                    // alpha channel. A 512x512 image gives sqrt(262144 / 65536) = 2, so 256x256.
                    options.inJustDecodeBounds = true;
                    ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
                    BitmapFactory.decodeStream(bais, null, options);
                    int sample = computeSampleSize(options, -1, MAX_COMPRESS_PIXEL_COUNT);
                    options.inSampleSize = sample;
                    options.inJustDecodeBounds = false;
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    bais = new ByteArrayInputStream(baos.toByteArray());
                    outBitmap = BitmapFactory.decodeStream(bais, null, options);
                    baos.reset();
                    outBitmap.compress(format, quality, baos);
                }
            }
            this.saveToDisk(context, url, baos.toByteArray());
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return outBitmap;
    }

    /**
     * Decodes at full size; the result is null when BitmapFactory cannot decode the bytes.
     */
    public static Bitmap decodeBytes(byte[] bytes) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
        Bitmap bm = BitmapFactory.decodeStream(bais, null, options);
        SoftReference<Bitmap> wr = new SoftReference<Bitmap>(bm);
        Bitmap b = wr.get();
        try {
            bais.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return b;
    }

    /**
     * When memoryCache has no path for the url, onError is called at once on the caller's thread
     * rather than posted to the main thread.
     */
    public final void loadCachedOrFetch(String url, final ImageLoadListener listener) {
        if (memoryCache != null && memoryCache.get(url) != null) {
            ThreadManager.getInstance().executeCached(new LoadFileTask(this, url, listener));
        } else {
            listener.onError(url, HexDecryptUtils.decrypt(new byte[]{}, 180));
        }
    }

    /**
     * Does nothing if no download is pending for the url. The listener set is read when the
     * runnable runs, so listeners added after posting are still included.
     */
    public final void deliverBitmap(String url, final Bitmap bitmap) {
        if (pendingCallbacks.containsKey(url)) {
            final String finalUrl = url;
            MainThread2.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    Set<ImageLoadListener> listeners = pendingCallbacks.get(finalUrl);
                    if (listeners != null && listeners.size() > 0) {
                        for (ImageLoadListener listener : listeners) {
                            try {
                                // Each listener gets its own mutable RGB_565 copy because the
                                // source bitmap is recycled after the loop. A failed copy sends
                                // onError to that listener only.
                                Bitmap newBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
                                if (newBitmap != null) {
                                    listener.onSuccess(finalUrl, newBitmap);
                                } else {
                                    listener.onError(finalUrl, Base64DecryptUtils.decrypt(new byte[]{}, 145));
                                }
                            } catch (Exception e) {
                                listener.onError(finalUrl, HexDecryptUtils.decrypt(new byte[]{}, 224));
                            }
                        }
                        listeners.clear();
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    }
                    // The entry is removed after delivery, so the next load2 for this url either
                    // finds it cached or starts a new download.
                    removeEntry(finalUrl);
                }
            });
        }
    }

    /**
     * Works like deliverBitmap but sends the same message to every waiting listener and has no
     * bitmap to recycle.
     */
    public final void deliverError(String url, final String message) {
        if (pendingCallbacks.containsKey(url)) {
            final String finalUrl = url;
            MainThread2.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    Set<ImageLoadListener> listeners = pendingCallbacks.get(finalUrl);
                    if (listeners != null && listeners.size() > 0) {
                        for (ImageLoadListener listener : listeners) {
                            listener.onError(finalUrl, message);
                        }
                        listeners.clear();
                    }
                    removeEntry(finalUrl);
                }
            });
        }
    }

    /**
     * Rounds the ratio up to a power of two up to 8 and to a multiple of 8 above that. For example
     * 3 → 4, 5 → 8, 9 → 16 and 17 → 24.
     */
    public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int initialSize = computeRatio(options, minSideLength, maxNumOfPixels);

        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }

    /**
     * The lower bound is ceil(sqrt(w*h / maxNumOfPixels)); the side-length bound defaults to 128
     * when minSideLength is -1. Every call here passes -1, so the result is the pixel bound. A
     * failed bounds decode gives a ratio of 0 or 1, and computeSampleSize turns either into 1.
     */
    public static int computeRatio(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        int minSideLengthRounded = maxNumOfPixels == -1 ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));

        int minSideLengthFloor = minSideLength == -1 ? 128 : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
        if (minSideLengthFloor < minSideLengthRounded) { // return the larger one when there is no overlapping zone.
            return minSideLengthRounded;
        }

        if (maxNumOfPixels == -1 && minSideLength == -1) {
            return 1;
        } else return minSideLength == -1 ? minSideLengthRounded : minSideLengthFloor;
    }

    public final void removeEntry(String fileName) {
        pendingCallbacks.remove(fileName);
    }

    /**
     * Writes into a private directory obtained from context.getDir with mode 0, using the hex
     * digest of the url as the file name, so the same url overwrites the same file. The path goes
     * into memoryCache only after the write and close succeed; an IOException is logged and adds
     * no entry.
     */
    public final void saveToDisk(Context context, String url, byte[] data) {
        FileOutputStream outputStream;
        File imageCacheDir = context.getDir(Base64DecryptUtils.decrypt(new byte[]{}, 3), 0);
        this.ensureDirectory(imageCacheDir);
        try {
            String filenamePrefix = HashUtils.digestHex(url);
            File cacheFile = new File(imageCacheDir.getAbsolutePath(), filenamePrefix);
            String writingCache = Base64DecryptUtils.decrypt(new byte[]{}, 102) + cacheFile.getAbsolutePath();
            Logger2.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 12), writingCache);
            outputStream = new FileOutputStream(cacheFile);
            outputStream.write(data);
            String completeStringCache = HexDecryptUtils.decrypt(new byte[]{}, 144) + formatSize(cacheFile.length());
            Logger2.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 111), completeStringCache);
            outputStream.flush();
            outputStream.close();
            memoryCache.put(url, cacheFile.getAbsolutePath());
        } catch (IOException e) {
            String error = Base64DecryptUtils.decrypt(new byte[]{}, 43) + e.getMessage();
            Logger2.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 7), error);
        }
    }

    /**
     * For downloads both callbacks arrive on the main thread; on the cached path onError can
     * arrive on the caller's thread or a worker thread.
     */
    public interface ImageLoadListener {
        void onSuccess(String url, Bitmap bitmap);

        void onError(String url, String reason);
    }
}
