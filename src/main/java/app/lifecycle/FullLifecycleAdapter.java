/*
 * Abstract agent contract for loading, showing and closing both a main ad and an alternate ad.
 */
package app.lifecycle;

import ad.mediation.core.AdRequest;

public abstract class FullLifecycleAdapter extends BaseAction2
{
	public abstract void loadAd(AdRequest adRequest);

	public abstract void showAd(AdRequest adRequest);

	public abstract void loadAltAd(AdRequest adRequest);

	public abstract void closeAd(AdRequest adRequest);

	public abstract void showAltAd(AdRequest adRequest);

	public abstract void closeAltAd(AdRequest adRequest);
}
