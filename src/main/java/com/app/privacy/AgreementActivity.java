/*
 * Shows the privacy agreement screen. Its text rows follow the configured tags, its statement text
 * holds clickable links, and an age-rating icon is picked by ad type. Accepting stores the
 * agreement in PrivacyHelper and calls onGranted on any registered callback. Denying clears it and
 * calls onDenied. Both then finish the activity. What close and reject do depends on
 * getAgreementFlag, a remote status code in which -1 maps to 6. Some flag values first open a
 * confirmation dialog, and the main content is hidden while that dialog shows. The back key is
 * swallowed, so leaving the screen takes a button choice.
 */
package com.app.privacy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.ex.zcdzz.mi.R;

import app.privacy.PrivacyHelper;
import app.privacy.dialog.ScaledDialog;
import app.util.ColorUtils;
import app.util.Logger2;
import app.util.SystemUtils;
import app.core.Analytics2;
import app.config.remote.SplashConfig;
import ad.remoteconfig.RemoteConfig;

public class AgreementActivity extends Activity implements View.OnClickListener {

    private ImageView           ageAppropriateTips; //适龄提示
    /**
     * Main content view. It is made invisible while the confirmation dialog is up and visible
     * again when the user goes back from it.
     */
    private View                rootView            = null;
    private Button              closeBtn;
    private Button              nagativeBtn;
    private Button              positiveBtn;
    /**
     * Reassigned on each showCancelDialog call. The dialog's own listeners cancel it through this
     * field.
     */
    private Dialog              cancelDialog;
    /**
     * Ad type read from SplashConfig in onCreate. It chooses the age image and is passed to
     * resolveActionText when the icon is tapped.
     */
    public int                  flag                = 0;
    /**
     * Read from the launching intent, with 0 when the extra is missing. It is passed to each
     * RemoteConfig opener behind the statement links.
     */
    public int                  companyIndex        = 0;                                      // 厂商索引

    private final String TAG = HexDecryptUtils.decrypt(new byte[]{}, 31);

    /**
     * Denial path shared by close, reject and the dialog's negative button. It clears the stored
     * agreement, notifies the callback if one is set, then finishes.
     */
    private void closeDialog() {
        PrivacyHelper.getInstance(this).clearAgreed();
        if (PrivacyHelper.getInstance(this).permissionCallback != null) {
            PrivacyHelper.getInstance(this).permissionCallback.onDenied();
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 竖屏处理
        if (getApplicationInfo().targetSdkVersion >= 28 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            // When the target SDK is 28 or higher and the device runs API 26 or 27, no orientation
            // is requested and only a log line is written. On all other devices the configured
            // display mode is applied.
            Logger2.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 109), HexDecryptUtils.decrypt(new byte[]{}, 197));

        } else {
            setRequestedOrientation(SplashConfig.getInstance().getDisplayMode());
        }


        // 全面屏处理
        SplashConfig.getInstance().applyFullscreen(this);

        // Orientation and fullscreen are applied before super.onCreate and setContentView, so the
        // window is set up before content is attached.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.of4);
        rootView = findViewById(R.id.yvn);

        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. The window spans the full width, fits its
        // height to the content and sits centered like a dialog.
        getWindow().setLayout(-1, -2);
        getWindow().setGravity(Gravity.CENTER);

        // 设置协议书UI

        TextView noticeTv = (TextView) findViewById(R.id.bco);
        TextView privacyTv = (TextView) findViewById(R.id.wru);
        TextView permTv = (TextView) findViewById(R.id.asq);

        // 设置默认的为不显示
        noticeTv.setVisibility(View.GONE);
        privacyTv.setVisibility(View.GONE);
        permTv.setVisibility(View.GONE);

