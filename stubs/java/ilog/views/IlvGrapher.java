// Stand-in for the JViews diagram library, which no registry serves: a plain replacement, not the real class.
package ilog.views;

/** A manager of nodes and of the links between them; links lie under the nodes. */
public class IlvGrapher extends IlvManager
{
	public void addNode(IlvGraphic node, boolean redraw)
	{
		addObject(node, 1, redraw);
	}

	public void addLink(IlvLinkImage link, boolean redraw)
	{
		addObject(link, 0, redraw);
	}
}
