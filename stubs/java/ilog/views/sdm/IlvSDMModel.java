// Stand-in for the JViews diagram library, which no registry serves: a plain replacement, not the real class.
package ilog.views.sdm;

import ilog.views.sdm.event.SDMModelListener;
import ilog.views.sdm.event.SDMPropertyChangeListener;

import java.util.Enumeration;

/** The data model an SDM engine draws: objects with a tag, an id, properties and children; links have two ends. */
public interface IlvSDMModel
{
	Enumeration getObjects();

	Enumeration getChildren(Object parent);

	String getTag(Object object);

	String getID(Object object);

	Object getObjectProperty(Object object, String property);

	void setObjectProperty(Object object, String property, Object value);

	String[] getObjectPropertyNames(Object object);

	boolean isLink(Object object);

	Object getFrom(Object link);

	Object getTo(Object link);

	void clear();

	boolean isEditable();

	void addSDMModelListener(SDMModelListener listener);

	void addSDMPropertyChangeListener(SDMPropertyChangeListener listener);
}
