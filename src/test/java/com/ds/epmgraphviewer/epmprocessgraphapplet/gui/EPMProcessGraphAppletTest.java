/*
 * Starts a fresh harness before each test and stops it after, so every test begins on the
 * top-level graph of PROCESS. Tests select nodes and open menus with synthetic mouse events, press
 * toolbar buttons by tooltip, then compare the drawn labels and links, button states, recorded
 * showDocument calls and tooltips.
 */
package com.ds.epmgraphviewer.epmprocessgraphapplet.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.TreeSet;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** One test a job, each done as a user does it on the applet started as the host starts it. */
public class EPMProcessGraphAppletTest
{
	/**
	 * Expected drawing of the top graph: its five node labels and four links as "from>to".
	 */
	private static final TreeSet<String> TOP = new TreeSet<String>(Arrays.asList("A", "B", "C", "D", "E", "A>B", "B>C", "B>D", "C>E"));
	private static final TreeSet<String> SUB = new TreeSet<String>(Arrays.asList("S1", "S2", "S3", "S1>S2", "S3>S2"));
	private AppletHarness h;

	@Before
	public void setUp() throws Exception
	{
		h = new AppletHarness().start();
	}

	@After
	public void tearDown()
	{
		h.stop();
	}

	@Test
	public void showsTheTopLevelGraphLabelledAndInLevels()
	{
		assertEquals(TOP, h.drawn());
		assertEquals("tip B", h.graphic("B").getToolTipText());
		// Flow to the right: each level right of the one before, C and D side by side.
		assertTrue(h.graphic("A").boundingBox().x < h.graphic("B").boundingBox().x);
		assertTrue(h.graphic("B").boundingBox().x < h.graphic("C").boundingBox().x);
		assertEquals(h.graphic("C").boundingBox().x, h.graphic("D").boundingBox().x, 0);
		assertTrue(h.graphic("C").boundingBox().x < h.graphic("E").boundingBox().x);
	}

	@Test
	public void selectionEnablesSubGraphOnlyForANodeOwningOne() throws Exception
	{
		h.select("B");
		assertTrue(h.button("Sub-graph").isEnabled());
		assertFalse(h.button("Back").isEnabled());
		h.select("C");
		assertFalse(h.button("Sub-graph").isEnabled());
		// A press on empty view space at pixel (5,5) clears the selection.
		h.mouse(MouseEvent.MOUSE_PRESSED, new Point2D.Double(5, 5), MouseEvent.BUTTON1);
		assertFalse(h.view().getManager().getSelectedObjects().hasMoreElements());
	}

	@Test
	public void subGraphButtonShowsTheSelectedNodesSubGraph() throws Exception
	{
		h.select("B");
		h.click("Sub-graph");
		assertEquals(SUB, h.drawn());
		assertTrue(h.button("Back").isEnabled());
		assertFalse(h.button("Expand").isEnabled());
	}

	@Test
	public void backButtonReturnsToTheParentGraph() throws Exception
	{
		h.select("B");
		h.click("Sub-graph");
		h.select("S2");
		h.click("Sub-graph");
		assertEquals(new TreeSet<String>(Arrays.asList("R1", "R2", "R1>R2")), h.drawn());
		h.click("Back");
		assertEquals(SUB, h.drawn());
		assertTrue(h.button("Back").isEnabled());
		// Still in a sub-graph: a selection keeps Expand off.
		h.select("S1");
		assertFalse(h.button("Expand").isEnabled());
		h.click("Back");
		assertEquals(TOP, h.drawn());
		assertFalse(h.button("Back").isEnabled());
		assertTrue(h.button("Expand").isEnabled());
	}

	@Test
	public void expandShowsTheWholeProcessAndContractSwitchesBack() throws Exception
	{
		h.click("Expand");
		assertTrue(h.applet.getEditMode());
		TreeSet<String> drawn = h.drawn();
		assertTrue(drawn.containsAll(TOP) && drawn.containsAll(SUB) && drawn.contains("R1>R2"));
		// The expanded view adds links from each parent node to the begin nodes of its sub-graph.
		assertTrue(drawn.containsAll(Arrays.asList("B>S1", "B>S3", "S2>R1")));
		// find returns null, so the Expand button is absent from the content pane while expanded.
		assertNull(h.button("Expand"));
		h.click("Contract");
		assertFalse(h.applet.getEditMode());
		assertEquals(TOP, h.drawn());
		assertTrue(h.button("Expand").isEnabled());
	}

