// Stand-in for the JViews diagram library, which no registry serves: a plain replacement, not the real class.
package ilog.views;

import java.awt.geom.Point2D;

/** A point with float coordinates. */
public class IlvPoint extends Point2D.Float
{
	public IlvPoint()
	{
	}

	public IlvPoint(float x, float y)
	{
		super(x, y);
	}

	/** Moves the point to (x, y). */
	public void move(float x, float y)
	{
		setLocation(x, y);
	}
}
