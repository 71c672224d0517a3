/*
 * Posts and updates one download notification per URL, using an id hashed from the URL.
 * showNotification builds a custom RemoteViews layout or a standard one and keeps the builder and
 * views in shared fields. updateProgress and showDownloadComplete change those fields and repost
 * under the id stored for their URL. Since the fields hold only the last-built notification,
 * updates always alter that one. Finished files are kept per URL until cancelNotification drops
 * them.
 */
package app.update.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.ex.zcdzz.mi.R;
import com.app.NotificationReceiver;

import java.io.File;
import java.util.HashMap;

public class UpdateNotifier {

    public Notification notification;

    /**
     * Created on the first getInstance call; later calls ignore their Context and return it.
     */
    public static UpdateNotifier instance;
    public NotificationManager notificationManager;
    /**
     * Builder of the last notification built, reused by style 3 and both update methods; null
     * until one is built.
     */
    public NotificationCompat.Builder builder;
    /**
     * Used as small and large icon; the icon argument only travels as an intent extra.
     */
    public int defaultIcon;
    public Context context;
    /**
     * Maps each URL to its notification id in decimal form, which the update and cancel methods
     * parse back.
     */
    public HashMap<String, String> notificationIds;
    public HashMap<String, File> downloadedFiles;
    /**
     * Null when the last notification used the standard layout; the update methods branch on this.
     */
    public RemoteViews remoteViews;

    public static UpdateNotifier getInstance(Context context) {
        if (instance == null) {
            instance = new UpdateNotifier(context);
        }
        return instance;
    }

