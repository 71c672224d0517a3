/*
 * Helpers for ad views: finding and inflating views, tagging them with a ClickAreaType, reading
 * that tag back, checking how much of a view is visible, and shortening a TextView whose text does
 * not fit. Every find and inflate variant that is given a type goes through setClickArea. The tag
 * is stored under a resource id looked up by name, and getClickArea reads the type back from that
 * same tag key.
 */
package app.ad.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;

import app.device.info.DeviceUtils;

public class ViewUtils {

    /**
     * A view passes only when its window is visible, it is attached, it has a non-empty global
     * visible rect, its measured size is positive, and its visible height is at least d times its
     * measured height. For example, measured height 200 with d 0.5 needs at least 100 visible
     * pixels. Width is not compared.
     */
    public static boolean isViewVisible(View view, double d) {
        if (view == null) {
            return false;
        }
        // isAttachedToWindow is available from API 19; older versions use isViewAttached, which
        // checks the window token.
        if (Build.VERSION.SDK_INT >= 19) {
            if (view.getWindowVisibility() != View.VISIBLE || !view.isAttachedToWindow()) {
                return false;
            }
        } else if (view.getWindowVisibility() != View.VISIBLE || !isViewAttached(view)) {
            return false;
        }
        Rect rect = new Rect();
        if (!view.getGlobalVisibleRect(rect)) {
            return false;
        }
        int measuredWidth = view.getMeasuredWidth();
        int measuredHeight = view.getMeasuredHeight();
        return measuredHeight > 0 && measuredWidth > 0 && ((double) (rect.bottom - rect.top)) >= ((double) measuredHeight) * d;
    }

    public static boolean isViewAttached(View view) {

        return Build.VERSION.SDK_INT >= 19 ? view.isAttachedToWindow() : view.getWindowToken() != null;
    }


    /**
     * findViewById returns null when the id is not in the hierarchy. The generic cast is
     * unchecked, so a wrong T fails at the caller's use site.
     */
    public static <T extends View> T findView(Activity activity, int i) {
        return activity.findViewById(i);
    }

    /**
     * Finds a child view by id and tags it with the click area type.
     *
     * @param parent   parent view
     * @param id       resource id
     * @param areaType The area type
     * @param <T>      extends view
     * @return child view instance
     */
    public static <T extends View> T findChildViewWithArea(View parent, int id, ClickAreaType areaType) {
        // A null view or a null type skips tagging, and the view is returned as found.
        T v = findChildView(parent, id);
        if (v != null && areaType != null) {
            setClickArea(v, areaType);
        }
        return v;
    }
    public static <T extends View> T findChildView(View view, int i) {
        return view.findViewById(i);

    }
    public static void ellipsizeText(TextView textView) {
        ellipsizeTextInPlace(textView);
    }

    public static <T extends View> T findViewWithArea(Activity activity, int i, ClickAreaType clickAreaType) {
        T t = findView(activity, i);
        if (!(t == null || clickAreaType == null)) {
            setClickArea(t, clickAreaType);
        }
        return t;
    }

    public static <T extends View> void setClickArea(T t, ClickAreaType clickAreaType) {
        // The tag stores clickAreaType.getTag's string, and getClickArea turns it back into a type
        // with ClickAreaType.typeOf. The two methods resolve the key from separately decoded
        // names, and both must give the same id for the round trip to work. A null type would
        // throw here, which is why callers check for null first.
        t.setTag(ResourceUtils.getResourceIdThree(Base64DecryptUtils.decrypt(new byte[]{}, 91)), clickAreaType.getTag());
    }

    public static <T extends View> ClickAreaType getClickArea(T t) {
        String str;
        if (t == null) {
            return null;
        }
        // Returns null when there is no tag or when the tag is not a String.
        Object tag = t.getTag(ResourceUtils.getResourceIdThree(Base64DecryptUtils.decrypt(new byte[]{}, 253)));
        if (tag instanceof String) {
            str = (String) tag;
        } else {
            return null;
        }
        return ClickAreaType.typeOf(str);
    }

