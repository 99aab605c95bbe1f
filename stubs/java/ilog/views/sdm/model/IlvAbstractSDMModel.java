// Stand-in for the JViews diagram library, which no registry serves: a plain replacement, not the real class.
package ilog.views.sdm.model;

import ilog.views.sdm.IlvSDMModel;
import ilog.views.sdm.event.SDMModelEvent;
import ilog.views.sdm.event.SDMModelListener;
import ilog.views.sdm.event.SDMPropertyChangeEvent;
import ilog.views.sdm.event.SDMPropertyChangeListener;

import java.util.ArrayList;
import java.util.List;

/** Base of the SDM models: object creation, link ends, and the listeners it tells of changes. */
public abstract class IlvAbstractSDMModel implements IlvSDMModel
{
	private final List<SDMModelListener> modelListeners = new ArrayList<SDMModelListener>();
	private final List<SDMPropertyChangeListener> propertyListeners = new ArrayList<SDMPropertyChangeListener>();

	public abstract Object createNode(String tag);

	public abstract Object createLink(String tag);

	public abstract void setFrom(Object link, Object from);

	public abstract void setTo(Object link, Object to);

	public void addSDMModelListener(SDMModelListener listener)
	{
		modelListeners.add(listener);
	}

	public void addSDMPropertyChangeListener(SDMPropertyChangeListener listener)
	{
		propertyListeners.add(listener);
	}

	protected void fireObjectAdded(Object object)
	{
		for (SDMModelListener l : new ArrayList<SDMModelListener>(modelListeners))
			l.objectAdded(new SDMModelEvent(this, object));
	}

	protected void fireDataChanged()
	{
		for (SDMModelListener l : new ArrayList<SDMModelListener>(modelListeners))
			l.dataChanged(new SDMModelEvent(this, null));
	}

	protected void firePropertyChanged(Object object, String property)
	{
		for (SDMPropertyChangeListener l : new ArrayList<SDMPropertyChangeListener>(propertyListeners))
			l.propertyChanged(new SDMPropertyChangeEvent(this, object, property));
	}
}
