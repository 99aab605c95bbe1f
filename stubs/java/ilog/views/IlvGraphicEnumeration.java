// Stand-in for the JViews diagram library, which no registry serves: a plain replacement, not the real class.
package ilog.views;

/** An enumeration of graphic objects. */
public interface IlvGraphicEnumeration
{
	boolean hasMoreElements();

	IlvGraphic nextElement();
}
