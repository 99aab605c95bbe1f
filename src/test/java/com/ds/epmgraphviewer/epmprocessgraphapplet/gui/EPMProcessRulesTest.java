/*
 * Checks the rules behind the applet's actions without showing it. getNewXML tests read the
 * flattened text with string checks and the blockTransitions pattern; connector tests read XML
 * into a document's engine and inspect the SDM model; display-model tests call setupDisplayModels
 * after reading; layout tests use the levels helper, which runs EPMJVLayout a given number of
 * times and reports node levels.
 */
package com.ds.epmgraphviewer.epmprocessgraphapplet.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import ilog.views.sdm.IlvSDMModel;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** The rules the jobs rest on: the flattened XML, the XML connector, the display models and the layout. */
public class EPMProcessRulesTest
{
	/**
	 * The six fields of node A as the flattened form writes them, in this order.
	 */
	private static final String FIELDS = "<id>A</id><tooltip>tip A</tooltip><EPMUUID>uuid-A</EPMUUID><name>A</name><type>1</type><Status>open</Status>";
	private final EPMProcessGraphApplet applet = new EPMProcessGraphApplet();

	/**
	 * Collects "from>to" for each transition typed BLOCK_BEGIN, in document order; \w+ matches
	 * only ids made of word characters.
	 */
	private static List<String> blockTransitions(String xml)
	{
		List<String> blocks = new ArrayList<String>();
		Matcher m = Pattern.compile("<from>(\\w+)</from><to>(\\w+)</to><type>BLOCK_BEGIN").matcher(xml);
		while (m.find())
			blocks.add(m.group(1) + ">" + m.group(2));
		return blocks;
	}

	@Test
	public void getNewXMLFlattensEveryGraphAndLinksEachParentToTheBeginNodesOfItsSubGraph()
	{
		String xml = applet.getNewXML(AppletHarness.PROCESS);
		// Tabs and line breaks are gone, the spaces inside values stay.
		assertTrue(xml, xml.startsWith("<graphs><graph><nodes><node>" + FIELDS + "</node><node><id>B</id>"));
		assertFalse(xml.contains("\t") || xml.contains("\n"));
		// S2 has a predecessor, so it is no begin node; R1 belongs to the sub-graph of S2 alone.
		assertEquals(Arrays.asList("B>S3", "B>S1", "S2>R1"), blockTransitions(xml));
		// The document's transitions follow the block transitions, last first.
		assertTrue(xml.contains("<type>BLOCK_BEGIN</type></transition><transition><tooltip>R1 to R2</tooltip>"));
		assertTrue(xml.endsWith("<from>A</from><to>B</to><type>NORMAL</type></transition></transitions></graph></graphs>"));
		// getNewXML switches this applet into expand mode, while a fresh applet starts outside it.
		assertTrue(applet._expandMode);
	}

	@Test
	public void getNewXMLReadsFieldsByPositionAndTakesEveryNodeOfASubGraphWithoutTransitionsAsBegin()
	{
		// Child tags a to f have no known names, yet are read by their position as id, tooltip,
		// EPMUUID, name, type and Status.
		String xml = applet.getNewXML("<graphs><graph><node><a>A</a><b>tip A</b><c>uuid-A</c><d>A</d><e>1</e><f>open</f></node></graph>"
				+ "<graph><ParentID>A</ParentID>" + AppletHarness.node("X", "2") + AppletHarness.node("Y", "2") + "</graph></graphs>");
		assertTrue(xml.contains("<node>" + FIELDS + "</node>"));
		// A sub-graph without transitions makes every node a begin node, listed last first: Y
		// before X.
		assertEquals(Arrays.asList("A>Y", "A>X"), blockTransitions(xml));
		assertFalse(new EPMProcessGraphApplet()._expandMode);
	}

	@Test
	public void getNewXMLGivesNullForMalformedTextOrANodeWithoutItsSixFields()
	{
		assertNull(applet.getNewXML("<graphs><graph>"));
		// A node with only its id lacks the six fields, so the whole result is null.
		assertNull(applet.getNewXML("<graphs><graph><node><id>A</id></node></graph></graphs>"));
	}

