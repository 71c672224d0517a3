/*
 * Abstract agent contract declaring five separate entry points that each take an ad request.
 */
package app.lifecycle;

import ad.mediation.core.AdRequest;

public abstract class ActivityLifecycleAdapter extends BaseAction2
{
	public abstract void requestAd(AdRequest adRequest);

	public abstract void fetchAd(AdRequest adRequest);

	public abstract void prepareAd(AdRequest adRequest);

	public abstract void loadAd(AdRequest adRequest);

	public abstract void preloadAd(AdRequest adRequest);
}
