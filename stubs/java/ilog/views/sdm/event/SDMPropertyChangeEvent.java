// Stand-in for the JViews diagram library, which no registry serves: a plain replacement, not the real class.
package ilog.views.sdm.event;

/** A property of an object of an SDM model was set. */
public class SDMPropertyChangeEvent extends SDMModelEvent
{
	private final String propertyName;

	public SDMPropertyChangeEvent(Object model, Object object, String propertyName)
	{
		super(model, object);
		this.propertyName = propertyName;
	}

	public String getPropertyName()
	{
		return propertyName;
	}
}
