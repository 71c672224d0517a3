package app.service.worker;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;

import com.ex.zcdzz.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.UUID;

import app.core.SdkBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The exit dialog WorkManager runs: shown over the current activity with its message. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExitDialogWorkerTest {
    /** The parameters WorkManager hands a worker it creates. */
    public static WorkerParameters params(Data input) {
        // Runnable::run runs the worker's tasks on the calling thread, which keeps the tests
        // synchronous. The run attempt count is 0, and the remaining collaborators are null.
        // DownloadWorkerTest builds its worker with this too.
        return new WorkerParameters(UUID.randomUUID(), input, Collections.<String>emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, null, null, null);
    }

    @Test
    public void doWorkShowsTheExitDialog() {
        Application app = RuntimeEnvironment.getApplication();
        Activity game = Robolectric.setupActivity(Activity.class);
        // The dialog is shown over whatever activity the bridge holds as current.
        SdkBridge.getSdk().updateActivity(game);
        // WorkManager makes the worker from its class name
        ListenableWorker worker = WorkerFactory.getDefaultWorkerFactory()
                .createWorkerWithDefaultFallback(app, ExitDialogWorker.class.getName(), params(Data.EMPTY));

        // doWork returns success before the dialog appears. The dialog shows only once the main
        // looper idles.
        assertEquals(ListenableWorker.Result.success(), ((Worker) worker).doWork());
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.cu0), ((TextView) dialog.findViewById(R.id.p6x)).getText().toString());
    }
}
