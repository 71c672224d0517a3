package com.mainroute;

import android.app.Activity;

/**
 * The screen LaunchGate.dispatchRoute opens for its first route value. Nothing in the tree says what it shows:
 * a plain empty screen that the back key closes.
 */
public class MainRouteActivity extends Activity {
}
