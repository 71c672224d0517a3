/*
 * Abstract session handler that is given a RemoteConfig and a listener, with an active flag.
 */
package app.lifecycle;

import ad.mediation.core.RemoteConfig;

public abstract class SessionTracker
{
	public boolean active;

	public abstract void handle(RemoteConfig remoteConfig, Listener listener);

	public interface Listener
	{
	}
}
