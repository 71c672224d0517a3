/*
 * Broadcast receiver that reacts to only two intent actions, each compared against a string
 * returned by Base64DecryptUtils.decrypt, and writes one debug log line for either of them,
 * ignoring every other action. It is the shared receiver instance that ReceiverRegistrar registers
 * with the context.
 */
package com.xiaomi.onetrack.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public final class ActionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(Base64DecryptUtils.decrypt(new byte[]{}, 145))
            || action.equals(Base64DecryptUtils.decrypt(new byte[]{}, 82))) {
            // Default log message for a matching action; it is replaced below only when the action
            // also equals the HexDecryptUtils string, so that action logs a different message.
            String status = Base64DecryptUtils.decrypt(new byte[]{}, 45);
            if (action.equals(HexDecryptUtils.decrypt(new byte[]{}, 70))) {
                status = HexDecryptUtils.decrypt(new byte[]{}, 27);
            }
            // Logs under a decoded tag; the receiver does nothing with the intent beyond this log
            // line.
            Log.d(Base64DecryptUtils.decrypt(new byte[]{}, 15), status);
        }
    }
}