        // Each of the three rows is shown only if some tag contains that row's substring, so rows
        // can combine. For example, tags matching the first and third substrings show the privacy
        // and permission rows. With a null or empty tag array only the privacy row is shown.
        String[] tags = SplashConfig.getInstance().getTags();
        if (tags != null && tags.length > 0) {
            for (int i = 0; i < SplashConfig.getInstance().getTags().length; i++) {
                String tag = SplashConfig.getInstance().getTags()[i];
                if (tag.contains(Base64DecryptUtils.decrypt(new byte[]{}, 137))) {
                    privacyTv.setVisibility(View.VISIBLE);
                    privacyTv.setText(getResources().getString(R.string.s65) + getResources().getString(R.string.bya));
                }

                if (tag.contains(HexDecryptUtils.decrypt(new byte[]{}, 253))) {
                    noticeTv.setVisibility(View.VISIBLE);
                    noticeTv.setText(getResources().getString(R.string.nuk) + getResources().getString(R.string.cs7));
                }

                if (tag.contains(HexDecryptUtils.decrypt(new byte[]{}, 218))) {
                    permTv.setVisibility(View.VISIBLE);
                    permTv.setText(getResources().getString(R.string.ncy) + getResources().getString(R.string.x3l));
                }
            }
        } else {
            privacyTv.setVisibility(View.VISIBLE);
            privacyTv.setText(getResources().getString(R.string.s65) + getResources().getString(R.string.bya));
        }

        companyIndex = getIntent().getIntExtra(Base64DecryptUtils.decrypt(new byte[]{}, 179), 0);

        TextView tvContentOne1 = (TextView) findViewById(R.id.iwv);

        tvContentOne1.setMovementMethod(LinkMovementMethod.getInstance());
        // Statement layout 0 belongs to this screen. The confirmation dialog uses layout 1.
        tvContentOne1.setText(createSpannableString(0), TextView.BufferType.SPANNABLE);

        // 关闭
        closeBtn = (Button) findViewById(R.id.ji_);
        // Tags 1 (close), 2 (confirm) and 3 (cancel) route clicks in onClick. The age icon gets no
        // tag and is matched by its id instead.
        closeBtn.setTag(1);
        // 取消
        nagativeBtn = (Button) findViewById(R.id.vq0);
        nagativeBtn.setTag(3);
        // 确认
        positiveBtn = (Button) findViewById(R.id.fn);
        positiveBtn.setTag(2);

        // 年龄提示
        ageAppropriateTips = (ImageView) findViewById(R.id.a51);

