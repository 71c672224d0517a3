/*
 * Abstract agent contract for loading, processing into a container, closing and reporting errors
 * for ads, tied to a session tracker.
 */
package app.lifecycle;

import ad.mediation.core.AdContainer;
import ad.mediation.core.AdRequest;

public abstract class ActionController extends BaseAction2
{
	public SessionTracker session;

	public abstract void closeAd();

	public abstract void process(AdRequest adRequest, AdContainer adContainer);

	public abstract void report(String tag, String errorCode, String errorMessage, String errorDetail);

	public abstract void loadAd(AdRequest adRequest);
}
