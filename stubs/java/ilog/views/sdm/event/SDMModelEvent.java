// Stand-in for the JViews diagram library, which no registry serves: a plain replacement, not the real class.
package ilog.views.sdm.event;

import java.util.EventObject;

/** A change of an SDM model, about one of its objects (null when the whole model changed). */
public class SDMModelEvent extends EventObject
{
	private final Object object;

	public SDMModelEvent(Object model, Object object)
	{
		super(model);
		this.object = object;
	}

	public Object getObject()
	{
		return object;
	}
}