	@Test
	public void connectorReadsTheServerFormIntoGraphsNodesAndLinks() throws Exception
	{
		EPMProcessJVDocument doc = new EPMProcessJVDocument(null);
		doc.getEngine().readXML(new ByteArrayInputStream(AppletHarness.PROCESS.getBytes()));
		IlvSDMModel model = doc.getEngine().getModel();
		List graphs = Collections.list(model.getObjects());
		// Each graph element becomes one top-level object, in document order.
		assertEquals(3, graphs.size());
		assertNull(model.getObjectProperty(graphs.get(0), "graphParentId"));
		assertEquals("B", model.getObjectProperty(graphs.get(1), "graphParentId"));
		List top = Collections.list(model.getChildren(graphs.get(0)));
		// The top graph's children are its five nodes followed by its links, so index 5 is the
		// first link, A to B.
		Object a = top.get(0), linkAB = top.get(5);
		assertEquals(Arrays.asList("nodeId", "tooltip", "objUUID", "nodeName", "nodeType", "Status"), Arrays.asList(model.getObjectPropertyNames(a)));
		assertEquals("uuid-A", model.getObjectProperty(a, "objUUID"));
		assertEquals("transition", model.getTag(linkAB));
		assertEquals(Arrays.asList("tooltip", "From", "To", "Type"), Arrays.asList(model.getObjectPropertyNames(linkAB)));
		assertSame(a, model.getFrom(linkAB));
		assertSame(top.get(1), model.getTo(linkAB));
	}

	@Test
	public void connectorReadsTheFlattenedFormWithItsWrappersAndTheTextAsTheServerSentIt() throws Exception
	{
		EPMProcessJVDocument doc = new EPMProcessJVDocument(null);
		// An id, name and tooltip holding "&" and "<" stay text in the flattened form.
		String process = AppletHarness.PROCESS.replace("S2", "S2&amp;&lt;3");
		doc.getEngine().readXML(new ByteArrayInputStream(applet.getNewXML(process).getBytes()));
		IlvSDMModel model = doc.getEngine().getModel();
		List graphs = Collections.list(model.getObjects());
		assertEquals(1, graphs.size());
		List children = Collections.list(model.getChildren(graphs.get(0)));
		// Flattening leaves one graph holding 10 nodes, 3 block transitions and the 7 transitions
		// of the three graphs.
		assertEquals(10 + 3 + 7, children.size());
		// Index 10 is the first block transition, B to S3, since block transitions are listed last
		// first.
		Object block = children.get(10);
		assertEquals("BLOCK_BEGIN", model.getObjectProperty(block, "Type"));
		assertEquals("S3", model.getObjectProperty(model.getTo(block), "nodeId"));
		// Index 12 is the third block transition, S2 to R1, whose from end is S2.
		Object s2 = model.getFrom(children.get(12));
		assertEquals(Arrays.asList("S2&<3", "tip S2&<3", "S2&<3"), Arrays.asList(model.getObjectProperty(s2, "nodeId"),
				model.getObjectProperty(s2, "tooltip"), model.getObjectProperty(s2, "nodeName")));
	}

	@Test
	public void setupDisplayModelsMakesOneModelPerGraphFoundByGraphIdOrNodeId() throws Exception
	{
		EPMProcessJVDocument doc = new EPMProcessJVDocument(null);
		doc.getEngine().readXML(new ByteArrayInputStream(AppletHarness.PROCESS.getBytes()));
		doc.setupDisplayModels();
		// The top model is found as the active one, and the sub-graph of B by the ParentID of its
		// graph.
		EPMProcessJVSDMModel top = doc.getActiveDisplayModel(), sub = doc.getDisplayModelFromGraphId("B");
		assertSame(top, doc.getEngine().getModel());
		assertSame(top, doc.getDisplayModelFromNodeId("A"));
		assertSame(sub, doc.getDisplayModelFromNodeId("S2"));
		assertSame(doc.getDisplayModelFromNodeId("R1"), doc.getDisplayModelFromGraphId("S2"));
		// A has no sub-graph and X is no node, so both lookups give null.
		assertNull(doc.getDisplayModelFromGraphId("A"));
		assertNull(doc.getDisplayModelFromNodeId("X"));
		// The sub model's children are S1, S2, S3, then S1 to S2 and S3 to S2, so index 4 is the
		// S3 to S2 link.
		List subChildren = Collections.list(sub.getChildren(sub.getTopLevelObject()));
		Object link = subChildren.get(4);
		assertEquals("S3", sub.getObjectProperty(sub.getFrom(link), "nodeId"));
		assertEquals("S2", sub.getObjectProperty(sub.getTo(link), "nodeId"));

		// A transition from a node to itself gets the node at both ends.
		EPMProcessJVDocument loop = new EPMProcessJVDocument(null);
		loop.getEngine().readXML(new ByteArrayInputStream(("<graphs><graph>" + AppletHarness.node("A", "2") + "<transitions>"
				+ AppletHarness.link("A", "A") + "</transitions></graph></graphs>").getBytes()));
		loop.setupDisplayModels();
		EPMProcessJVSDMModel model = loop.getActiveDisplayModel();
		List children = Collections.list(model.getChildren(model.getTopLevelObject()));
		assertSame(children.get(0), model.getFrom(children.get(1)));
		assertSame(children.get(0), model.getTo(children.get(1)));
	}

