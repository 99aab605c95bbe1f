// Stand-in for the JViews diagram library, which no registry serves: a plain replacement, not the real class.
package ilog.views.sdm.model;

/** A link of an IlvDefaultSDMModel, with its two ends. */
public class IlvDefaultSDMLink extends IlvDefaultSDMNode
{
	Object from;
	Object to;

	public IlvDefaultSDMLink(String tag)
	{
		super(tag);
	}
}
