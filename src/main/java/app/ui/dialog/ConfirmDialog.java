/*
 * Shows a dialog whose inflated layout holds one button, and that button is the only way to close
 * it. Pressing the button stores a true flag through AppContextHolder, reports an event, and then
 * dismisses the dialog.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.ex.zcdzz.mi.R;
import com.app.events.EventReporter;

import app.util.AppContextHolder;

public class ConfirmDialog extends Dialog {


    public ConfirmDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    public void initView(){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.trc, null);
        view.findViewById(R.id.u_n).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keys are decoded at the moment of the click, so the flag is written only
                // once the user confirms.
                AppContextHolder.putBoolean3(HexDecryptUtils.decrypt(new byte[]{}, 134), Base64DecryptUtils.decrypt(new byte[]{}, 185), true);
                EventReporter.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 193));
                dismiss();
            }
        });
        // Back-press cancelling and outside-touch cancelling are both turned off, so the button's
        // click handler is the only path that calls dismiss.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(view);
    }
}
