// Stand-in for the JViews diagram library, which no registry serves: a plain replacement, not the real class.
package ilog.views.sdm.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

/** An SDM model that keeps its objects in memory, as IlvDefaultSDMNode and IlvDefaultSDMLink. */
public class IlvDefaultSDMModel extends IlvBasicSDMModel
{
	private final List<Object> objects = new ArrayList<Object>();
	private int lastID = 0;

	public Object createNode(String tag)
	{
		return new IlvDefaultSDMNode(tag);
	}

	public Object createLink(String tag)
	{
		return new IlvDefaultSDMLink(tag);
	}

	/** Adds the object, and gives it an id made of its tag and a number when it has none. */
	protected void addObjectImpl(Object object, Object parent, Object before)
	{
		IlvDefaultSDMNode node = (IlvDefaultSDMNode)object;
		if (node.id == null)
			node.id = node.tag + (++lastID);
		List<Object> list = parent == null ? objects : ((IlvDefaultSDMNode)parent).children;
		int index = list.indexOf(before);
		list.add(index < 0 ? list.size() : index, object);
	}

	public Enumeration getObjects()
	{
		return Collections.enumeration(new ArrayList<Object>(objects));
	}

	public Enumeration getChildren(Object parent)
	{
		return Collections.enumeration(new ArrayList<Object>(((IlvDefaultSDMNode)parent).children));
	}

	public String getTag(Object object)
	{
		return ((IlvDefaultSDMNode)object).tag;
	}

	public String getID(Object object)
	{
		return ((IlvDefaultSDMNode)object).id;
	}

	/** The value of the property, or null when the object or the property is not there. */
	public Object getObjectProperty(Object object, String property)
	{
		return object instanceof IlvDefaultSDMNode ? ((IlvDefaultSDMNode)object).properties.get(property) : null;
	}

	public void setObjectProperty(Object object, String property, Object value)
	{
		((IlvDefaultSDMNode)object).properties.put(property, value);
		firePropertyChanged(object, property);
	}

	public String[] getObjectPropertyNames(Object object)
	{
		return ((IlvDefaultSDMNode)object).properties.keySet().toArray(new String[0]);
	}

	public boolean isLink(Object object)
	{
		return object instanceof IlvDefaultSDMLink;
	}

	public Object getFrom(Object link)
	{
		return ((IlvDefaultSDMLink)link).from;
	}

	public Object getTo(Object link)
	{
		return ((IlvDefaultSDMLink)link).to;
	}

	public void setFrom(Object link, Object from)
	{
		((IlvDefaultSDMLink)link).from = from;
	}

	public void setTo(Object link, Object to)
	{
		((IlvDefaultSDMLink)link).to = to;
	}

	/** Removes every object. */
	public void clear()
	{
		objects.clear();
		fireDataChanged();
	}

	public boolean isEditable()
	{
		return true;
	}
}
