// Stand-in for the JViews diagram library, which no registry serves: a plain replacement, not the real class.
package ilog.views;

import ilog.views.event.ManagerSelectionChangedEvent;
import ilog.views.event.ManagerSelectionListener;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Holds graphic objects in layers, a selection, and the views that show them. */
public class IlvManager
{
	private final Map<IlvGraphic, Integer> layers = new LinkedHashMap<IlvGraphic, Integer>();
	private final Set<IlvGraphic> selection = new LinkedHashSet<IlvGraphic>();
	private final List<ManagerSelectionListener> selectionListeners = new ArrayList<ManagerSelectionListener>();
	final List<IlvManagerView> views = new ArrayList<IlvManagerView>();

	public void addObject(IlvGraphic graphic, int layer, boolean redraw)
	{
		layers.put(graphic, layer);
		if (redraw)
			reDraw();
	}

	/** Removes every graphic; a selection that goes with them is reported to the listeners. */
	public void deleteAll(boolean redraw)
	{
		deSelectAll(false);
		layers.clear();
		if (redraw)
			reDraw();
	}

	public IlvGraphicEnumeration getObjects()
	{
		return enumerate(new ArrayList<IlvGraphic>(layers.keySet()));
	}

	public int getLayer(IlvGraphic graphic)
	{
		Integer layer = layers.get(graphic);
		return layer == null ? -1 : layer;
	}

	/** The graphic drawn on top at p, a point in the coordinates of view; null when there is none. */
	public IlvGraphic getObject(IlvPoint p, IlvManagerView view)
	{
		Point2D q = view.toManager(p);
		double tolerance = 3 / view.getScale();
		List<IlvGraphic> drawn = drawingOrder();
		for (int i = drawn.size() - 1; i >= 0; i--) {
			if (drawn.get(i).contains(q, tolerance))
				return drawn.get(i);
		}
		return null;
	}

	/** The graphics from the lowest layer to the highest. */
	List<IlvGraphic> drawingOrder()
	{
		List<IlvGraphic> list = new ArrayList<IlvGraphic>(layers.keySet());
		list.sort((a, b) -> layers.get(a) - layers.get(b));
		return list;
	}

	/** The union of the bounding boxes, or null for an empty manager. */
	Rectangle2D computeBBox()
	{
		Rectangle2D r = null;
		for (IlvGraphic g : layers.keySet()) {
			if (r == null)
				r = (Rectangle2D)g.boundingBox().clone();
			else
				r.add(g.boundingBox());
		}
		return r;
	}

	public boolean isSelected(IlvGraphic graphic)
	{
		return selection.contains(graphic);
	}

	public void setSelected(IlvGraphic graphic, boolean select, boolean redraw)
	{
		if (!layers.containsKey(graphic) || select == selection.contains(graphic))
			return;
		if (select)
			selection.add(graphic);
		else
			selection.remove(graphic);
		if (redraw)
			reDraw();
		for (ManagerSelectionListener l : new ArrayList<ManagerSelectionListener>(selectionListeners))
			l.selectionChanged(new ManagerSelectionChangedEvent(this, graphic));
	}

	public void deSelectAll(boolean redraw)
	{
		for (IlvGraphic g : new ArrayList<IlvGraphic>(selection))
			setSelected(g, false, redraw);
	}

	public IlvGraphicEnumeration getSelectedObjects()
	{
		return enumerate(new ArrayList<IlvGraphic>(selection));
	}

	public void addManagerSelectionListener(ManagerSelectionListener listener)
	{
		selectionListeners.add(listener);
	}

	/** Repaints the views and lets their scroll panes follow the new size. */
	public void reDraw()
	{
		for (IlvManagerView v : views) {
			v.revalidate();
			v.repaint();
		}
	}

	private static IlvGraphicEnumeration enumerate(final List<IlvGraphic> list)
	{
		final Iterator<IlvGraphic> it = list.iterator();
		return new IlvGraphicEnumeration() {
			public boolean hasMoreElements()
			{
				return it.hasNext();
			}

			public IlvGraphic nextElement()
			{
				return it.next();
			}
		};
	}
}
