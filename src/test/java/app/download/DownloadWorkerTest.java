package app.download;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.util.concurrent.ExecutionException;

import app.update.notify.UpdateNotifier;
import app.util.AppContextHolder;

import static app.service.worker.ExitDialogWorkerTest.params;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The download worker WorkManager runs, its notification and the notification's click. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadWorkerTest {
    private static final String URL = "http://127.0.0.1:9/game.apk";
    private Application app;
    private DownloadWorker worker;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContextHolder.prefs = null;
        AppContextHolder.init(app);
        UpdateNotifier.instance = null;
        // Every input key is a hidden string (""), so the url is also the destination path
        worker = (DownloadWorker) WorkerFactory.getDefaultWorkerFactory().createWorkerWithDefaultFallback(app,
                DownloadWorker.class.getName(), params(new Data.Builder().putString("", URL).build()));
    }

    @Test
    public void startWorkFailsAsTheRangeHeaderNameIsHidden() throws Exception {
        try {
            worker.startWork().get();
            fail();
        } catch (ExecutionException e) {
            // OkHttp refuses the empty header name before any request goes out
            assertTrue(e.getCause() instanceof IllegalArgumentException);
        }
    }

    @Test
    public void notificationFollowsTheDownloadAndItsClickOpensTheFile() throws Exception {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notifier asks for its service under a hidden name (""), so the test hands it the manager
        UpdateNotifier.getInstance(app).notificationManager = manager;
        ShadowNotificationManager notifications = shadowOf(manager);
        // an earlier download in the custom style leaves this one's progress in the system style
        worker.insertDownloadRecord(true, "Other", "1 MB", 1, 2, URL + ".other");
        worker.insertDownloadRecord(true, "Update", "12 MB", 1, 1, URL);
        worker.saveProgress(40, URL, true);
        Notification shown = notifications.getNotification(UpdateNotifier.getInstance(app).hashId(URL));
        assertEquals(40, shown.extras.getInt(Notification.EXTRA_PROGRESS));

        File apk = new File(app.getFilesDir(), "game.apk");
        assertTrue(apk.createNewFile());
        worker.onDownloadFinished(apk.getPath(), URL, true, false);
        assertEquals(apk.getPath(), AppContextHolder.getString("", URL, null));
        assertEquals(100, notifications.getNotification(UpdateNotifier.getInstance(app).hashId(URL)).extras.getInt(Notification.EXTRA_PROGRESS));

        // The click goes to NotificationReceiver, which opens the downloaded file through the FileProvider
        shown.contentIntent.send();
        ShadowLooper.idleMainLooper();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals("content://com.ex.zcdzz.mi/files/game.apk", open.getData().toString());
    }

    @Test
    public void aCancelledNotificationStaysGoneOnLaterProgress() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        UpdateNotifier notifier = UpdateNotifier.getInstance(app);
        notifier.notificationManager = manager;
        worker.insertDownloadRecord(true, "Update", "12 MB", 1, 1, URL);
        notifier.cancelNotification(URL);
        worker.saveProgress(40, URL, true);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }
}
