package com.proxy;

import android.app.Activity;
import android.os.Bundle;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import app.util.Logger2;

/** The activity GameBridge.launchActivity starts with the game's config string; it logs it and closes. */
public class ProxyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String config = getIntent().getStringExtra(Base64DecryptUtils.decrypt(new byte[]{}, 119));
        // String.valueOf logs a missing extra as "null".
        Logger2.logDebug(ProxyActivity.class.getSimpleName(), String.valueOf(config));
        // Closes in onCreate, so nothing is ever shown.
        finish();
    }
}