        Logger2.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 52), HexDecryptUtils.decrypt(new byte[]{}, 222) + SplashConfig.getInstance().getAdType());

        flag = SplashConfig.getInstance().getAdType();
        // Ad types 1, 2 and 3 each show a different age image. Any other value hides the icon.
        switch (flag) {
            case 1:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.mrb));
                break;
            case 2:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.j5x));
                break;
            case 3:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.dp2));
                break;
            default:
                ageAppropriateTips.setVisibility(View.GONE);
                break;
        }

        closeBtn.setOnClickListener(this);
        nagativeBtn.setOnClickListener(this);
        positiveBtn.setOnClickListener(this);
        ageAppropriateTips.setOnClickListener(this);


        // The cancel button is shown only for flags 4, 5 and 6. Because a status of -1 maps to 6,
        // the default case shows it.
        switch (getAgreementFlag()){
            case 4:
            case 5:
            case 6:
                nagativeBtn.setVisibility(View.VISIBLE);
                break;
            default:
                // 其他情况直接隐藏
                nagativeBtn.setVisibility(View.GONE);
                break;
        }

        // 隐藏虚拟按键
        SystemUtils.hideSystemUi(this);

        // Impression event, sent once all setup is done.
        Analytics2.trackEvent(HexDecryptUtils.decrypt(new byte[]{}, 154));
    }

    @Override
    public void onClick(View v) {
        // Tagged views are the three buttons. Untagged clicks fall through to the id check for the
        // age icon.
        if (v.getTag() != null) {
            int tag = (int) v.getTag();
            int agreementFlag;
            switch (tag) {
                case 1: // 关闭
                    Analytics2.trackEvent(HexDecryptUtils.decrypt(new byte[]{}, 35));
                    agreementFlag = getAgreementFlag();
                    // Close with flag 2, 3, 5 or 6 asks again through the confirmation dialog.
                    // Flag 4 and any other value deny at once.
                    switch (agreementFlag) {
                        // 提示
                        case 2:
                        case 3:
                        case 5:
                        case 6:
                            showCancelDialog(agreementFlag);
                            break;
                        case 4:
                        default:
                            closeDialog();
                            break;
                    }
                    break;
                case 2: // 同意
                    Analytics2.trackEvent(HexDecryptUtils.decrypt(new byte[]{}, 247));
                    // Acceptance is stored before the callback runs, so a callback that checks
                    // PrivacyHelper already sees it as agreed.
                    PrivacyHelper.getInstance(this).setAgreed();
                    if (PrivacyHelper.getInstance(this).permissionCallback != null) {
                        PrivacyHelper.getInstance(this).permissionCallback.onGranted();
                    }
                    finish();
                    break;
                case 3: // 拒绝
                    Analytics2.trackEvent(HexDecryptUtils.decrypt(new byte[]{}, 93));
                    // 再次确认
                    agreementFlag = getAgreementFlag();
                    // Reject can only be reached with flag 4, 5 or 6, since the button is hidden
                    // otherwise. Only 5 and 6 ask again, while 4 denies at once.
                    switch (agreementFlag) {
                        case 5:
                        case 6: // 不同意，再次拒绝，提示
                            showCancelDialog(agreementFlag);
                            break;
                        case 4:
                            closeDialog();
                            break;
                        default:
                            closeDialog();
                            break;
                    }
                    break;
            }

        } else if (v.getId() == R.id.a51) {
            // 点击图标的话，
            String textInfo = SplashConfig.getInstance().resolveActionText(this, flag);
            // An empty text means no dialog is shown for that ad type.
            if (!TextUtils.isEmpty(textInfo)) {
                SplashConfig.getInstance().showDialog(this, textInfo);
            }
        }
    }

    // 实例化一个sp
    private SpannableStringBuilder createSpannableString(int tag) {
        // Link ranges are fixed character offsets, so each chosen string resource must place its
        // link words exactly there. A shorter string makes setSpan throw. Layout 0 uses ranges
        // [7,13), [14,20) and [21,29). Layout 1 uses [2,6), [7,11) and [12,18). The second range
        // reuses the app-name length.
        String actionUrl = SplashConfig.getInstance().getActionUrl();
        String context = TextUtils.isEmpty(actionUrl) ? getResources().getString(R.string.pzl) : getResources().getString(R.string.kq5);
        int tagStartOne = 7;//appname开始的位置
        int tagStartTwo = 14;//第二个链接开始的位置
        int tagStartThree = 21;//第三个链接开始的位置
        int appNameLength = 6; //appname长度
        int afeLength = 8;

        if (tag == 1) {
            context = TextUtils.isEmpty(actionUrl) ? getResources().getString(R.string.kw2) : getResources().getString(R.string.cxd);
            tagStartOne = 2;
            tagStartTwo = 7;
            tagStartThree = 12;
            appNameLength = 4;
            afeLength = 6;
        }

        SpannableStringBuilder statement = new SpannableStringBuilder();
        statement.append(context);

        // Without an action URL only the first two ranges are colored and linked. With one, a
        // third range is also colored and linked to the host page.
        if (TextUtils.isEmpty(actionUrl)) {
            statement.setSpan(new ForegroundColorSpan(ColorUtils.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 190), Color.BLUE)), tagStartOne, tagStartOne + appNameLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            statement.setSpan(new ForegroundColorSpan(ColorUtils.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 176), Color.BLUE)), tagStartTwo, tagStartTwo + appNameLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            statement.setSpan(new ForegroundColorSpan(ColorUtils.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 193), Color.BLUE)), tagStartOne, tagStartOne + appNameLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            statement.setSpan(new ForegroundColorSpan(ColorUtils.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 93), Color.BLUE)), tagStartTwo, tagStartTwo + appNameLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            statement.setSpan(new ForegroundColorSpan(ColorUtils.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 112), Color.BLUE)), tagStartThree, tagStartThree + afeLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        // The first range opens a deep link and the second opens the app page, both for
        // companyIndex. Each updateDrawState sets its own color and removes the default underline.
        statement.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View v) {
                Analytics2.trackEvent(Base64DecryptUtils.decrypt(new byte[]{}, 196));
                RemoteConfig.obtainInstance().openDeepLink(AgreementActivity.this, companyIndex);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ColorUtils.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 0), Color.BLUE));
                ds.setUnderlineText(false);
            }
        }, tagStartOne, tagStartOne + appNameLength, 0);

        statement.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View v) {
                RemoteConfig.obtainInstance().openAppPage(AgreementActivity.this, companyIndex);
                Analytics2.trackEvent(Base64DecryptUtils.decrypt(new byte[]{}, 192));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ColorUtils.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 153), Color.BLUE));
                ds.setUnderlineText(false);
            }
        }, tagStartTwo, tagStartTwo + appNameLength, 0);

        // The third link is added only when an action URL exists, which matches the string
        // resource chosen for that case.
        if (!TextUtils.isEmpty(actionUrl)) {
            statement.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View v) {
                    RemoteConfig.obtainInstance().openHostPage(AgreementActivity.this, companyIndex);
                    Analytics2.trackEvent(HexDecryptUtils.decrypt(new byte[]{}, 228));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(ColorUtils.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 208), Color.BLUE));
                    ds.setUnderlineText(false);
                }
            }, tagStartThree, tagStartThree + afeLength, 0);

        }


        return statement;
    }

    /**
     * 获取同意协议书标记值
     */
    private int getAgreementFlag() {
        // A code of -1 becomes 6. Close and reject then both ask again, and the dialog's negative
        // button denies at once.
        int CODE = RemoteConfig.obtainInstance().getStatusCode();
        // 默认情况下
        return CODE == -1 ? 6 : CODE;
    }

    // 弹窗
    private void showCancelDialog(final int agreementFlag) {
        // The positive button accepts just like the confirm button. The image returns to the
        // agreement. The negative button's result depends on the flag.
        Analytics2.trackEvent(Base64DecryptUtils.decrypt(new byte[]{}, 167));

        cancelDialog = createMyDialog(this, "", getString(R.string.pt0), getString(R.string.moe),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Analytics2.trackEvent(HexDecryptUtils.decrypt(new byte[]{}, 114));
                        cancelDialog.cancel();
                        PrivacyHelper.getInstance(AgreementActivity.this).setAgreed();
                        if (PrivacyHelper.getInstance(AgreementActivity.this).permissionCallback != null) {
                            PrivacyHelper.getInstance(AgreementActivity.this).permissionCallback.onGranted();
                        }
                        finish();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Analytics2.trackEvent(Base64DecryptUtils.decrypt(new byte[]{}, 202));
                        // Flags 3 and 6 deny at once. Flags 2 and 5 give the user a way back to
                        // the agreement.
                        if (agreementFlag == 3 || agreementFlag == 6) {
                            // 关闭App
                            closeDialog();
                        } else {
                            cancelDialog.cancel(); // 消除对话框，弹出原有协议书对话框
                            rootView.setVisibility(View.VISIBLE);
                        }
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Analytics2.trackEvent(Base64DecryptUtils.decrypt(new byte[]{}, 93));
                        cancelDialog.cancel();
                        rootView.setVisibility(View.VISIBLE);
                    }
                }
        );
        cancelDialog.setCancelable(false);  // 点击界面不消失
        cancelDialog.setCanceledOnTouchOutside(false); // 点击外界不消失
        cancelDialog.show();
        // The agreement is hidden only after the dialog is shown. Every way back from the dialog
        // makes it visible again.
        rootView.setVisibility(View.INVISIBLE);
    }


    /**
     * Passes 330 and -2 to ScaledDialog and fills the text with statement layout 1. Each non-null
     * listener is wired to its view, and a null one leaves that view without a click handler.
     */
    private Dialog createMyDialog(Context context, String title, String btnPositiveStr, String btnNegativeStr,
                                  View.OnClickListener onClickPositiveListener, View.OnClickListener onClickNegativeListener, View.OnClickListener onImageClickListener) {

        Dialog dialog = new ScaledDialog(context, 330.0F, -2.0F, R.layout.kaw, R.style.hjo);
        dialog.setContentView(R.layout.kaw);

        TextView mContent = (TextView) dialog.findViewById(R.id.k5h);
        Button btnPositive = (Button) dialog.findViewById(R.id.btn_positive);
        Button btnNegative = (Button) dialog.findViewById(R.id.btn_negative);
        ImageView image = (ImageView) dialog.findViewById(R.id.irv);

        mContent.setMovementMethod(LinkMovementMethod.getInstance());
        mContent.setText(createSpannableString(1), TextView.BufferType.SPANNABLE);

        btnPositive.setText(btnPositiveStr);
        btnNegative.setText(btnNegativeStr);


        if (onClickPositiveListener != null) {
            btnPositive.setOnClickListener(onClickPositiveListener);
        }

        if (onClickNegativeListener != null) {
            btnNegative.setOnClickListener(onClickNegativeListener);
        }

        if (onImageClickListener != null) {
            image.setOnClickListener(onImageClickListener);
        }

        return dialog;
    }

    /**
     * The back key is consumed so the screen can't be left without a choice. Other keys get
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 什么都不要做，拦截返回键
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Touches that no view handles are reported as unconsumed, so touches outside the views never
     * dismiss this screen.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 手动返回false
        return false;
    }

}
