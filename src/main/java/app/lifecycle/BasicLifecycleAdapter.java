package app.lifecycle;

import ad.mediation.core.AdRequest;

public abstract class BasicLifecycleAdapter extends BaseAction2
{
	public abstract void onStart(AdRequest adRequest);

	public abstract void onStop(AdRequest adRequest);
	
	public abstract void onFinish(AdRequest adRequest);
}
