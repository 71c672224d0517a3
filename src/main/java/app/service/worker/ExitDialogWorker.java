/*
 * WorkManager job that, when run, logs and posts to the main thread a request to show a modal
 * dialog over the current activity whose only button ends the process. doWork returns success as
 * soon as the post is queued, before the dialog appears. showExitDialog can also be called
 * directly or through the static showDialog helper, and it does nothing when no live current
 * activity exists.
 */
package app.service.worker;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.ex.zcdzz.mi.R;

import app.core.SdkBridge;
import app.util.Logger2;
import app.util.MainThread2;

public class ExitDialogWorker extends Worker {

    public ExitDialogWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        Base64DecryptUtils.decrypt(new byte[]{}, 54);
    }

    public static void showDialog(ExitDialogWorker worker, Context context) {
        worker.showExitDialog(context);
    }

    @NonNull
    @Override
    public Result doWork() {
        Logger2.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 83), HexDecryptUtils.decrypt(new byte[]{}, 248));
        // Dialogs must be built on the main thread, so the work is posted instead of run on the
        // worker thread.
        MainThread2.post2(new Runnable() {
            @RequiresApi(api = 17)
            @Override
            public void run() {
                Context topActivity = SdkBridge.getSdk().getTopActivity();
                showExitDialog(topActivity);
            }
        });
        return Result.success();
    }

    @RequiresApi(api = 17)
    public final void showExitDialog(Context context) {
        Activity mainActivity = SdkBridge.getSdk().getCurrentActivity();
        // A finishing or destroyed activity cannot host a dialog window, so the call returns
        // early.
        if (mainActivity == null || mainActivity.isFinishing() || mainActivity.isDestroyed()) {
            return;
        }
        Dialog dialog = new Dialog(mainActivity, R.style.fz_);
        View view = LayoutInflater.from(context).inflate(R.layout.l13, null);
        ((TextView) view.findViewById(R.id.p6x)).setText(context.getString(R.string.cu0));
        view.findViewById(R.id.h7m).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f, 300f);
                objectAnimator.start();
                System.exit(0);
            }
        });
        dialog.setContentView(view);
        // Neither back press nor outside touches dismiss the dialog, so the button is the only way
        // out.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Window w = dialog.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        // Width is 80 percent of the screen, so 1080 px gives 864; height -2 is WRAP_CONTENT.
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        lp.height = -2;
        w.setAttributes(lp);
    }
}
