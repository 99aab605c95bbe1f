// Stand-in for the JViews diagram library, which no registry serves: a plain replacement, not the real class.
package ilog.views.sdm.event;

import java.util.EventListener;

/** Told when a property of an object of an SDM model is set. */
public interface SDMPropertyChangeListener extends EventListener
{
	void propertyChanged(SDMPropertyChangeEvent event);
}
