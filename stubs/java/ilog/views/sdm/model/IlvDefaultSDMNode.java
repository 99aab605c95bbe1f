// Stand-in for the JViews diagram library, which no registry serves: a plain replacement, not the real class.
package ilog.views.sdm.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** An object of an IlvDefaultSDMModel: a tag, an id, properties in the order they were set, and children. */
public class IlvDefaultSDMNode
{
	final String tag;
	String id;
	final Map<String, Object> properties = new LinkedHashMap<String, Object>();
	final List<Object> children = new ArrayList<Object>();

	public IlvDefaultSDMNode(String tag)
	{
		this.tag = tag;
	}
}
