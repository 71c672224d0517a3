package ad.view.layout;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ex.zcdzz.mi.R;

import java.util.List;

import ad.mediation.core.AdContainer;
import ad.mediation.core.AdManager2;
import ad.mediation.core.AdRequest;
import ad.mediation.core.NativeAdProxy;
import ads.util.display.ActivityStateUtils;
import ads.view.base.AdEventListener;
import ads.view.base.CloseListener;
import i1III11i.iII11I11.i1111II.adview.BaseAdView;

/**
 * Two native ads side by side (NativeAdManager, open type 27): the game hands the two requests as
 * one JSON text; each card shows its ad's picture and title; the close button closes both.
 */
public class DualCardView extends FrameLayout implements AdEventListener {

    public final List<AdRequest> requests;
    public CloseListener closeListener;

    public DualCardView(Context context, String json) {
        super(context);
        // Builds one card per parsed request. These are new AdRequest objects, not the ones
        // AdManager2 stores. Missing or bad JSON gives an empty strip with only the close button.
        requests = AdManager2.getManager().parseAds(json);
        LinearLayout cards = new LinearLayout(context);
        cards.setOrientation(LinearLayout.HORIZONTAL);
        cards.setBackgroundColor(0xFFFFFFFF);
        for (AdRequest request : requests) {
            LinearLayout card = new LinearLayout(context);
            card.setOrientation(LinearLayout.VERTICAL);
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            TextView title = new TextView(context);
            title.setTextColor(0xFF212121);
            // Only a BaseAdView supplies a picture and a title; any other data leaves the card
            // blank.
            Object data = NativeAdProxy.getInstance().getNativeDataById(request.getAdId());
            if (data instanceof BaseAdView) {
                image.setImageBitmap(((BaseAdView) data).getBitmap());
                title.setText(((BaseAdView) data).getTitle());
            }
            // The image takes all height above the title. Cards share the width equally (width 0,
            // weight 1), so two requests get half each.
            card.addView(image, new LinearLayout.LayoutParams(-1, 0, 1));
            card.addView(title);
            cards.addView(card, new LinearLayout.LayoutParams(0, -1, 1));
        }
        addView(cards, new LayoutParams(-1, -1));
        ImageView closeView = new ImageView(context);
        closeView.setId(R.id.qna);
        closeView.setImageResource(R.drawable.native_close);
        LayoutParams closeParams = new LayoutParams(-2, -2);
        closeParams.gravity = Gravity.TOP | Gravity.RIGHT;
        addView(closeView, closeParams);
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        // Full width, wrapping height, at the bottom. Because these params are set,
        // ActivityAdContainer.bindView keeps them.
        setLayoutParams(new LayoutParams(-1, -2, Gravity.BOTTOM));
    }

    @Override
    public void show(AdContainer adContainer) {
        // The view is bound first, then each request sends SHOW once for this show.
        adContainer.bindView(this, "");
        for (AdRequest request : requests) {
            request.markShown();
        }
    }

    @Override
    public void close() {
        // The listener is cleared after its first call, so a second close does not call it again.
        // The requests still get notifyClosed, which sends FINISH only once per show.
        ActivityStateUtils.detachView(this);
        if (closeListener != null) {
            closeListener.onClose();
            closeListener = null;
        }
        for (AdRequest request : requests) {
            request.notifyClosed();
        }
    }

    @Override
    public void onClick() {
    }

    @Override
    public void setOnCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }
}
