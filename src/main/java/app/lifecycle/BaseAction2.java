package app.lifecycle;

public class BaseAction2
{
	public void dispatch(int timeout)
	{
		throw null;
	}
}
