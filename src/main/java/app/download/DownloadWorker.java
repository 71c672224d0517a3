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

import i11iIi1i.Iii1Ii1;
import i11iIi1i.i1III11i_2;
import i11iIi1i.i1Iiiii1;
import i11iIi1i.iIIii1I1;
import i11iIi1i.iIiIi11;
import i11iIi1i.iIiiI1_2;

import app.util.FileOpener;
import app.util.Logger2;
import app.util.AppContextHolder;

import app.update.notify.UpdateNotifier;

import i1II1Iii.i1II1Iii.i1111II.i1II1Iii_2;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import org.greenrobot.eventbus.EventBus;

public class DownloadWorker extends ListenableWorker {
    public long downloadedBytes;
    public int lastProgress;
    public i1III11i_2 call;
    public Iii1Ii1 httpClient;
    public RandomAccessFile randomFile;

    public DownloadWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    private Object doWork(i1II1Iii_2.i1111II completer) {
        iIiiI1_2 callback = new iIiiI1_2() {
            @Override
            public void i1II1Iii(@NonNull i1III11i_2 call, @NonNull IOException e) {
                completer.iii1iIi(e);
            }

            @Override
            public void i1111II(@NonNull i1III11i_2 call, @NonNull i1Iiiii1 response) {
                completer.i1II1Iii(Result.success());
            }
        };
        Data inputData = getInputData();
        String stringExtra = inputData.getString(HexDecryptUtils.decrypt(new byte[]{}, 213));
        String stringExtra2 = inputData.getString(HexDecryptUtils.decrypt(new byte[]{}, 84));
        boolean booleanExtra = inputData.getBoolean(HexDecryptUtils.decrypt(new byte[]{}, 45), false);
        int intExtra = inputData.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 75), 1);
        int intExtra2 = inputData.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 12), 1);
        long longExtra = inputData.getLong(HexDecryptUtils.decrypt(new byte[]{}, 118), -1L);
        boolean booleanExtra2 = inputData.getBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 169), true);
        downloadFile(stringExtra, stringExtra2, longExtra, inputData.getString(HexDecryptUtils.decrypt(new byte[]{}, 93)), inputData.getString(HexDecryptUtils.decrypt(new byte[]{}, 143)), booleanExtra, booleanExtra2, intExtra, intExtra2, callback);
        return callback;
    }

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

    public final void saveProgress(int i, String str, boolean z) {
        if (z) {
            UpdateNotifier.getInstance(getApplicationContext()).updateProgress(i, str);
        }
    }

    public final void insertDownloadRecord(boolean z, String str, String str2, int i, int i2, String str3) {
        if (z) {
            UpdateNotifier.getInstance(getApplicationContext()).showNotification(str, str2, str3, i, i2);
        }
    }

    public void postEvent(DownloadEvent downloadEvent) {
        EventBus.getDefault().post(downloadEvent);
    }

    public void downloadFile(String url, String destinationPath, long taskId, String fileName, String fileSize, boolean showNotification, boolean autoInstall, int fileType, int downloadSource, iIiiI1_2 callback) {
        File destinationFile = new File(destinationPath + Base64DecryptUtils.decrypt(new byte[]{}, 201));
        Logger2.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 216), Base64DecryptUtils.decrypt(new byte[]{}, 255) + destinationFile.getPath());
        // An existing partial file is resumed from its current length
        if (destinationFile.exists() && !destinationFile.isDirectory()) {
            try {
                this.randomFile = new RandomAccessFile(destinationFile, Base64DecryptUtils.decrypt(new byte[]{}, 255));
                this.downloadedBytes = this.randomFile.length();
            } catch (IOException e) {
                callback.i1II1Iii((i1III11i_2) null, e);
            }
        } else {
            this.downloadedBytes = 0L;
        }
        Logger2.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 45), Base64DecryptUtils.decrypt(new byte[]{}, 61) + this.downloadedBytes);
        this.httpClient = new Iii1Ii1();
        iIIii1I1.i1II1Iii_2 requestBuilder = new iIIii1I1.i1II1Iii_2();
        requestBuilder.IiiiIi1(url);
        String range = Base64DecryptUtils.decrypt(new byte[]{}, 11) + this.downloadedBytes + Base64DecryptUtils.decrypt(new byte[]{}, 157);
        requestBuilder.ii1II1ii(HexDecryptUtils.decrypt(new byte[]{}, 125), range);
        this.call = this.httpClient.iiiiiIi1(requestBuilder.ii1iiIi());
        this.call.i1II1Iii(new iIiiI1_2() {
            @Override
            public void i1II1Iii(@NonNull i1III11i_2 call, @NonNull IOException iOException) {
                postEvent(new DownloadEvent(taskId, 3, (int) taskId, iOException.getMessage()));
                callback.i1II1Iii(call, iOException);
            }

            @Override
            public void i1111II(@NonNull i1III11i_2 call, @NonNull final i1Iiiii1 httpResponse) {
                int code = httpResponse.i1iiII1();
                Logger2.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 126), HexDecryptUtils.decrypt(new byte[]{}, 131) + code);
                if (code == 206) {
                    byte[] bArr = new byte[2048];
                    InputStream inputStream = null;
                    try {
                        long contentLength = httpResponse.i11iIi1i().contentLength();
                        Logger2.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 75), HexDecryptUtils.decrypt(new byte[]{}, 92) + contentLength);
                        insertDownloadRecord(showNotification, fileName, fileSize, fileType, downloadSource, url);
                        DownloadWorker.this.postEvent(new DownloadEvent(taskId, 0, 0, (int) (((float) contentLength) * 1.0f / ((float) contentLength) * 100.0f)));
                        inputStream = httpResponse.i11iIi1i().byteStream();
                        if (randomFile == null) {
                            randomFile = new RandomAccessFile(destinationFile, HexDecryptUtils.decrypt(new byte[]{}, 103));
                        }
                        long j = 0;
                        j += downloadedBytes;
                        long contentLength2 = contentLength + downloadedBytes;
                        randomFile.seek(j);
                        while (true) {
                            int read = inputStream.read(bArr);
                            if (read == -1) {
                                break;
                            }
                            j += read;
                            randomFile.write(bArr, 0, read);
                            int i = (int) ((((float) j) / ((float) contentLength2)) * 100.0f);
                            // Progress is only reported when the percentage grows
                            if (i > lastProgress) {
                                lastProgress = i;
                                long filePointer = randomFile.getFilePointer();
                                Logger2.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 221), HexDecryptUtils.decrypt(new byte[]{}, 79) + i);
                                Logger2.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 175), HexDecryptUtils.decrypt(new byte[]{}, 252) + filePointer);
                                saveProgress(i, url, showNotification);
                                postEvent(new DownloadEvent(taskId, 1, (int) i, filePointer));
                            }
                        }
                        onDownloadFinished(destinationFile.getPath(), url, showNotification, autoInstall);
                        postEvent(new DownloadEvent(taskId, 2, destinationFile.getPath()));
                        callback.i1111II(call, httpResponse);
                    } catch (IOException e2) {
                        postEvent(new DownloadEvent(taskId, 3, (int) taskId, e2.getMessage()));
                        callback.i1II1Iii(call, e2);
                    } finally {
                        try {
                            if (inputStream != null) {
                                inputStream.close();
                            }
                            if (randomFile != null) {
                                randomFile.close();
                            }
                        } catch (IOException e3) {
                        }
                    }
                } else {
                    iIiIi11 body = httpResponse.i11iIi1i();
                    if (body != null) {
                        Logger2.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 195), Base64DecryptUtils.decrypt(new byte[]{}, 57) + body.toString());
                    }
                    IOException iOException = new IOException(httpResponse.iiiII11i());
                    DownloadWorker.this.postEvent(new DownloadEvent(taskId, 3, (int) taskId, iOException.getMessage()));
                    callback.i1II1Iii(call, iOException);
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
            this.call.cancel();
        }
    }

    @NonNull
    @Override
    public ListenableFuture<Result> startWork() {
        return i1II1Iii_2.i1111II(completer -> doWork(completer));
    }
}
