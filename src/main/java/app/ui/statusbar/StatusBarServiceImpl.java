/*
 * Implements ApproveDialog by forwarding both calls to the LaunchGate singleton. The dialog is
 * shown only on API level 17 (JELLY_BEAN_MR1) or newer.
 */
package app.ui.statusbar;

import android.os.Build;

import com.razerdp.annotations.modules.ServiceImpl;

import app.launch.flow.LaunchGate;
import app.sdk.core.lib.plugin.ApproveDialog;

@ServiceImpl
public class StatusBarServiceImpl implements ApproveDialog {

    @Override
    public void setLightStatusBar(boolean flag) {
        LaunchGate.getInstance().registerListener(flag);
    }

    @Override
    public void showDialog() {
        // On releases older than API 17, showDialog does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            LaunchGate.getInstance().showDialog();
        }
    }
}
