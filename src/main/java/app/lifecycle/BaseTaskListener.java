/*
 * Abstract listener contract for loading and closing an ad and receiving its result container.
 */
package app.lifecycle;

import ad.mediation.core.AdContainer;
import ad.mediation.core.AdRequest;

public abstract class BaseTaskListener extends BaseAction2
{
	public abstract void loadAd(AdRequest adRequest);

	public abstract void closeAd(AdRequest adRequest);

	public abstract void onResult(AdRequest adRequest, AdContainer adContainer);
}
