// Stand-in for the JViews diagram library, which no registry serves: a plain replacement, not the real class.
package ilog.views.swing;

import ilog.views.IlvManagerView;

import javax.swing.JScrollPane;

/** A scroll pane around a manager view. */
public class IlvJScrollManagerView extends JScrollPane
{
	public IlvJScrollManagerView(IlvManagerView view)
	{
		super(view);
	}
}
