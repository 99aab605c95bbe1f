package com.ds.epmgraphviewer.epmprocessgraphapplet.gui;

import ilog.views.IlvManager;
import ilog.views.IlvManagerView;
import ilog.views.IlvPoint;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**
 * PopUp listener class
 */
public class EPMProcessGraphCmdPopUpManager extends MouseAdapter
{
	EPMProcessGraphApplet _graph;
	public EPMProcessGraphCmdPopUpManager(EPMProcessGraphApplet graph)
	{
		super();
		_graph = graph;
	}
	/**
	 * Both press and release are checked because the popup trigger arrives on different events
	 * depending on the platform.
	 */
	public void mousePressed(MouseEvent e) 
	{
		maybeShowPopup(e);
	}
	public void mouseReleased(MouseEvent e) 
	{
		maybeShowPopup(e);
	}
	/**
	 * Acts only on an IlvManagerView source whose parent is a JComponent. The menu position is
	 * relative to the event's component.
	 */
	private void maybeShowPopup(MouseEvent e) 
	{
		if (e.isPopupTrigger()) 
		{
			IlvManagerView view = null;
			//if the source is activateWrapperView, It is not document SDMView
			if(e.getSource() instanceof IlvManagerView)
			{
				view = (IlvManagerView)e.getSource();
			}
			else
			{
				return;
			}
			//if it is a mainview of the graph or dockable wrapper view return.
			if (null != view)
			{
				if(!(view.getParent() instanceof JComponent))
				{
					return;
				}
			}
	  			
	  		if(null !=view)
	  		{
	  			IlvPoint ilvpoint = new IlvPoint(e.getX(), e.getY());
	  			IlvManager manager = view.getManager();
	  			manager.getObject(ilvpoint, view);
	  		} 
	  		// show pop up only if right click performed on icon
	  		if (null != _graph)
	  		{
				_graph.showContextualMenu(e.getComponent(),e.getX() ,e.getY());
	  		}
		}
	}
}
