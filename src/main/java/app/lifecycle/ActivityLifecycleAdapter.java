package app.lifecycle;

import ad.mediation.core.AdRequest;

public abstract class ActivityLifecycleAdapter extends BaseAction2
{
	public abstract void onStart(AdRequest adRequest);

	public abstract void onResume(AdRequest adRequest);

	public abstract void onPause(AdRequest adRequest);

	public abstract void onStop(AdRequest adRequest);

	public abstract void onDestroy(AdRequest adRequest);
}