    /**
     * A width of 0 means the view has not been laid out yet. In that case the listener waits for a
     * layout with positive width, removes itself so it acts once, and then ellipsizes the text.
     */
    public static void ellipsizeWhenLaidOut(final TextView textView) {
        if (textView.getWidth() > 0) {
            ellipsizeTextInPlace(textView);
        } else {
            textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public void onGlobalLayout() {
                    if (textView.getWidth() > 0) {
                        textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        ViewUtils.ellipsizeText(textView);
                    }
                }
            });
        }
    }

    /**
     * Nothing happens if the text is null or empty, or if the view has no paint.
     */
    public static void ellipsizeTextInPlace(TextView textView) {
        TextPaint paint;
        String charSequence;
        CharSequence text = textView.getText();
        if (text != null && (charSequence = text.toString()) != null && !TextUtils.isEmpty(charSequence) && (paint = textView.getPaint()) != null) {
            int measureText = (int) paint.measureText(charSequence);
            // Acts when the measured text width reaches or exceeds the inner width, which is the
            // view width minus its horizontal padding. For example, with an inner width of 100 px
            // and "Download now" measuring 140 px, the text becomes "Downlo" plus a decoded
            // suffix. Text of 6 characters or fewer keeps its text but still has its width reset.
            if (textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight() <= measureText) {
                if (charSequence.length() > 6) {
                    charSequence = charSequence.substring(0, 6) + HexDecryptUtils.decrypt(new byte[]{}, 52);
                }
                int measureText2 = (int) paint.measureText(charSequence);
                ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
                if (layoutParams != null) {
                    // The width is set to the new text's width plus the padding plus 6 dp, so the
                    // view is sized to the shortened text rather than keeping its old width.
                    layoutParams.width = measureText2 + textView.getPaddingLeft() + textView.getPaddingRight() + DeviceUtils.dp2px(textView.getContext(), 6.0f);
                    textView.setLayoutParams(layoutParams);
                }
                textView.setText(charSequence);
            }
        }
    }

    public static View inflateView(Context context, int i) {
        return inflateContextViewWithArea(context, i, (ViewGroup) null, (ClickAreaType) null);
    }

    public static View inflateViewWithArea(Context context, int i, ClickAreaType clickAreaType) {
        return inflateContextViewWithArea(context, i, (ViewGroup) null, clickAreaType);
    }

    public static View inflateViewInto(Context context, int i, ViewGroup viewGroup) {
        return inflateContextViewWithArea(context, i, viewGroup, (ClickAreaType) null);
    }

    public static View inflateContextViewWithArea(Context context, int i, ViewGroup viewGroup, ClickAreaType clickAreaType) {
        // With a non-null parent, this inflate overload attaches the layout and returns the
        // parent, so the click-area tag then goes on the parent rather than on the inflated root.
        View inflate = LayoutInflater.from(context).inflate(i, viewGroup);
        if (!(inflate == null || clickAreaType == null)) {
            setClickArea(inflate, clickAreaType);
        }
        return inflate;
    }

    public static View inflateChild(ViewGroup viewGroup, int i, boolean z) {
        return inflateChildWithArea(viewGroup, i, z, (ClickAreaType) null);
    }

    public static View inflateChildDetached(ViewGroup viewGroup, int i) {
        return inflateChildWithArea(viewGroup, i, false, (ClickAreaType) null);
    }

    public static View inflateChildWithArea(ViewGroup viewGroup, int i, boolean z, ClickAreaType clickAreaType) {
        // When z is true the parent itself is returned and tagged. When z is false the inflated
        // root is returned, carrying layout params built from viewGroup.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(i, viewGroup, z);
        if (!(inflate == null || clickAreaType == null)) {
            setClickArea(inflate, clickAreaType);
        }
        return inflate;
    }

}
