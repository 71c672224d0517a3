package com.app;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.HexDecryptUtils;

import ad.mediation.core.AdManager2;
import ad.mediation.core.AdRequest;
import ad.mediation.core.NativeAdProxy;
import i1III11i.iII11I11.i1111II.adview.BaseAdView;

/**
 * The full-screen page of a native ad: NativeAdManager starts it with the request id; it shows that
 * request's ad (title, description, picture).
 */
public class AdDetailActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the extra the id is -1.
        int requestId = getIntent().getIntExtra(HexDecryptUtils.decrypt(new byte[]{}, 189), -1);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(this);
        TextView descView = new TextView(this);
        ImageView imageView = new ImageView(this);
        root.addView(titleView);
        root.addView(descView);
        root.addView(imageView);
        // A native ad of the shape BaseAdView fills all three views. Otherwise only the request's
        // name is shown as the title, and with neither the page stays blank.
        Object data = NativeAdProxy.getInstance().getNativeDataById(requestId);
        if (data instanceof BaseAdView) {
            BaseAdView ad = (BaseAdView) data;
            titleView.setText(ad.getTitle());
            descView.setText(ad.getDescription());
            // Without a bitmap the image view stays empty.
            if (ad.getBitmap() != null) {
                imageView.setImageBitmap(ad.getBitmap());
            }
        } else {
            AdRequest request = AdManager2.getManager().getAd(requestId);
            if (request != null) {
                titleView.setText(request.getAdName());
            }
        }
        setContentView(root);
    }

}
