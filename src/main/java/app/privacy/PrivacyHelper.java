/*
 * Records whether the user has accepted the privacy agreement as a boolean in SharedPreferences. A
 * single instance is created lazily and holds the application context weakly, so every read or
 * write first checks that the context still exists. requestPermission calls onGranted at once when
 * agreement is recorded. Otherwise it keeps the callback on the instance and opens
 * AgreementActivity, passing the request code as an extra. dipToPx also serves the dialog code for
 * converting dp to pixels.
 */
package app.privacy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.app.privacy.AgreementActivity;

import java.lang.ref.WeakReference;

public class PrivacyHelper
{
	public static PrivacyHelper instance;

	public WeakReference<Context> contextRef;

	public PermissionCallback permissionCallback;

	public PrivacyHelper(Context context)
	{
		// The application context outlives any single activity, so holding it does not tie the
		// helper to the caller's screen.
		this.contextRef = new WeakReference<>(context.getApplicationContext());
	}

	public static int dipToPx(Context context, float dpValue)
	{
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel, e.g. 10 dp at density 2.75
		// gives 27.5 + 0.5 = 28.
		return (int) (dpValue * density + 0.5f);
	}

	public static PrivacyHelper getInstance(Context context)
	{
		// Only the first caller's context is used; any context passed on later calls is ignored.
		if (instance == null)
		{
			instance = new PrivacyHelper(context);
		}
		return instance;
	}

	public static void requestPermission(@NonNull Activity activity, int requestCode, @NonNull PermissionCallback permissionCallback)
	{
		if (!getInstance(activity).isAgreed())
		{
			// The callback is stored before the activity starts, so the agreement screen can reach
			// it through the shared instance.
			getInstance(activity).permissionCallback = permissionCallback;
			Intent intent = new Intent(activity, AgreementActivity.class);
			intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 121), requestCode);
			activity.startActivity(intent);
		}
		else
		{
			permissionCallback.onGranted();
		}
	}

	public void setAgreed()
	{
		if (this.contextRef.get() == null)
		{
			return;
		}

		SharedPreferences sp = this.contextRef.get().getSharedPreferences(HexDecryptUtils.decrypt(new byte[]{}, 108), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(HexDecryptUtils.decrypt(new byte[]{}, 100), true);
		// commit writes synchronously, so a following isAgreed call sees the new value.
		editor.commit();
	}

	public void clearAgreed()
	{
		if (this.contextRef.get() == null)
		{
			return;
		}

		SharedPreferences sp = this.contextRef.get().getSharedPreferences(Base64DecryptUtils.decrypt(new byte[]{}, 91), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(HexDecryptUtils.decrypt(new byte[]{}, 56), false);
		editor.commit();
	}

	public boolean isAgreed()
	{
		if (this.contextRef.get() == null)
		{
			// Once the context has been collected, the agreement is reported as not given.
			return false;
		}

		SharedPreferences sp = this.contextRef.get().getSharedPreferences(HexDecryptUtils.decrypt(new byte[]{}, 251), Context.MODE_PRIVATE);

		return sp.getBoolean(HexDecryptUtils.decrypt(new byte[]{}, 225), false);
	}

}
