// Stand-in for the JViews diagram library, which no registry serves: a plain replacement, not the real class.
package ilog.views.graphlayout;

/** What a layout run did. */
public class IlvGraphLayoutReport
{
	public static final int NOT_NEEDED = 0;
	public static final int LAYOUT_DONE = 1;
	private final int code;

	public IlvGraphLayoutReport(int code)
	{
		this.code = code;
	}

	public int getCode()
	{
		return code;
	}
}
