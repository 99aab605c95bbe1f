// Stand-in for the JViews diagram library, which no registry serves: a plain replacement, not the real class.
package ilog.views;

import ilog.views.interactor.IlvSelectInteractor;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;

/** A Swing component that paints its manager through a transformer (zoom and translation). */
public class IlvManagerView extends JComponent
{
	private static final int MARGIN = 20;
	private final IlvManager manager;
	private final AffineTransform transformer = AffineTransform.getTranslateInstance(MARGIN, MARGIN);
	private IlvSelectInteractor interactor;

	public IlvManagerView(IlvManager manager)
	{
		this.manager = manager;
		manager.views.add(this);
		setOpaque(true);
	}

	public IlvManager getManager()
	{
		return manager;
	}

	public void setInteractor(IlvSelectInteractor newInteractor)
	{
		if (interactor != null) {
			removeMouseListener(interactor);
			removeMouseMotionListener(interactor);
		}
		interactor = newInteractor;
		addMouseListener(interactor);
		addMouseMotionListener(interactor);
	}

	public void setDoubleBuffering(boolean set)
	{
		setDoubleBuffered(set);
	}

	/** Zooms by sx and sy around point, which is given in view coordinates. */
	public void zoom(IlvPoint point, double sx, double sy, boolean redraw)
	{
		AffineTransform t = AffineTransform.getTranslateInstance(point.x, point.y);
		t.scale(sx, sy);
		t.translate(-point.x, -point.y);
		transformer.preConcatenate(t);
		// The scroll pane reaches no negative coordinates, so the content is kept right of and below the margin.
		Rectangle r = contentOnView();
		if (r != null) {
			transformer.preConcatenate(AffineTransform.getTranslateInstance(Math.max(MARGIN - r.x, 0), Math.max(MARGIN - r.y, 0)));
		}
		if (redraw)
			manager.reDraw();
	}

	/** Scales and moves the content so that it fills the visible part of the view. */
	public void fitTransformerToContent()
	{
		Rectangle2D content = manager.computeBBox();
		Rectangle visible = getVisibleRect();
		if (content == null || visible.isEmpty())
			return;
		double scale = Math.min((visible.width - 2 * MARGIN) / Math.max(content.getWidth(), 1),
				(visible.height - 2 * MARGIN) / Math.max(content.getHeight(), 1));
		transformer.setToTranslation(visible.x + MARGIN, visible.y + MARGIN);
		transformer.scale(scale, scale);
		transformer.translate(-content.getX(), -content.getY());
		manager.reDraw();
	}

	double getScale()
	{
		return transformer.getScaleX();
	}

	/** p, given in view coordinates, in manager coordinates. */
	public Point2D toManager(Point2D viewPoint)
	{
		try {
			return transformer.inverseTransform(viewPoint, null);
		} catch (NoninvertibleTransformException e) {
			return viewPoint;
		}
	}

	public Dimension getPreferredSize()
	{
		Rectangle r = contentOnView();
		if (r == null)
			return new Dimension(2 * MARGIN, 2 * MARGIN);
		return new Dimension(Math.max(r.x + r.width, 0) + MARGIN, Math.max(r.y + r.height, 0) + MARGIN);
	}

	/** The bounds of the content in view coordinates, or null for an empty manager. */
	private Rectangle contentOnView()
	{
		Rectangle2D content = manager.computeBBox();
		return content == null ? null : transformer.createTransformedShape(content).getBounds();
	}

	protected void paintComponent(Graphics g)
	{
		Graphics2D g2 = (Graphics2D)g.create();
		g2.setColor(getBackground());
		g2.fillRect(0, 0, getWidth(), getHeight());
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.transform(transformer);
		for (IlvGraphic graphic : manager.drawingOrder())
			graphic.draw(g2, manager.isSelected(graphic));
		g2.dispose();
	}
}
