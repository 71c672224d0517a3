/*
 * Downloads URLs to local file paths on a fixed pool of four threads, and reports each result
 * through the parent's notifyFailed or notifyComplete. startDownload filters requests and records
 * the URL in the pending set before it queues a DownloadTask. The task fetches the URL with a
 * three-minute timeout, writes the body to the target path, and takes the URL out of pending so
 * that it can be requested again.
 */
package app.cache;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import app.ad.util.Logger2;
import app.io.StreamUtils;
import app.ad.util.TimeUtils;
import app.net.http.api.HttpClientImpl;
import app.net.http.api.HttpResponse;
import app.net.util.NetUtils;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 文件下载器
 */
public class FileDownloader extends CacheDownloader {
    public Context appContext;
    public ExecutorService executor = Executors.newFixedThreadPool(4);
    public Set<String> pending = new HashSet<>();
    /**
     * Three times TimeUtils.millisPerMinute, passed to fetch as the timeout for each download.
     */
    public static final int TIMEOUT_MILLIS = 3 * TimeUtils.millisPerMinute;

    public FileDownloader(Context context) {
        // Keeps the application context rather than the context passed in, so the downloader holds
        // no reference to a short-lived component.
        appContext = context.getApplicationContext();
    }

    @Override
    public void startDownload(String url, final String path, final boolean replace, boolean wifi) {
        // Pending is keyed by URL alone. A repeat call for a URL that is still queued or running
        // is dropped, even when it names a different path.
        if (pending.contains(url)) return;

        // When wifi is set and Wi-Fi is not connected, the request is discarded outright; nothing
        // is kept to retry later.
        if (wifi && !NetUtils.isWifiConnected(appContext)) return;

        if (TextUtils.isEmpty(path)) return;

        // The URL is added before the task is queued, so later calls for it are skipped until
        // DownloadTask removes it.
        pending.add(url);
        executor.execute(new DownloadTask(url, path, replace));
    }

    public class DownloadTask implements Runnable {
        public String url;
        public String path;
        public boolean overwrite;

        public DownloadTask(String url, String path, boolean overwrite) {
            this.url = url;
            this.path = path;
            this.overwrite = overwrite;
        }

        @Override
        public void run() {
            HttpClientImpl client = new HttpClientImpl();
            HttpResponse response = client.fetch(HttpRequest.a(url), TIMEOUT_MILLIS);
            // A missing response and a non-success status both free the URL in pending first, so a
            // later request can be queued again, and then report failure with code -1.
            if (response == null || !response.isSuccess()) {
                pending.remove(url);
                if (response == null) {
                    Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 0x8B), Base64DecryptUtils.decrypt(new byte[]{}, 0xE8));
                    notifyFailed(url, -1);
                } else {
                    String errorMessage;
                    // The two log texts differ only in whether a status message is available to
                    // include next to the status code and URL.
                    if (TextUtils.isEmpty(response.getStatusMessage())) {
                        errorMessage = HexDecryptUtils.decrypt(new byte[]{}, 0xFF) + response.getStatusCode() + HexDecryptUtils.decrypt(new byte[]{}, 0xF3) + url;
                        Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 0x99), errorMessage);
                    } else {
                        errorMessage = Base64DecryptUtils.decrypt(new byte[]{}, 0x06) + response.getStatusCode() +
                                HexDecryptUtils.decrypt(new byte[]{}, 0x03) +
                                response.getStatusMessage() +
                                Base64DecryptUtils.decrypt(new byte[]{}, 0x99) +
                                url;
                        Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 0xBA), errorMessage);
                    }
                    notifyFailed(url, -1);
                }
            } else {
                InputStream stream = response.getContent();
                if (stream != null) {
                    FileOutputStream fos = null;
                    try {
                        // From API 26 (Android O), Files.copy is available and replaces any file
                        // already at path. Older versions copy by hand through a FileOutputStream,
                        // which also truncates an existing file.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            Files.copy(stream, Paths.get(path), StandardCopyOption.REPLACE_EXISTING);
                        } else {
                            byte[] buff = new byte[8192];
                            int len = 0;
                            fos = new FileOutputStream(path);
                            // Each read asks for up to 1024 bytes into the buffer, and exactly the
                            // bytes read are written, until read returns -1 at end of stream.
                            while ((len = stream.read(buff, 0, 1024)) != -1) {
                                fos.write(buff, 0, len);
                            }
                        }
                    } catch (Exception e) {
                        Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 0x1E),
                                Base64DecryptUtils.decrypt(new byte[]{}, 0x7B) + e.getMessage() + Base64DecryptUtils.decrypt(new byte[]{}, 0x06) + url);
                        // A failed copy reports -1 and returns, so notifyComplete below is
                        // skipped. The finally block still closes both streams and removes the URL
                        // from pending.
                        notifyFailed(url, -1);
                        return;
                    } finally {
                        StreamUtils.closeQuietly(fos);
                        StreamUtils.closeQuietly(stream);
                        if (pending != null && !pending.isEmpty()) {
                            pending.remove(url);
                        }
                    }
                }
                // Reached after a successful copy, or when the response had no content stream. The
                // overwrite flag, taken from startDownload's replace argument, is passed to the
                // listener here.
                notifyComplete(url, overwrite);
            }
        }
    }
}
