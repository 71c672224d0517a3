/*
 * Decodes two bundled drawables into bitmaps through the shared application context, and returns
 * null when no context is available.
 */
package com.jd.ad.sdk.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ex.zcdzz.mi.R;
import com.jd.ad.sdk.common.AppContext;

public class SkipBitmaps {

    public static Bitmap loadSkipIcon() {
        if (null != AppContext.get()) {
            // Decodes afresh on every call; nothing is cached here.
            return BitmapFactory.decodeResource(AppContext.get().getResources(), R.drawable.xcp);
        }
        return null;
    }

    public static Bitmap loadAltIcon() {
        if (null != AppContext.get()) {
            return BitmapFactory.decodeResource(AppContext.get().getResources(), R.drawable.gi2);
        }
        return null;
    }
}
