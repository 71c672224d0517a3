/*
 * Sends one of two parameterless broadcast intents through the application object, choosing the
 * intent action by showAd; the primary and secondary methods use different action strings.
 * SdkGlobals.getApplication() must return a non-null application.
 */
package app.core.analytics;

import android.content.Intent;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.ad.util.SdkGlobals;

public class BroadcastSender {

  public static  void sendPrimaryBroadcast(boolean showAd)
    {

        // Only the intent action differs between branches; no extras are attached.
        if ( showAd )
            SdkGlobals.getApplication( ).sendBroadcast( new Intent( Base64DecryptUtils.decrypt( new byte[ ]{}, 82)));
        else
            SdkGlobals.getApplication( ).sendBroadcast( new Intent( HexDecryptUtils.decrypt( new byte[ ]{}, 105)));
    }

    public static  void sendSecondaryBroadcast(boolean showAd)
    {

        if ( showAd )
            SdkGlobals.getApplication( ).sendBroadcast( new Intent( Base64DecryptUtils.decrypt( new byte[ ]{}, 136)));
        else
            SdkGlobals.getApplication( ).sendBroadcast( new Intent( Base64DecryptUtils.decrypt( new byte[ ]{}, 40)));
    }

}
