/*
 * Shows a small centered popup whose back key is ignored, so only a tap on view nnu or as2 closes
 * it through finish().
 */
package com.alvoto;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ex.zcdzz.mi.R;

import app.config.remote.SplashConfig;

public class PopupActivity extends Activity implements View.OnClickListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Orientation and fullscreen are applied before super.onCreate so the window starts in
        // that mode.
        setRequestedOrientation(SplashConfig.getInstance().getDisplayMode());
        SplashConfig.getInstance().applyFullscreen(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mr9);
        findViewById(R.id.nnu).setOnClickListener(this);
        findViewById(R.id.as2).setOnClickListener(this);
        // Done after setContentView so the window spans the full width but only the layout's
        // height.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() ==         R.id.nnu || v.getId() ==         R.id.as2) {
            finish();
        }
    }
}
