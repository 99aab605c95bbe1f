// Stand-in for the JViews diagram library, which no registry serves: a plain replacement, not the real class.
package ilog.views.graphlayout.hierarchical;

import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicEnumeration;
import ilog.views.IlvGrapher;
import ilog.views.IlvLinkImage;
import ilog.views.graphlayout.IlvGraphLayout;
import ilog.views.graphlayout.IlvGraphLayoutReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Puts the nodes in levels along the flow direction. Links are taken in falling priority and one
 * that would close a cycle is left out. A node with a specified level keeps it; every other node
 * goes one level past the deepest of its predecessors. The nodes of a level sit side by side
 * across the flow. Links are drawn straight whatever the link style.
 */
public class IlvHierarchicalLayout extends IlvGraphLayout
{
	/** Directions as the library numbers them (IlvDirection). */
	private static final int LEFT = 1, RIGHT = 2, TOP = 4, BOTTOM = 8;
	private static final float LEVEL_GAP = 60, NODE_GAP = 30;
	private int flowDirection = BOTTOM;
	private int globalLinkStyle;
	private final Map<Object, Float> linkPriorities = new HashMap<Object, Float>();
	private final Map<Object, Integer> specLevels = new HashMap<Object, Integer>();
	private final Map<Object, Integer> calcLevels = new HashMap<Object, Integer>();

	public void setGlobalLinkStyle(int style)
	{
		globalLinkStyle = style;
	}

	public void setFlowDirection(int direction)
	{
		flowDirection = direction;
	}

	public void setLinkPriority(Object link, float priority)
	{
		linkPriorities.put(link, priority);
	}

	/** A negative index removes the specification. */
	public void setSpecNodeLevelIndex(Object node, int index)
	{
		if (index < 0)
			specLevels.remove(node);
		else
			specLevels.put(node, index);
	}

	/** The level of the node in the last run, -1 before. */
	public int getCalcNodeLevelIndex(Object node)
	{
		Integer level = calcLevels.get(node);
		return level == null ? -1 : level;
	}

	public IlvGraphLayoutReport performLayout(boolean force, boolean redraw)
	{
		IlvGrapher grapher = getGraphModel().getGrapher();
		List<IlvGraphic> nodes = new ArrayList<IlvGraphic>();
		List<IlvLinkImage> links = new ArrayList<IlvLinkImage>();
		IlvGraphicEnumeration e = grapher.getObjects();
		while (e.hasMoreElements()) {
			IlvGraphic g = e.nextElement();
			if (g instanceof IlvLinkImage)
				links.add((IlvLinkImage)g);
			else
				nodes.add(g);
		}
		links.sort((a, b) -> Float.compare(priority(b), priority(a)));
		Map<IlvGraphic, List<IlvGraphic>> predecessors = new HashMap<IlvGraphic, List<IlvGraphic>>();
		Map<IlvGraphic, List<IlvGraphic>> successors = new HashMap<IlvGraphic, List<IlvGraphic>>();
		for (IlvGraphic n : nodes) {
			predecessors.put(n, new ArrayList<IlvGraphic>());
			successors.put(n, new ArrayList<IlvGraphic>());
		}
		for (IlvLinkImage link : links) {
			if (!reaches(successors, link.getTo(), link.getFrom(), new HashSet<IlvGraphic>())) {
				successors.get(link.getFrom()).add(link.getTo());
				predecessors.get(link.getTo()).add(link.getFrom());
			}
		}
		// Levels in topological order: a node is placed once all its predecessors are.
		calcLevels.clear();
		List<List<IlvGraphic>> levels = new ArrayList<List<IlvGraphic>>();
		List<IlvGraphic> waiting = new ArrayList<IlvGraphic>(nodes);
		while (!waiting.isEmpty()) {
			for (IlvGraphic n : new ArrayList<IlvGraphic>(waiting)) {
				if (!calcLevels.keySet().containsAll(predecessors.get(n)))
					continue;
				int level = 0;
				for (IlvGraphic p : predecessors.get(n))
					level = Math.max(level, calcLevels.get(p) + 1);
				if (specLevels.containsKey(n))
					level = specLevels.get(n);
				calcLevels.put(n, level);
				while (levels.size() <= level)
					levels.add(new ArrayList<IlvGraphic>());
				levels.get(level).add(n);
				waiting.remove(n);
			}
		}
		place(levels);
		if (redraw)
			grapher.reDraw();
		return new IlvGraphLayoutReport(IlvGraphLayoutReport.LAYOUT_DONE);
	}

	private float priority(Object link)
	{
		Float p = linkPriorities.get(link);
		return p == null ? 1 : p;
	}

	private static boolean reaches(Map<IlvGraphic, List<IlvGraphic>> successors, IlvGraphic from, IlvGraphic to, Set<IlvGraphic> seen)
	{
		if (from == to)
			return true;
		if (!seen.add(from))
			return false;
		for (IlvGraphic next : successors.get(from)) {
			if (reaches(successors, next, to, seen))
				return true;
		}
		return false;
	}

	/** Moves the nodes: levels follow each other along the flow, each level centred across it. */
	private void place(List<List<IlvGraphic>> levels)
	{
		boolean horizontal = flowDirection == LEFT || flowDirection == RIGHT;
		boolean reversed = flowDirection == LEFT || flowDirection == TOP;
		float widest = 0;
		for (List<IlvGraphic> level : levels)
			widest = Math.max(widest, across(level, horizontal));
		float along = 0;
		for (int i = 0; i < levels.size(); i++) {
			List<IlvGraphic> level = levels.get(reversed ? levels.size() - 1 - i : i);
			float depth = 0, pos = (widest - across(level, horizontal)) / 2;
			for (IlvGraphic n : level) {
				float w = n.boundingBox().width, h = n.boundingBox().height;
				if (horizontal)
					n.move(along, pos);
				else
					n.move(pos, along);
				pos += (horizontal ? h : w) + NODE_GAP;
				depth = Math.max(depth, horizontal ? w : h);
			}
			along += depth + LEVEL_GAP;
		}
	}

	private static float across(List<IlvGraphic> level, boolean horizontal)
	{
		float size = 0;
		for (IlvGraphic n : level)
			size += (horizontal ? n.boundingBox().height : n.boundingBox().width) + NODE_GAP;
		return size;
	}
}
