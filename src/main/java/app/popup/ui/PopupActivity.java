/*
 * Activity that does nothing beyond the platform's default creation steps.
 */
package app.popup.ui;

import android.app.Activity;
import android.os.Bundle;

public class PopupActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
