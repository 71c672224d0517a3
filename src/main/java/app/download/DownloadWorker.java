/*
 * Runs a resumable HTTP file download as a WorkManager job and reports the outcome through a
 * future. startWork wraps doWork in a CallbackToFutureAdapter, and doWork reads the job's input
 * data and passes it to downloadFile. downloadFile enqueues an OkHttp call that asks for the bytes
 * after any existing partial file, then streams the response into a RandomAccessFile while posting
 * EventBus events and optional notifications. The public fields carry state from downloadFile into
 * its asynchronous response callback, and call is kept so onStopped can cancel the request.
 */
package app.download;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.google.common.util.concurrent.ListenableFuture;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import app.util.FileOpener;
import app.util.Logger2;
import app.util.AppContextHolder;

import app.update.notify.UpdateNotifier;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import org.greenrobot.eventbus.EventBus;

public class DownloadWorker extends ListenableWorker {
    /**
     * Length of the partial file found before the request, or 0 when none exists; it sets both the
     * write offset and the base for progress.
     */
    public long downloadedBytes;
    /**
     * Highest percentage reported so far; it starts at 0, so the first report happens once
     * progress reaches 1%.
     */
    public int lastProgress;
    /**
     * Kept so that onStopped can cancel the in-flight request.
     */
    public Call call;
    public OkHttpClient httpClient;
    /**
     * Opened early when resuming, or lazily when the response arrives, and closed in the
     * response's finally block.
     */
    public RandomAccessFile randomFile;

