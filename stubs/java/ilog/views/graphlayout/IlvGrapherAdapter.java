// Stand-in for the JViews diagram library, which no registry serves: a plain replacement, not the real class.
package ilog.views.graphlayout;

import ilog.views.IlvGrapher;

/** The graph model through which a layout reaches a grapher. */
public class IlvGrapherAdapter
{
	private final IlvGrapher grapher;

	public IlvGrapherAdapter(IlvGrapher grapher)
	{
		this.grapher = grapher;
	}

	public IlvGrapher getGrapher()
	{
		return grapher;
	}
}
