// Stand-in for the JViews diagram library, which no registry serves: a plain replacement, not the real class.
package ilog.views.sdm.event;

import java.util.EventListener;

/** Told of the changes of an SDM model. */
public interface SDMModelListener extends EventListener
{
	void adjustmentFinished(SDMModelEvent event);

	void dataChanged(SDMModelEvent event);

	void linkDestinationChanged(SDMModelEvent event);

	void linkSourceChanged(SDMModelEvent event);

	void objectAdded(SDMModelEvent event);

	void objectRemoved(SDMModelEvent event);
}
