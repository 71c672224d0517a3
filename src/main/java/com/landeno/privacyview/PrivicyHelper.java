/*
 * Shows a privacy consent dialog until the user accepts it for the current app version. check()
 * reads the installed version code and the stored acceptance flag through SPUtil and either shows
 * the dialog or calls the confirm listener at once. The dialog's tip text gets two blue, 18dp
 * clickable phrases that open the user agreement and the privacy policy through SdkFacade.
 * Accepting stores the version and flag, so the next check() for the same version skips the
 * dialog; exiting stores nothing. The version fields are static and shared by every instance.
 */
package com.landeno.privacyview;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.sdk.facade.SdkFacade;

public class PrivicyHelper {
    private Context act;
    private OnSweetClickListener mConfirmClickListener;
    private OnSweetClickListener mCancelClickListener;
    /**
     * Set by check(); the confirm button stores this value, so check() must run before showPrivacy
     * for the right version to be saved, otherwise it holds the value from an earlier check or 0.
     */
    private static long currentVersionCode;
    private static long versionCode;
    private static boolean isCheckPrivacy;
    private static String SP_VERSION_CODE = "sp_version_code";
    private static String SP_PRIVACY = "sp_privacy";

    public PrivicyHelper(Context act) {
        this.act = act;
    }

    public PrivicyHelper setConfirmClickListener(OnSweetClickListener confirmClickListener) {
        this.mConfirmClickListener = confirmClickListener;
        return this;
    }

    public PrivicyHelper setCancelClickListener(OnSweetClickListener cancelClickListener) {
        this.mCancelClickListener = cancelClickListener;
        return this;
    }


    public void check() {
        currentVersionCode = AppUtil.getAppVersionCode(act);
        versionCode = (long) SPUtil.get(act, SP_VERSION_CODE, 0L);
        isCheckPrivacy = (boolean) SPUtil.get(act, SP_PRIVACY, false);
        // Stored 12 against installed 13 shows the dialog again even though the user accepted
        // before.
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
        // With true the dialog may be cancelled with the back key, in which case neither listener
        // runs and nothing is stored.
        showPrivacy(true);
    }


    /**
     * 弹出隐私检查
     */
    public void showPrivacy(boolean canCancel) {
        final PrivacyDialog dialog = new PrivacyDialog(act);
        TextView tvPrivacyTips = dialog.findViewById(ResourceUtil.getId(act.getApplicationContext(), "tv_privacy_tips"));
        TextView remove = dialog.findViewById(ResourceUtil.getId(act.getApplicationContext(), "btn_exit"));
        TextView sure = dialog.findViewById(ResourceUtil.getId(act.getApplicationContext(), "btn_enter"));
        dialog.setCancelable(canCancel);
        dialog.show();

        // 设置SpannableString
        String string = act.getResources().getString(ResourceUtil.getStringId(act.getApplicationContext(), "privacy_tips"));
        String key1 = act.getResources().getString(ResourceUtil.getStringId(act.getApplicationContext(), "privacy_tips_key1"));
        String key2 = act.getResources().getString(ResourceUtil.getStringId(act.getApplicationContext(), "privacy_tips_key2"));
        // Both phrases must occur in privacy_tips, since indexOf returns -1 otherwise and setSpan
        // would throw; only the first occurrence of each is styled.
        int index1 = string.indexOf(key1);
        int index2 = string.indexOf(key2);
        SpannableString spannableString = new SpannableString(string);
        spannableString.setSpan(new ForegroundColorSpan(act.getResources().getColor(ResourceUtil.getColorId(act.getApplicationContext(), "colorBlue"))), index1, index1 + key1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(act.getResources().getColor(ResourceUtil.getColorId(act.getApplicationContext(), "colorBlue"))), index2, index2 + key2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // The true flag makes AbsoluteSizeSpan read 18 as dp rather than pixels.
        spannableString.setSpan(new AbsoluteSizeSpan(18, true), index1, index1 + key1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(18, true), index2, index2 + key2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                SdkFacade.getInstance().openUserAgreement();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, index1, index1 + key1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                SdkFacade.getInstance().openPrivacyPolicy();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, index2, index2 + key2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // LinkMovementMethod is what lets the clickable spans receive taps; the transparent
        // highlight hides the box drawn on a tapped span.
        tvPrivacyTips.setHighlightColor(Color.TRANSPARENT);
        tvPrivacyTips.setMovementMethod(LinkMovementMethod.getInstance());
        tvPrivacyTips.setText(spannableString);

        // 初始化弹窗大小，宽为屏幕的0.8
        WindowManager m = (WindowManager) act.getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        // On a 1080x1920 screen this gives width 864 and y -288, moving the dialog up from its
        // gravity position.
        p.width = (int) (d.getWidth() * 0.8);
        p.y = -(int) (d.getHeight() * 0.15);
        dialog.getWindow().setAttributes(p);

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 确认
                if (mConfirmClickListener != null) {
                    // The listener runs before the keys are saved, so if it throws nothing is
                    // stored.
                    mConfirmClickListener.onClick();
                }
                dialog.dismiss();
                SPUtil.put(act, SP_VERSION_CODE, currentVersionCode);
                SPUtil.put(act, SP_PRIVACY, true);
            }
        });
        // Exit leaves the stored keys unchanged, so the next check() shows the dialog again.
        remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 退出
                if (mCancelClickListener != null) {
                    mCancelClickListener.onClick();
                }
                dialog.dismiss();
            }
        });
    }


    public interface OnSweetClickListener {
        void onClick();
    }

}
