// Stand-in for the JViews diagram library, which no registry serves: a plain replacement, not the real class.
package ilog.views.interactor;

import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicEnumeration;
import ilog.views.IlvLinkImage;
import ilog.views.IlvManager;
import ilog.views.IlvManagerView;
import ilog.views.IlvPoint;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import javax.swing.SwingUtilities;

/**
 * Selects with the left button: a click selects the graphic under the mouse (shift adds to the
 * selection in multiple selection mode), a click on empty space clears the selection. With move
 * allowed, dragging moves the selected nodes. The flags this stand-in does not act on are kept.
 */
public class IlvSelectInteractor extends MouseAdapter
{
	private boolean dragAllowed, editionAllowed, moveAllowed, showingMovingObject, opaqueMove, multipleSelection;
	private Point2D last;

	public void setDragAllowed(boolean set)
	{
		dragAllowed = set;
	}

	public void setEditionAllowed(boolean set)
	{
		editionAllowed = set;
	}

	public void setMoveAllowed(boolean set)
	{
		moveAllowed = set;
	}

	public void setShowingMovingObject(boolean set)
	{
		showingMovingObject = set;
	}

	public void setOpaqueMove(boolean set)
	{
		opaqueMove = set;
	}

	public void setMultipleSelectionMode(boolean set)
	{
		multipleSelection = set;
	}

	public void mousePressed(MouseEvent e)
	{
		last = null;
		if (!SwingUtilities.isLeftMouseButton(e))
			return;
		IlvManagerView view = (IlvManagerView)e.getSource();
		IlvManager manager = view.getManager();
		IlvGraphic hit = manager.getObject(new IlvPoint(e.getX(), e.getY()), view);
		if (hit == null) {
			manager.deSelectAll(true);
			return;
		}
		if (multipleSelection && e.isShiftDown()) {
			manager.setSelected(hit, !manager.isSelected(hit), true);
		} else if (!manager.isSelected(hit)) {
			manager.deSelectAll(false);
			manager.setSelected(hit, true, true);
		}
		if (manager.isSelected(hit))
			last = view.toManager(e.getPoint());
	}

	public void mouseDragged(MouseEvent e)
	{
		if (last == null || !moveAllowed)
			return;
		IlvManagerView view = (IlvManagerView)e.getSource();
		Point2D p = view.toManager(e.getPoint());
		IlvGraphicEnumeration selected = view.getManager().getSelectedObjects();
		while (selected.hasMoreElements()) {
			IlvGraphic g = selected.nextElement();
			if (!(g instanceof IlvLinkImage))
				g.move((float)(g.boundingBox().x + p.getX() - last.getX()), (float)(g.boundingBox().y + p.getY() - last.getY()));
		}
		last = p;
		view.getManager().reDraw();
	}
}
