package com.xiaomi.onetrack.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger2;

public final class ActionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(Base64DecryptUtils.decrypt(new byte[]{}, 145))
            || action.equals(Base64DecryptUtils.decrypt(new byte[]{}, 82))) {
            String status = Base64DecryptUtils.decrypt(new byte[]{}, 45);
            if (action.equals(HexDecryptUtils.decrypt(new byte[]{}, 70))) {
                status = HexDecryptUtils.decrypt(new byte[]{}, 27);
            }
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 15), status);
        }
    }
}
