/*
 * Collects a name and an identity number from the id_card layout and, on confirm, runs
 * IdCardValidator.validateIdCard on the number. The answer is reported both as a toast and through
 * the static resultCallback, and then the screen finishes. Every toast goes through showToast,
 * which posts to the Handler made in onCreate, so onCreate must have run before any of the
 * Runnable fields is used. The check itself runs in a Runnable posted to that same handler while a
 * progress dialog is up.
 */
package app.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.ex.zcdzz.mi.R;

public class IdCardActivity extends Activity {
    /**
     * Static, so every instance shares it. It must be assigned before confirm's posted check runs,
     * because that check calls it without a null test.
     */
    public static ResultCallback resultCallback;
    public Handler handler;
    public ProgressDialog progressDialog;
    /**
     * Holds the last validator answer, and showToastText reads it, so it must be written before
     * that Runnable runs.
     */
    public String toastText = "";
    public Runnable toast1 = new Runnable() {
        @Override
        public void run() {
            IdCardActivity idCardActivity = IdCardActivity.this;
            // Shown when the validator's answer is empty.
            String decrypt = HexDecryptUtils.decrypt(new byte[]{}, 61);
            idCardActivity.showToast(decrypt);
        }
    };
    public Runnable toast2 = new Runnable() {
        @Override
        public void run() {
            IdCardActivity idCardActivity = IdCardActivity.this;
            // Shown by confirm when the trimmed name is empty, and the form stays open.
            String decrypt = HexDecryptUtils.decrypt(new byte[]{}, 177);
            idCardActivity.showToast(decrypt);
        }
    };
    public Runnable showToastText = new Runnable() {
        @Override
        public void run() {
            IdCardActivity idCardActivity = IdCardActivity.this;
            idCardActivity.showToast(idCardActivity.toastText);
        }
    };

    public interface ResultCallback {
        void onResult(String str);
    }

    // Shows a centered short toast on the handler's thread.
    public void showToast(final String text) {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(IdCardActivity.this, text, 0);
                toast.setGravity(17, 0, 0);
                toast.show();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created with no looper argument during onCreate, so it binds to the main thread, and
        // every posted toast and the check run there.
        this.handler = new Handler();
        setContentView(R.layout.id_card);
        findViewById(R.id.id_card_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
    }

    // Without a name the form stays (toast2); else the number is checked behind the progress dialog, the
    // validator's answer ("" when the number holds) is shown and handed to resultCallback, and the screen closes.
    public void confirm() {
        String name = ((EditText) findViewById(R.id.id_card_name)).getText().toString().trim();
        // Final so the posted Runnable can capture it; it is trimmed but not tested for emptiness
        // here, because validateIdCard rejects bad lengths itself.
        final String number = ((EditText) findViewById(R.id.id_card_number)).getText().toString().trim();
        if (name.isEmpty()) {
            toast2.run();
            return;
        }
        progressDialog = ProgressDialog.show(this, null, getString(R.string.id_card_checking));
        // Posting, rather than running inline, lets the click handler return and the dialog be
        // queued before validation occupies the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                toastText = IdCardValidator.validateIdCard(number);
                // The dialog is dismissed before any toast is shown, so the toast is not hidden
                // behind it.
                progressDialog.dismiss();
                (toastText.isEmpty() ? toast1 : showToastText).run();
                resultCallback.onResult(toastText);
                // Runs only after the callback returns, so the receiver gets the answer while this
                // activity still exists.
                finish();
            }
        });
    }
}
