/*
 * Decides at startup whether to show a two-button choice dialog. check() compares the app's
 * version code with a stored version and flag read through SPUtil, and either shows the dialog or
 * calls the confirm listener at once. Listeners must be set before check() or showPrivacy() runs,
 * since they are read when a button is tapped or check() skips the dialog. The version values and
 * flag live in static fields shared by every instance.
 */
package com.landeno.privacyview;

import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

public class ChooseHelper {
    private Context act;
    private OnSweetClickListener mConfirmClickListener;
    private OnSweetClickListener mCancelClickListener;
    private static long currentVersionCode;
    private static long versionCode;
    private static boolean isCheckPrivacy;
    private static String SP_VERSION_CODE = "sp_version_code";
    private static String SP_PRIVACY = "sp_privacy";


    public ChooseHelper(Context act) {
        this.act = act;
    }

    public ChooseHelper setConfirmClickListener(OnSweetClickListener confirmClickListener) {
        this.mConfirmClickListener = confirmClickListener;
        return this;
    }

    public ChooseHelper setCancelClickListener(OnSweetClickListener cancelClickListener) {
        this.mCancelClickListener = cancelClickListener;
        return this;
    }


    public void check() {
        currentVersionCode = AppUtil.getAppVersionCode(act);
        versionCode = (long) SPUtil.get(act, SP_VERSION_CODE, 0L);
        isCheckPrivacy = (boolean) SPUtil.get(act, SP_PRIVACY, false);
        // The dialog appears when the flag is false or the stored version differs, e.g. stored 12
        // against installed 13 after an upgrade; only when both match does confirm run without a
        // dialog.
        if (!isCheckPrivacy || versionCode != currentVersionCode) {
            showPrivacy();
        } else {
            if (mConfirmClickListener != null) {
                mConfirmClickListener.onClick();
            }
        }
    }


    /**
     * 弹出隐私检查
     */
    public void showPrivacy() {
        final ChooseDialog dialog = new ChooseDialog(act);
        TextView remove = dialog.findViewById(ResourceUtil.getId(act.getApplicationContext(), "btn_exit"));
        TextView sure = dialog.findViewById(ResourceUtil.getId(act.getApplicationContext(), "btn_enter"));
        dialog.show();

        // 初始化弹窗大小，宽为屏幕的0.45
        WindowManager m = (WindowManager) act.getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = (int) (d.getWidth() * 0.45);
        dialog.getWindow().setAttributes(p);

        // Neither button writes the stored keys; each runs its listener, if set, and then
        // dismisses the dialog.
        remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 取消
                if (mCancelClickListener != null) {
                    mCancelClickListener.onClick();
                }
                dialog.dismiss();
            }
        });

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 确认
                if (mConfirmClickListener != null) {
                    mConfirmClickListener.onClick();
                }
                dialog.dismiss();
            }
        });
    }


    public interface OnSweetClickListener {
        void onClick();
    }

}
