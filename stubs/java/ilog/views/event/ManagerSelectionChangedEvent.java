// Stand-in for the JViews diagram library, which no registry serves: a plain replacement, not the real class.
package ilog.views.event;

import ilog.views.IlvGraphic;
import ilog.views.IlvManager;

import java.util.EventObject;

/** A graphic of the manager was selected or deselected. */
public class ManagerSelectionChangedEvent extends EventObject
{
	private final IlvGraphic graphic;

	public ManagerSelectionChangedEvent(IlvManager manager, IlvGraphic graphic)
	{
		super(manager);
		this.graphic = graphic;
	}

	public IlvGraphic getGraphic()
	{
		return graphic;
	}
}
