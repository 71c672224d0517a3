/*
 * Callback told whether the user granted or denied the request.
 */
package app.privacy;

public interface PermissionCallback
{
	void onDenied();

	void onGranted();
}
