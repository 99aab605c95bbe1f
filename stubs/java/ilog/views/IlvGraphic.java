// Stand-in for the JViews diagram library, which no registry serves: a plain replacement, not the real class.
package ilog.views;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * A graphic object of a manager. This one is drawn as a box with its label centred in it;
 * IlvLinkImage draws the links.
 */
public class IlvGraphic
{
	static final float HEIGHT = 36;
	final Rectangle2D.Float bbox = new Rectangle2D.Float(0, 0, 100, HEIGHT);
	private String label;
	private String toolTipText;

	/** The bounding box in manager coordinates. */
	public Rectangle2D.Float boundingBox()
	{
		return bbox;
	}

	/** Moves the top-left corner of the graphic to (x, y). */
	public void move(float x, float y)
	{
		bbox.x = x;
		bbox.y = y;
	}

	public String getLabel()
	{
		return label;
	}

	/** Sets the label; the box is made wide enough for it. */
	public void setLabel(String label)
	{
		this.label = label;
		bbox.width = Math.max(100, (label == null ? 0 : label.length()) * 7 + 20);
	}

	public String getToolTipText()
	{
		return toolTipText;
	}

	public void setToolTipText(String text)
	{
		toolTipText = text;
	}

	/** True when p, in manager coordinates, is on the graphic; tolerance is in manager units. */
	public boolean contains(Point2D p, double tolerance)
	{
		return bbox.contains(p);
	}

	void draw(Graphics2D g, boolean selected)
	{
		g.setColor(Color.white);
		g.fill(bbox);
		g.setColor(selected ? Color.orange : Color.black);
		g.setStroke(new BasicStroke(selected ? 3 : 1));
		g.draw(bbox);
		if (label != null) {
			FontMetrics fm = g.getFontMetrics();
			g.setColor(Color.black);
			g.drawString(label, (float)bbox.getCenterX() - fm.stringWidth(label) / 2f,
					(float)bbox.getCenterY() + fm.getAscent() / 2f - 2);
		}
	}
}
