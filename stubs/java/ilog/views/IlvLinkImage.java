// Stand-in for the JViews diagram library, which no registry serves: a plain replacement, not the real class.
package ilog.views;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/** A link between two node graphics, drawn as an arrow from border to border. */
public class IlvLinkImage extends IlvGraphic
{
	private final IlvGraphic from;
	private final IlvGraphic to;

	public IlvLinkImage(IlvGraphic from, IlvGraphic to)
	{
		this.from = from;
		this.to = to;
	}

	public IlvGraphic getFrom()
	{
		return from;
	}

	public IlvGraphic getTo()
	{
		return to;
	}

	/** The segment between the borders of the two end boxes. */
	Line2D.Float segment()
	{
		Rectangle2D a = from.bbox, b = to.bbox;
		Point2D p = border(a, b.getCenterX(), b.getCenterY());
		Point2D q = border(b, a.getCenterX(), a.getCenterY());
		return new Line2D.Float(p, q);
	}

	/** Where the line from the centre of r towards (x, y) leaves r. */
	private static Point2D border(Rectangle2D r, double x, double y)
	{
		double cx = r.getCenterX(), cy = r.getCenterY(), dx = x - cx, dy = y - cy;
		if (dx == 0 && dy == 0)
			return new Point2D.Double(cx, cy);
		double t = Math.min(dx == 0 ? Double.MAX_VALUE : r.getWidth() / 2 / Math.abs(dx),
				dy == 0 ? Double.MAX_VALUE : r.getHeight() / 2 / Math.abs(dy));
		return new Point2D.Double(cx + dx * Math.min(t, 1), cy + dy * Math.min(t, 1));
	}

	public Rectangle2D.Float boundingBox()
	{
		Rectangle2D r = segment().getBounds2D();
		bbox.setRect(r);
		return bbox;
	}

	public boolean contains(Point2D p, double tolerance)
	{
		return segment().ptSegDist(p) <= tolerance;
	}

	void draw(Graphics2D g, boolean selected)
	{
		Line2D.Float s = segment();
		g.setColor(selected ? Color.orange : Color.white);
		g.setStroke(new BasicStroke(selected ? 3 : 1.5f));
		g.draw(s);
		double angle = Math.atan2(s.y2 - s.y1, s.x2 - s.x1);
		for (double side : new double[] { -0.4, 0.4 }) {
			g.draw(new Line2D.Double(s.x2, s.y2, s.x2 - 10 * Math.cos(angle + side), s.y2 - 10 * Math.sin(angle + side)));
		}
	}
}