    public DownloadWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Returns the callback as the adapter's tag object; the future completes only when the
     * callback fires.
     */
    private Object doWork(CallbackToFutureAdapter.Completer<Result> completer) {
        Callback callback = new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // Any failure, including one caused by cancellation, fails the future with this
                // exception.
                completer.setException(e);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                // Called only after the whole body has been written and the completion event
                // posted.
                completer.set(Result.success());
            }
        };
        // Defaults when a key is absent: notification off, both ints 1, id -1, and the final
        // boolean true.
        Data inputData = getInputData();
        String stringExtra = inputData.getString(HexDecryptUtils.decrypt(new byte[]{}, 213));
        String stringExtra2 = inputData.getString(HexDecryptUtils.decrypt(new byte[]{}, 84));
        boolean booleanExtra = inputData.getBoolean(HexDecryptUtils.decrypt(new byte[]{}, 45), false);
        int intExtra = inputData.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 75), 1);
        int intExtra2 = inputData.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 12), 1);
        long longExtra = inputData.getLong(HexDecryptUtils.decrypt(new byte[]{}, 118), -1L);
        boolean booleanExtra2 = inputData.getBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 169), true);
        // The arguments are positional: the first string is the URL, the second the destination
        // path, the long the task id, the first boolean showNotification, the second autoInstall,
        // and the two ints fileType and downloadSource.
        downloadFile(stringExtra, stringExtra2, longExtra, inputData.getString(HexDecryptUtils.decrypt(new byte[]{}, 93)), inputData.getString(HexDecryptUtils.decrypt(new byte[]{}, 143)), booleanExtra, booleanExtra2, intExtra, intExtra2, callback);
        return callback;
    }

    /**
     * Runs after the last byte has been written. It optionally shows a completion notice, stores
     * the local path under the URL, and optionally opens the file.
     */
    public final void onDownloadFinished(String str, String str2, boolean z, boolean z2) {
        File file = new File(str);
        if (z) {
            UpdateNotifier.getInstance(getApplicationContext()).showDownloadComplete(file, str2);
        }
        AppContextHolder.putString3(Base64DecryptUtils.decrypt(new byte[]{}, 107), str2, str);
        if (z2) {
            FileOpener.openFile(getApplicationContext(), file);
        }
    }

    /**
     * Forwards the percentage to the notifier only when notifications are enabled; nothing else is
     * recorded.
     */
    public final void saveProgress(int i, String str, boolean z) {
        if (z) {
            UpdateNotifier.getInstance(getApplicationContext()).updateProgress(i, str);
        }
    }

    /**
     * Shows the download notification, with the URL as its third argument, only when
     * showNotification is true.
     */
    public final void insertDownloadRecord(boolean z, String str, String str2, int i, int i2, String str3) {
        if (z) {
            UpdateNotifier.getInstance(getApplicationContext()).showNotification(str, str2, str3, i, i2);
        }
    }

    public void postEvent(DownloadEvent downloadEvent) {
        // Delivers the event to the subscribers registered on the default EventBus.
        EventBus.getDefault().post(downloadEvent);
    }

    public void downloadFile(String url, String destinationPath, long taskId, String fileName, String fileSize, boolean showNotification, boolean autoInstall, int fileType, int downloadSource, Callback callback) {
        File destinationFile = new File(destinationPath + Base64DecryptUtils.decrypt(new byte[]{}, 201));
        Logger2.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 216), Base64DecryptUtils.decrypt(new byte[]{}, 255) + destinationFile.getPath());
        // An existing partial file is resumed from its current length
        if (destinationFile.exists() && !destinationFile.isDirectory()) {
            try {
                this.randomFile = new RandomAccessFile(destinationFile, Base64DecryptUtils.decrypt(new byte[]{}, 255));
                this.downloadedBytes = this.randomFile.length();
            } catch (IOException e) {
                // Reported with a null call because no HTTP call exists yet at this point.
                callback.onFailure((Call) null, e);
            }
        } else {
            this.downloadedBytes = 0L;
        }
        Logger2.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 45), Base64DecryptUtils.decrypt(new byte[]{}, 61) + this.downloadedBytes);
        this.httpClient = new OkHttpClient();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        // The header value embeds downloadedBytes, so a resumed request asks only for the missing
        // tail of the file.
        String range = Base64DecryptUtils.decrypt(new byte[]{}, 11) + this.downloadedBytes + Base64DecryptUtils.decrypt(new byte[]{}, 157);
        requestBuilder.header(HexDecryptUtils.decrypt(new byte[]{}, 125), range);
        this.call = this.httpClient.newCall(requestBuilder.build());
        this.call.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException iOException) {
                // Status 3 is the code posted on every failure path, carrying the task id and the
                // error message.
                postEvent(new DownloadEvent(taskId, 3, (int) taskId, iOException.getMessage()));
                callback.onFailure(call, iOException);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull final Response httpResponse) {
                int code = httpResponse.code();
                Logger2.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 126), HexDecryptUtils.decrypt(new byte[]{}, 131) + code);
                // A 206 continues at the offset. A 200 is accepted only when nothing was
                // downloaded before, because a full body written after existing bytes would
                // duplicate data.
                if (code == 206 || (code == 200 && downloadedBytes == 0)) {
                    byte[] bArr = new byte[2048];
                    InputStream inputStream = null;
                    try {
                        long contentLength = httpResponse.body().contentLength();
                        Logger2.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 75), HexDecryptUtils.decrypt(new byte[]{}, 92) + contentLength);
                        insertDownloadRecord(showNotification, fileName, fileSize, fileType, downloadSource, url);
                        // Status 0 marks the start of the transfer and is posted before any bytes
                        // are read.
                        DownloadWorker.this.postEvent(new DownloadEvent(taskId, 0, 0, (int) (((float) contentLength) * 1.0f / ((float) contentLength) * 100.0f)));
                        inputStream = httpResponse.body().byteStream();
                        if (randomFile == null) {
                            randomFile = new RandomAccessFile(destinationFile, HexDecryptUtils.decrypt(new byte[]{}, 103));
                        }
                        long j = 0;
                        j += downloadedBytes;
                        // The expected total size is the bytes still to come plus the bytes
                        // already on disk, so progress counts the whole file and not just this
                        // response.
                        long contentLength2 = contentLength + downloadedBytes;
                        // Writing starts at the end of the existing partial data.
                        randomFile.seek(j);
                        while (true) {
                            int read = inputStream.read(bArr);
                            if (read == -1) {
                                break;
                            }
                            j += read;
                            randomFile.write(bArr, 0, read);
                            // Example: with 1000 bytes on disk and a 3000-byte body, the total is
                            // 4000. When j reaches 2048, i is 51.2, which truncates to 51.
                            int i = (int) ((((float) j) / ((float) contentLength2)) * 100.0f);
                            // Progress is only reported when the percentage grows
                            if (i > lastProgress) {
                                lastProgress = i;
                                long filePointer = randomFile.getFilePointer();
                                Logger2.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 221), HexDecryptUtils.decrypt(new byte[]{}, 79) + i);
                                Logger2.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 175), HexDecryptUtils.decrypt(new byte[]{}, 252) + filePointer);
                                saveProgress(i, url, showNotification);
                                // Status 1 carries the percentage and the current file position.
                                postEvent(new DownloadEvent(taskId, 1, (int) i, filePointer));
                            }
                        }
                        onDownloadFinished(destinationFile.getPath(), url, showNotification, autoInstall);
                        // Status 2 carries the finished file's path and is posted before the
                        // future completes.
                        postEvent(new DownloadEvent(taskId, 2, destinationFile.getPath()));
                        callback.onResponse(call, httpResponse);
                    } catch (IOException e2) {
                        postEvent(new DownloadEvent(taskId, 3, (int) taskId, e2.getMessage()));
                        // Read or write errors fail the future; no completion event is posted.
                        callback.onFailure(call, e2);
                    } finally {
                        try {
                            if (inputStream != null) {
                                inputStream.close();
                            }
                            if (randomFile != null) {
                                // Close errors are swallowed so that they cannot override a result
                                // that has already been reported.
                                randomFile.close();
                            }
                        } catch (IOException e3) {
                        }
                    }
                } else {
                    // Any other code, including 200 when resuming or an error status, is turned
                    // into an IOException carrying the response message.
                    ResponseBody body = httpResponse.body();
                    if (body != null) {
                        Logger2.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 195), Base64DecryptUtils.decrypt(new byte[]{}, 57) + body.toString());
                    }
                    IOException iOException = new IOException(httpResponse.message());
                    DownloadWorker.this.postEvent(new DownloadEvent(taskId, 3, (int) taskId, iOException.getMessage()));
                    callback.onFailure(call, iOException);
                }
            }
        });
    }

    @Override
    @SuppressLint({"RestrictedApi"})
    public void onStopped() {
        super.onStopped();
        Logger2.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 0), HexDecryptUtils.decrypt(new byte[]{}, 61));
        if (this.call != null) {
            // Cancelling makes OkHttp fail the call, which routes through onFailure and fails the
            // future.
            this.call.cancel();
        }
    }

    @NonNull
    @Override
    public ListenableFuture<Result> startWork() {
        // The returned future resolves when doWork's callback calls the completer.
        return CallbackToFutureAdapter.getFuture(completer -> doWork(completer));
    }
}
