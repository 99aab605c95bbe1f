/*
 * Runs the applet in a JFrame with a dynamic proxy acting as its AppletStub and AppletContext, and
 * serves process files from a temporary directory through an EPMProcessServer on a loopback port.
 * The constructor writes PROCESS and fills the applet parameters, start() runs init() on the event
 * thread, and the remaining helpers let tests read what the manager view draws and drive it with
 * mouse events and button clicks found by tooltip. stop() must be called to dispose the frame and
 * stop the server.
 */
package com.ds.epmgraphviewer.epmprocessgraphapplet.gui;

import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicEnumeration;
import ilog.views.IlvLinkImage;
import ilog.views.IlvManagerView;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.io.File;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import standin.EPMProcessServer;

/**
 * Hosts the applet as a browser plug-in does: a stub and context giving the parameters and
 * recording showDocument, a frame, and the stand-in server on a free loopback port.
 */
class AppletHarness
{
	/**
	 * The process id passed as the UUID parameter and the name of the data file P1.xml that
	 * write() fills.
	 */
	static final String UUID = "P1";
	/** Top graph A -> B -> C -> E, B -> D; B owns a sub-graph S1 -> S2 <- S3, whose S2 owns R1 -> R2. */
	static final String PROCESS = "<graphs>\n\t<graph>" + node("A", "1") + node("B", "2") + node("C", "2") + node("D", "2") + node("E", "3")
			+ "\n\t\t<transitions>" + link("A", "B") + link("B", "C") + link("B", "D") + link("C", "E") + "</transitions>\n\t</graph>"
			+ "\n\t<graph><ParentID>B</ParentID>" + node("S1", "2") + node("S2", "2") + node("S3", "2")
			+ "<transitions>" + link("S1", "S2") + link("S3", "S2") + "</transitions></graph>"
			+ "\n\t<graph><ParentID>S2</ParentID>" + node("R1", "2") + node("R2", "2") + "<transitions>" + link("R1", "R2") + "</transitions></graph>\n</graphs>\n";

	final File data = Files.createTempDirectory("epm").toFile();
	/**
	 * Port 0 lets the server take a free port, which getPort() then reports for base.
	 */
	final EPMProcessServer server = new EPMProcessServer(0, data, new File("."));
	final String base = "http://127.0.0.1:" + server.getPort();
	final Map<String, String> params = new HashMap<String, String>();
	/**
	 * Each showDocument call is recorded as "url target", for example base + "/properties.html
	 * _self".
	 */
	final List<String> shown = new ArrayList<String>();
	final EPMProcessGraphApplet applet = new EPMProcessGraphApplet();
	final JFrame frame = new JFrame();

	static String node(String id, String type)
	{
		return "\n\t\t<node>\n\t\t\t<id>" + id + "</id><tooltip>tip " + id + "</tooltip><EPMUUID>uuid-" + id + "</EPMUUID><name>" + id
				+ "</name><type>" + type + "</type><Status>open</Status></node>";
	}

	static String link(String from, String to)
	{
		return "<transition><tooltip>" + from + " to " + to + "</tooltip><from>" + from + "</from><to>" + to + "</to><type>NORMAL</type></transition>";
	}