    public UpdateNotifier(Context context) {
        defaultIcon = R.drawable.ic_notification;
        notificationManager = (NotificationManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 108));
        this.context = context;
        notificationIds = new HashMap<String, String>();
        downloadedFiles = new HashMap<String, File>();
    }

    public void showNotification(String title, String content, String url, int icon, int style) {
        // Null or empty URLs post nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        int id = hashId(url);
        notificationIds.put(url, String.valueOf(id));
        // style 3 keeps the builder of the previous notification
        if (style == 2) {
            builder = buildCustomNotification(context, id, title, content, url, defaultIcon, icon);
        } else if (style != 3) {
            builder = buildNormalNotification(context, id, title, content, url, defaultIcon, icon);
        }

        notification = builder.build();
        // Cancelling first makes notify post the notification afresh rather than update it in
        // place.
        cancelById(id);
        notificationManager.notify(id, notification);
    }

    /**
     * ELF-style hash: each byte is shifted in four bits at a time, and bits reaching position 28
     * or higher are XORed back into the low bits and then cleared, so the result stays below 2^28.
     * Bytes 97, 98 give 97, then 97<<4 + 98 = 1650; an empty array gives 0.
     */
    public long hashBytes(byte[] bytes) {
        long h = 0;
        for (byte b : bytes) {
            h <<= 4;
            h += b & 0xff;
            long g = h & ~0x0fffffffL;
            if (g != 0){
                h ^= g >> 24;
            }
            h ^= g;
        }
        return h;
    }

    /**
     * As hashBytes stays below 2^28, the mask changes nothing and ids are never negative;
     * different URLs can still collide.
     */
    public final int hashId(String url) {
        return (int) (hashBytes(url.getBytes()) & 0xFFFFFFFFL);
    }

    public void cancelById(int id) {
        if (notificationManager != null) {
            notificationManager.cancel(id);
            notificationIds.remove(String.valueOf(id));
        }
    }

    /**
     * The file record is dropped even when no id was stored.
     */
    public void cancelNotification(String url) {
        if (notificationManager != null) {
            String id = notificationIds.get(url);
            if (!TextUtils.isEmpty(id)) {
                notificationManager.cancel(Integer.parseInt(id));
                notificationIds.remove(url);
            }
            downloadedFiles.remove(url);
        }
    }

    // 自定义布局
    public final NotificationCompat.Builder buildCustomNotification(Context context, int id, String title, String content, String url, int defaultIcon, int icon) {
        // Replacing the shared remoteViews directs later updates to this layout.
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_download);
        remoteViews.setImageViewResource(R.id.notification_icon, defaultIcon);
        remoteViews.setTextViewText(R.id.notification_title, title);
        remoteViews.setTextViewText(R.id.notification_content, content);
        // Tapping sends a broadcast to NotificationReceiver with the icon, id and URL as extras.
        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.setAction(HexDecryptUtils.decrypt(new byte[]{}, 255));
        intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 32), icon);
        intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 176), id);
        intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 191), url);
        // The id as request code gives each URL its own PendingIntent; FLAG_UPDATE_CURRENT
        // refreshes the extras of a matching one.
        PendingIntent pIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // From Android 8.0 each notification gets its own silent, minimum-importance channel whose
        // id is the notification id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(String.valueOf(id), title, NotificationManager.IMPORTANCE_MIN);
            notificationChannel.setDescription(content);
            notificationChannel.enableVibration(false);
            notificationChannel.setSound(null, null);
            notificationChannel.setVibrationPattern(null);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // Ongoing blocks swiping it away; auto-cancel clears it when tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, String.valueOf(id))
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(defaultIcon)
                .setWhen(System.currentTimeMillis())
                .setChannelId(String.valueOf(id))
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), defaultIcon))
                .setContentIntent(pIntent)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setCustomContentView(remoteViews)
                .setContent(remoteViews)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOngoing(true)
                .setAutoCancel(true);
        return builder;
    }

    // 使用系统默认布局
    public final NotificationCompat.Builder buildNormalNotification(Context context, int id, String title, String content, String url, int defaultIcon, int icon) {
        // With remoteViews null, the update methods use the builder's own text and progress bar.
        remoteViews = null;
        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.setAction(Base64DecryptUtils.decrypt(new byte[]{}, 9));
        intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 186), icon);
        intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 115), id);
        intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 158), url);
        PendingIntent pIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(String.valueOf(id), title, NotificationManager.IMPORTANCE_MIN);
            notificationChannel.setDescription(content);
            notificationChannel.enableVibration(false);
            notificationChannel.setSound(null, null);
            notificationChannel.setVibrationPattern(null);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, String.valueOf(id))
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(defaultIcon)
                .setWhen(System.currentTimeMillis())
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), defaultIcon))
                .setContentIntent(pIntent)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setDefaults(8)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setAutoCancel(true);
        return builder;
    }

    /**
     * Progress runs from 0 to 100, the maximum given to both bars; nothing happens before the
     * first showNotification.
     */
    public void updateProgress(int currentProgress, String url) {
        if (notificationManager != null && builder != null) {
            if (remoteViews != null) {
                // The bar takes the place of the content text in the custom layout.
                remoteViews.setViewVisibility(R.id.notification_progress, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.notification_content, View.GONE);
                remoteViews.setProgressBar(R.id.notification_progress, 100, currentProgress, false);
            } else {
                // The standard text is the number plus a fixed suffix, replaced by a fixed text
                // once progress reaches 100.
                builder.setContentText(currentProgress + Base64DecryptUtils.decrypt(new byte[]{}, 201));
                builder.setProgress(100, currentProgress, false);
                if (currentProgress >= 100) {
                    builder.setContentText(HexDecryptUtils.decrypt(new byte[]{}, 82));
                }
            }
            // Without an id stored for the URL the change is kept in the builder but not posted.
            String id = notificationIds.get(url);
            if (!TextUtils.isEmpty(id)) {
                notificationManager.notify(Integer.parseInt(id), builder.build());
            }
        }
    }

    /**
     * The custom layout hides the bar, sets a new title and shows the content text again; the
     * standard layout gets new text and a full bar.
     */
    public void showDownloadComplete(File file, String url) {
        if (notificationManager != null && builder != null) {
            if (remoteViews != null) {
                remoteViews.setViewVisibility(R.id.notification_progress, View.GONE);
                remoteViews.setTextViewText(R.id.notification_title, HexDecryptUtils.decrypt(new byte[]{}, 222));
                remoteViews.setViewVisibility(R.id.notification_content, View.VISIBLE);
                remoteViews.setProgressBar(R.id.notification_progress, 100, 100, false);
            } else {
                builder.setContentText(Base64DecryptUtils.decrypt(new byte[]{}, 6));
                builder.setProgress(100, 100, false);
            }
            // A fixed fallback id is used unless the URL has a stored one; parseInt throws if the
            // chosen string is not numeric.
            String id = HexDecryptUtils.decrypt(new byte[]{}, 176);
            if (notificationIds != null && !TextUtils.isEmpty(url) && notificationIds.containsKey(url)) {
                id = notificationIds.get(url);
            }
            if (!TextUtils.isEmpty(id)) {
                notificationManager.notify(Integer.parseInt(id), builder.build());
            }
            // Recorded only when manager and builder exist, as this sits inside that check.
            downloadedFiles.put(url, file);
        }
    }

    /**
     * Null for a URL never completed or since cancelled.
     */
    public File getDownloadedFile(String url) {
        return downloadedFiles.get(url);
    }
}
