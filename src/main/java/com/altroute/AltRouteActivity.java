package com.altroute;

import android.app.Activity;

/**
 * The screen LaunchGate.dispatchRoute opens for its second group of route values. Nothing in the tree says what it
 * shows: a plain empty screen that the back key closes.
 */
public class AltRouteActivity extends Activity {
}