	AppletHarness() throws Exception
	{
		write(PROCESS);
		String[] values = { "BASEURL", base, "SERVERDATAURL", base + EPMProcessServer.DATA, "UUID", UUID, "WEBTYPE", "test",
				"WEBAPPURL", base + "/epm/", "FRAMEURL", "properties.html", "MenuProperties", "Properties",
				"ButtonSubGraph", "Sub-graph", "ButtonBack", "Back", "ButtonExpand", "Expand", "ButtonContract", "Contract",
				"strButtonRefresh", "Refresh", "strDeleteProcessErrorMessage", "Process deleted", "strDeleteProcessErrorTitle", "Error" };
		// values holds name, value pairs, hence the step of 2.
		for (int i = 0; i < values.length; i += 2)
			params.put(values[i], values[i + 1]);
		// One proxy implements both interfaces, and getAppletContext returns the proxy itself, so
		// parameters and showDocument go through the same handler; getParameter reads params at
		// call time and gives null for unknown names.
		Object host = Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { AppletStub.class, AppletContext.class },
				(proxy, method, args) -> {
					switch (method.getName()) {
					case "getParameter": return params.get(args[0]);
					case "getAppletContext": return proxy;
					case "isActive": return true;
					case "getImage": return Toolkit.getDefaultToolkit().createImage((URL)args[0]);
					case "showDocument": shown.add(args[0] + " " + args[1]); return null;
					default: return null;
					}
				});
		applet.setStub((AppletStub)host);
	}

	void write(String xml) throws Exception
	{
		// Overwrites the data file with the given text, so a later load or Refresh reads the new
		// content; an empty string gives an empty file.
		Files.write(new File(data, UUID + ".xml").toPath(), xml.getBytes());
	}

	/** Shows the frame and runs init() as the host does. */
	AppletHarness start() throws Exception
	{
		// invokeAndWait runs the whole start-up on the event thread and returns only once init()
		// has finished, so tests see a built view.
		onEdt(() -> {
			frame.add(applet);
			frame.setSize(900, 600);
			frame.setVisible(true);
			applet.init();
			frame.validate();
		});
		return this;
	}

	void stop()
	{
		frame.dispose();
		server.stop();
	}

	static void onEdt(Runnable r) throws Exception
	{
		SwingUtilities.invokeAndWait(r);
	}

	EPMProcessJVGrapherView grapherView()
	{
		// The active document is the one added last to the controller.
		return (EPMProcessJVGrapherView)applet._controller.getActiveDocument().getGrapherDocumentView();
	}

	IlvManagerView view()
	{
		return grapherView().getView();
	}

	/** The labels of the drawn nodes, and "from>to" for the drawn links. */
	TreeSet<String> drawn()
	{
		// A sorted set, so comparisons ignore drawing order and a repeated label or link counts
		// once.
		TreeSet<String> drawn = new TreeSet<String>();
		IlvGraphicEnumeration e = view().getManager().getObjects();
		while (e.hasMoreElements()) {
			IlvGraphic g = e.nextElement();
			drawn.add(g instanceof IlvLinkImage ? ((IlvLinkImage)g).getFrom().getLabel() + ">" + ((IlvLinkImage)g).getTo().getLabel() : g.getLabel());
		}
		return drawn;
	}

	IlvGraphic graphic(String label)
	{
		IlvGraphicEnumeration e = view().getManager().getObjects();
		while (e.hasMoreElements()) {
			IlvGraphic g = e.nextElement();
			if (label.equals(g.getLabel()))
				return g;
		}
		throw new AssertionError("no node " + label);
	}

	/** Where a manager point is on the view, from the view's own mapping. */
	Point2D onView(double x, double y)
	{
		// Derives the view mapping from toManager alone: origin is the manager point at view pixel
		// (0,0) and scale is view pixels per manager unit. With view (0,0) at manager (10,10) and
		// view (1,0) at (10.5,10), scale is 2 and manager (20,10) lands on view (20,0). The x
		// scale is used for both axes.
		Point2D origin = view().toManager(new Point2D.Double(0, 0));
		double scale = 1 / (view().toManager(new Point2D.Double(1, 0)).getX() - origin.getX());
		return new Point2D.Double((x - origin.getX()) * scale, (y - origin.getY()) * scale);
	}

	Point2D center(String label)
	{
		return onView(graphic(label).boundingBox().getCenterX(), graphic(label).boundingBox().getCenterY());
	}

	void mouse(int id, Point2D p, int button) throws Exception
	{
		IlvManagerView view = view();
		// The modifier mask matches the pressed button, and only a right-button press is marked as
		// a popup trigger.
		int mask = button == MouseEvent.BUTTON1 ? InputEvent.BUTTON1_DOWN_MASK : button == MouseEvent.BUTTON3 ? InputEvent.BUTTON3_DOWN_MASK : 0;
		// Coordinates are truncated to whole pixels; the view is captured before the event thread
		// runs the dispatch.
		onEdt(() -> view.dispatchEvent(new MouseEvent(view, id, System.currentTimeMillis(), mask, (int)p.getX(), (int)p.getY(), 1,
				button == MouseEvent.BUTTON3 && id == MouseEvent.MOUSE_PRESSED, button)));
	}

	void select(String label) throws Exception
	{
		mouse(MouseEvent.MOUSE_PRESSED, center(label), MouseEvent.BUTTON1);
		mouse(MouseEvent.MOUSE_RELEASED, center(label), MouseEvent.BUTTON1);
	}

	AbstractButton button(String tooltip)
	{
		return find(applet.getContentPane(), tooltip);
	}

	/**
	 * Depth-first over the component tree, returning the first button in component order whose
	 * tooltip matches, or null when none does.
	 */
	private static AbstractButton find(Container c, String tooltip)
	{
		for (Component child : c.getComponents()) {
			if (child instanceof AbstractButton && tooltip.equals(((AbstractButton)child).getToolTipText()))
				return (AbstractButton)child;
			AbstractButton found = child instanceof Container ? find((Container)child, tooltip) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	void click(String tooltip) throws Exception
	{
		AbstractButton button = button(tooltip);
		// doClick(0) presses and releases at once on the event thread, firing the button's
		// listeners before click returns.
		onEdt(() -> button.doClick(0));
	}
}
