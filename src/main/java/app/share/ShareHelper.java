/*
 * Opens share screens in two ways. share starts RewardWebActivity at once, with the link, title
 * and extra as intent extras, but only for an Activity context; any other context just logs the
 * link. shareSimple and shareInBackground post a task to MainThread2 that starts BrowserActivity
 * with a ShareItem attached. Callers get the shared object from InstanceRegistry through
 * instance().
 */
package app.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.lanrero.RewardWebActivity;
import com.browser.BrowserActivity;

import app.base.instance.InstanceRegistry;
import app.util.Logger2;
import app.util.MainThread2;

public class ShareHelper extends InstanceRegistry {


    public static ShareHelper instance() {
        return (ShareHelper) getInstance(ShareHelper.class);
    }

    /**
     * A non-Activity context, such as the application context, opens nothing and only writes the
     * link to the log.
     */
    public void share(Context context, String link, String title, String extra) {
        if (context instanceof Activity) {
            Intent intent = new Intent(context, RewardWebActivity.class);
            intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 0x3D), link);
            intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 0x66), title);
            intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 0xF7), extra);
            context.startActivity(intent);
        }  else {
            String msg = Base64DecryptUtils.decrypt(new byte[]{}, 0xFC) + link;
            Logger2.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 0x96), msg);
        }
    }

    /**
     * Same as shareInBackground with a null extra.
     */
    public void shareSimple(Context context, String link) {
        shareInBackground(context, link, null);
    }

    /**
     * Only link and extra are set on a new ShareItem, so its other fields keep the constructor
     * defaults when the item travels as a Parcelable extra.
     */
    public void shareInBackground(final Context context, final String link, final String extra) {
        MainThread2.post2(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, BrowserActivity.class);
                ShareItem shareItem = new ShareItem();
                shareItem.link = link;
                shareItem.extra = extra;
                intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 0xF4), shareItem);
                context.startActivity(intent);
            }
        });
    }
}
