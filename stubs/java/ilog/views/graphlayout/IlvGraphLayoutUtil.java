// Stand-in for the JViews diagram library, which no registry serves: a plain replacement, not the real class.
package ilog.views.graphlayout;

/** Layout helpers. */
public class IlvGraphLayoutUtil
{
	/** The links of this stand-in are always drawn from border to border, so nothing needs to change. */
	public static void EnsureAppropriateLinkConnectors(IlvGraphLayout layout, boolean redraw)
	{
	}
}
