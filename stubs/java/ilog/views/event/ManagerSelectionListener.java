// Stand-in for the JViews diagram library, which no registry serves: a plain replacement, not the real class.
package ilog.views.event;

import java.util.EventListener;

/** Told when the selection of a manager changes. */
public interface ManagerSelectionListener extends EventListener
{
	void selectionChanged(ManagerSelectionChangedEvent event);
}
