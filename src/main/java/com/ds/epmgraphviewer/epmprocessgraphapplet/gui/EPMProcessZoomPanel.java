package com.ds.epmgraphviewer.epmprocessgraphapplet.gui;

import ilog.views.IlvManagerView;
import ilog.views.IlvPoint;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Panel put above the graph: the control bar of the grapher view, with zoom in, zoom out and fit
 * buttons acting on the manager view.
 */
public class EPMProcessZoomPanel extends JPanel implements ActionListener
{
	private static final double ZOOM_FACTOR = 1.5;
	private JPanel _displayPanel;
	private IlvManagerView _mgrview;
	private JButton _zButtonZoomIn;
	private JButton _zButtonZoomOut;
	private JButton _zButtonFitAllIn;

	/**
	 * @param applet the applet that hosts the panel
	 */
	public EPMProcessZoomPanel(EPMProcessGraphApplet applet)
	{
		super(new BorderLayout());
		setBackground(EPMProcessJVGrapherView.ENOVIA_BLUE);
	}

	public void setDisplayPanel(JPanel displayPanel)
	{
		_displayPanel = displayPanel;
	}

	public void setMgrview(IlvManagerView mgrview)
	{
		_mgrview = mgrview;
	}

	/**
	 * Puts the control bar and the zoom buttons above the graph in the display panel.
	 */
	public void addZoomControlBar(JPanel controlBar)
	{
		JPanel zoomBar = new JPanel(new FlowLayout(FlowLayout.LEFT));
		zoomBar.setBackground(EPMProcessJVGrapherView.ENOVIA_BLUE);
		_zButtonZoomIn = addButton(zoomBar, "+", "Zoom in");
		_zButtonZoomOut = addButton(zoomBar, "-", "Zoom out");
		_zButtonFitAllIn = addButton(zoomBar, "Fit", "Fit to view");
		add(zoomBar, BorderLayout.WEST);
		if (null != controlBar)
			add(controlBar, BorderLayout.CENTER);
		if (null != _displayPanel)
		{
			_displayPanel.add(this, BorderLayout.NORTH);
			_displayPanel.validate();
		}
	}

	private JButton addButton(JPanel bar, String text, String tooltip)
	{
		JButton button = new JButton(text);
		button.setToolTipText(tooltip);
		button.addActionListener(this);
		bar.add(button);
		return button;
	}

	public void actionPerformed(ActionEvent e)
	{
		if (null == _mgrview)
			return;
		// Zooming keeps the centre of the visible part of the view in place.
		Rectangle visible = _mgrview.getVisibleRect();
		IlvPoint center = new IlvPoint((float)visible.getCenterX(), (float)visible.getCenterY());
		if (e.getSource() == _zButtonZoomIn)
			_mgrview.zoom(center, ZOOM_FACTOR, ZOOM_FACTOR, true);
		else if (e.getSource() == _zButtonZoomOut)
			_mgrview.zoom(center, 1 / ZOOM_FACTOR, 1 / ZOOM_FACTOR, true);
		else if (e.getSource() == _zButtonFitAllIn)
			_mgrview.fitTransformerToContent();
	}
}
