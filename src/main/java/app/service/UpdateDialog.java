package app.service;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

import app.service.model.ConfigItem;

/** Shown when the player leaves: the message the report server holds for this player, if any. */
public class UpdateDialog {
    private static final UpdateDialog instance = new UpdateDialog();

    public static UpdateDialog getInstance() {
        return instance;
    }

    /**
     * The context must be able to show a dialog, such as an Activity. Nothing is shown when there
     * is no item or its value is empty.
     */
    public void startCheck(Context context) {
        ConfigItem item = ReportUploader.getInstance().configItem;
        if (item == null || TextUtils.isEmpty(item.getValue())) {
            return;
        }
        new AlertDialog.Builder(context).setMessage(item.getValue()).setPositiveButton(android.R.string.ok, null).show();
    }
}
