/*
 * A dialog that shows the given layout in a window sized in dp and centred on screen.
 */
package app.privacy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import app.privacy.PrivacyHelper;

public class ScaledDialog extends Dialog
{
	public ScaledDialog(Context context, float width, float height, int layoutId, int style)
	{
		super(context, style);
		this.setContentView(layoutId);

		Window window = this.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();

		params.width = PrivacyHelper.dipToPx(context, width);
		// Negative heights are passed through unchanged, so values such as
		// LayoutParams.MATCH_PARENT or WRAP_CONTENT keep their meaning instead of being scaled.
		if (height < 0)
		{
			params.height = (int) height;
		}
		else
		{
			params.height = PrivacyHelper.dipToPx(context, height);
		}
		params.gravity = Gravity.CENTER;

		// The changed attributes apply only once they are set back on the window.
		window.setAttributes(params);
	}
}
