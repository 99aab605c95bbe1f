// Stand-in for the JViews diagram library, which no registry serves: a plain replacement, not the real class.
package ilog.views.graphlayout;

import ilog.views.IlvGrapher;

/** Base of the layouts: the graph a layout is attached to. */
public class IlvGraphLayout
{
	private IlvGrapherAdapter graphModel;

	public void attach(IlvGrapher grapher)
	{
		graphModel = new IlvGrapherAdapter(grapher);
	}

	/** The adapter made by attach, or null before. */
	public IlvGrapherAdapter getGraphModel()
	{
		return graphModel;
	}
}
