// Stand-in for the JViews diagram library, which no registry serves: a plain replacement, not the real class.
package ilog.views.sdm;

import ilog.views.IlvManagerView;

/** A manager view on the grapher of an SDM engine. */
public class IlvSDMView extends IlvManagerView
{
	public IlvSDMView(IlvSDMEngine engine)
	{
		super(engine.getGrapher());
	}

	/** Links are never reconnected by the interactors of this stand-in, so there is nothing to switch. */
	public void setLinkReconnectionEnabled(boolean enabled)
	{
	}
}