	@Test
	public void refreshShowsNewDataAndKeepsTheGraphOnAnEmptyAnswer() throws Exception
	{
		// Renames node D to F in its id, name and the B to D transition before refreshing.
		h.write(AppletHarness.PROCESS.replace("<id>D</id>", "<id>F</id>").replace("<name>D</name>", "<name>F</name>").replace("B</from><to>D", "B</from><to>F"));
		h.click("Refresh");
		assertTrue(h.drawn().containsAll(Arrays.asList("F", "B>F")));
		assertFalse(h.drawn().contains("D"));
		TreeSet<String> before = h.drawn();

		h.write("");
		// invokeLater rather than invokeAndWait, because the modal error dialog would block the
		// event thread until closed; the loop then polls for it every 100 ms, about 10 seconds at
		// most.
		SwingUtilities.invokeLater(() -> h.button("Refresh").doClick(0));
		Dialog dialog = null;
		for (int i = 0; i < 100 && dialog == null; i++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows()) {
				if (w instanceof Dialog && w.isShowing())
					dialog = (Dialog)w;
			}
		}
		// If no dialog appeared, dialog is still null and this line fails the test.
		assertEquals("Error", dialog.getTitle());
		dialog.dispose();
		// An empty task on the event thread waits for pending work after the dialog closes before
		// the drawing is read.
		AppletHarness.onEdt(() -> { });
		assertEquals(before, h.drawn());
	}

	@Test
	public void propertiesMenuSendsShowPropertyAndShowsTheFramePage() throws Exception
	{
		h.select("C");
		h.mouse(MouseEvent.MOUSE_PRESSED, h.center("C"), MouseEvent.BUTTON3);
		// The first element of the selected menu path is the popup opened by the right-button
		// press, and its first component is the menu item.
		JMenuItem item = (JMenuItem)((JComponent)MenuSelectionManager.defaultManager().getSelectedPath()[0]).getComponent(0);
		assertEquals("Properties", item.getText());
		AppletHarness.onEdt(item::doClick);
		// The page named by FRAMEURL is resolved against base and shown in the same frame.
		assertEquals(Arrays.asList(h.base + "/properties.html _self"), h.shown);
		try (InputStream page = new URL(h.base + "/properties.html").openStream()) {
			assertTrue(new String(page.readAllBytes()).contains("uuid-C"));
		}
	}

	@Test
	public void tooltipFollowsTheNodeOrTransitionUnderTheMouse() throws Exception
	{
		JComponent parent = (JComponent)h.view().getParent();
		// Tooltips are read from the view's parent component.
		h.mouse(MouseEvent.MOUSE_MOVED, h.center("C"), MouseEvent.NOBUTTON);
		assertEquals("tip C", parent.getToolTipText());
		Point2D c = h.center("C"), e = h.center("E");
		// The midpoint between the centres of C and E falls on the C to E link.
		h.mouse(MouseEvent.MOUSE_MOVED, new Point2D.Double((c.getX() + e.getX()) / 2, (c.getY() + e.getY()) / 2), MouseEvent.NOBUTTON);
		assertEquals("C to E", parent.getToolTipText());
		h.mouse(MouseEvent.MOUSE_MOVED, new Point2D.Double(5, 5), MouseEvent.NOBUTTON);
		assertNull(parent.getToolTipText());
	}

	@Test
	public void zoomButtonsScaleTheViewAndFitFillsIt() throws Exception
	{
		double width = widthOnView("A");
		h.click("Zoom in");
		// One zoom in scales by the panel's factor of 1.5, and zoom out divides by it again.
		assertEquals(width * 1.5, widthOnView("A"), 0.01);
		h.click("Zoom out");
		assertEquals(width, widthOnView("A"), 0.01);
		h.click("Fit to view");
		// The process is wider than high, so its last level ends at the view's right margin.
		double right = h.onView(h.graphic("E").boundingBox().getMaxX(), 0).getX();
		// After fitting, the right edge of E sits 20 view pixels inside the visible area, within
		// one pixel.
		assertEquals(h.view().getVisibleRect().getMaxX() - 20, right, 1);
	}

	private double widthOnView(String label)
	{
		// Width of the node's bounding box converted into view pixels.
		return h.onView(h.graphic(label).boundingBox().getMaxX(), 0).getX() - h.onView(h.graphic(label).boundingBox().getMinX(), 0).getX();
	}
}
