// Stand-in for the JViews diagram library, which no registry serves: a plain replacement, not the real class.
package ilog.views.sdm.model;

/** An SDM model to which objects are added under a parent, before a sibling. */
public abstract class IlvBasicSDMModel extends IlvAbstractSDMModel
{
	/** Adds object under parent (null for the top level), before the sibling before (null for last). */
	public void addObject(Object object, Object parent, Object before)
	{
		addObjectImpl(object, parent, before);
		fireObjectAdded(object);
	}

	protected abstract void addObjectImpl(Object object, Object parent, Object before);
}