	/**
	 * The level of each node after the given number of layout runs on the first graph of xml, with
	 * the begin and end nodes given in beginAndEnd registered when it is not null.
	 */
	private static List<Integer> levels(String xml, int runs, String[] beginAndEnd, String... nodeIds) throws Exception
	{
		// Begin and end nodes are set, and the layout attached to the engine's grapher, before the
		// XML is read, so performLayout works on the read graph.
		EPMProcessJVDocument doc = new EPMProcessJVDocument(null);
		EPMJVLayout layout = new EPMJVLayout(doc);
		if (null != beginAndEnd) {
			layout.setBeginNode(beginAndEnd[0]);
			layout.setEndNode(beginAndEnd[1]);
		}
		layout.attach(doc.getEngine().getGrapher());
		doc.getEngine().readXML(new ByteArrayInputStream(xml.getBytes()));
		doc.setupDisplayModels();
		for (int i = 0; i < runs; i++)
			layout.performLayout();
		EPMProcessJVSDMModel model = doc.getActiveDisplayModel();
		List<Integer> levels = new ArrayList<Integer>();
		for (String id : nodeIds) {
			for (Object node : Collections.list(model.getChildren(model.getTopLevelObject()))) {
				if (id.equals(model.getObjectProperty(node, "nodeId")))
					levels.add(layout.getCalcNodeLevelIndex(doc.getEngine().getGraphic(node, false)));
			}
		}
		return levels;
	}

	@Test
	public void layoutLeavesOutTheLowestPriorityLinkOfACycle() throws Exception
	{
		// Links touching a node of type 3 rank below the others, so of C -> A, B -> C and A -> B
		// the cycle loses B -> C: C, A and B follow each other.
		String cycle = "<graphs><graph>" + AppletHarness.node("A", "2") + AppletHarness.node("B", "2") + AppletHarness.node("C", "3")
				+ "<transitions>" + AppletHarness.link("C", "A") + AppletHarness.link("B", "C") + AppletHarness.link("A", "B") + "</transitions></graph></graphs>";
		// Without B to C, the chain C to A to B gives C level 0, A level 1 and B level 2, returned
		// in the order A, B, C.
		assertEquals(Arrays.asList(1, 2, 0), levels(cycle, 1, null, "A", "B", "C"));
	}

	@Test
	public void layoutPutsTheTargetOfABlockTransitionOnTheLevelOfItsSource() throws Exception
	{
		String whole = new EPMProcessGraphApplet().getNewXML(AppletHarness.PROCESS);
		assertEquals(Arrays.asList(1, 1, 1), levels(whole, 1, null, "B", "S1", "S3"));
		// R1 follows S2, which moves up with S1 and S3: the applet lays a shown graph out twice.
		assertEquals(Arrays.asList(1, 1, 1, 2, 2), levels(whole, 2, null, "B", "S1", "S3", "S2", "R1"));
	}

	@Test
	public void layoutPutsTheEndNodeBelowTheDeepestOtherLevelOnEveryRun() throws Exception
	{
		String process = "<graphs><graph>" + AppletHarness.node("A", "2") + AppletHarness.node("B", "2") + AppletHarness.node("C", "2")
				+ AppletHarness.node("D", "2") + "<transitions>" + AppletHarness.link("A", "B") + AppletHarness.link("B", "C")
				+ AppletHarness.link("A", "D") + "</transitions></graph></graphs>";
		String[] beginAndEnd = { "A", "D" };
		// C ends the chain A, B, C on level 2, so end node D goes to 3 instead of 1 as its link
		// from A alone would give; three runs keep the same levels.
		assertEquals(Arrays.asList(0, 2, 3), levels(process, 1, beginAndEnd, "A", "C", "D"));
		assertEquals(Arrays.asList(0, 2, 3), levels(process, 3, beginAndEnd, "A", "C", "D"));
	}

	@Test
	public void readXMLfileAndCreateProcessRefusesANullStreamOrAWebAppURLThatIsNoURL() throws Exception
	{
		AppletHarness h = new AppletHarness();
		try {
			// A null stream is refused with false.
			assertFalse(h.applet.readXMLfileAndCreateProcess(null));
			// params is read at call time, so changing WEBAPPURL after construction takes effect;
			// an unstarted harness still needs stop() to end the server.
			h.params.put("WEBAPPURL", "no url");
			assertFalse(h.applet.readXMLfileAndCreateProcess(new ByteArrayInputStream(AppletHarness.PROCESS.getBytes())));
		} finally {
			h.stop();
		}
	}
}
