package app.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.android.lib.string.decrypt.HexDecryptUtils;

public class IdCardActivity extends Activity {
    public static ResultCallback resultCallback;
    public Handler handler;
    public ProgressDialog progressDialog;
    public String toastText = "";
    public Runnable toast1 = new Runnable() {
        @Override
        public void run() {
            IdCardActivity idCardActivity = IdCardActivity.this;
            String decrypt = HexDecryptUtils.decrypt(new byte[]{}, 61);
            idCardActivity.showToast(decrypt);
        }
    };
    public Runnable toast2 = new Runnable() {
        @Override
        public void run() {
            IdCardActivity idCardActivity = IdCardActivity.this;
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
        this.handler = new Handler();
    }
}
