package app.lifecycle;

/** Base of the network adapter's agents: each clears its own timed-out ad by request id. */
public abstract class BaseAction2
{
	public abstract void dispatch(int requestId);
}
