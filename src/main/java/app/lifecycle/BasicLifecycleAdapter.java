/*
 * Abstract agent contract for loading, showing and closing an ad.
 */
package app.lifecycle;

import ad.mediation.core.AdRequest;

public abstract class BasicLifecycleAdapter extends BaseAction2
{
	public abstract void loadAd(AdRequest adRequest);

	public abstract void closeAd(AdRequest adRequest);
	
	public abstract void showAd(AdRequest adRequest);
}
