// Stand-in for the JViews diagram library, which no registry serves: a plain replacement, not the real class.
package ilog.views.sdm;

import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicEnumeration;
import ilog.views.IlvGrapher;
import ilog.views.IlvLinkImage;
import ilog.views.sdm.util.IlvXMLConnector;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Draws an SDM model in a grapher: one node graphic for each object that is neither a link nor
 * has children, one link graphic for each link whose two ends have graphics. An object with
 * children is drawn by its children alone. Of the style sheets it honours the declarations
 * label and toolTipText under a selector that is a model tag; a value "@name" stands for the
 * object's property name.
 */
public class IlvSDMEngine
{
	private static final Pattern RULE = Pattern.compile("([^{}]+)\\{([^}]*)\\}");
	private final IlvGrapher grapher;
	private IlvSDMModel model;
	private IlvXMLConnector xmlConnector = new IlvXMLConnector();
	private boolean adjusting;
	private Map<Object, IlvGraphic> graphics = new IdentityHashMap<Object, IlvGraphic>();
	private final Map<IlvGraphic, Object> objects = new IdentityHashMap<IlvGraphic, Object>();
	private final Map<String, Map<String, String>> rules = new HashMap<String, Map<String, String>>();

	public IlvSDMEngine(IlvGrapher grapher, IlvSDMModel model)
	{
		this.grapher = grapher;
		setModel(model);
	}

	public IlvGrapher getGrapher()
	{
		return grapher;
	}

	public IlvSDMModel getModel()
	{
		return model;
	}

	/** Installs the model and draws it. */
	public void setModel(IlvSDMModel model)
	{
		this.model = model;
		updateGraphics();
	}

	/** While adjusting, the graphics are not updated; the end of an adjustment updates them. */
	public void setAdjusting(boolean adjusting)
	{
		this.adjusting = adjusting;
		updateGraphics();
	}

	public void setXMLConnector(IlvXMLConnector connector)
	{
		xmlConnector = connector;
	}

	/** Reads the stream into the model through the XML connector and draws the result. */
	public void readXML(InputStream stream) throws IOException
	{
		setAdjusting(true);
		try {
			xmlConnector.readXML(model, stream, false, null);
		} finally {
			setAdjusting(false);
		}
	}

	/** Reads the style sheet at each URL, in order (a later declaration wins), and applies them. */
	public void setStyleSheets(String[] urls) throws IOException
	{
		rules.clear();
		for (String url : urls) {
			String css;
			try (InputStream in = new URL(url).openStream()) {
				css = new String(in.readAllBytes(), StandardCharsets.UTF_8).replaceAll("(?s)/\\*.*?\\*/", "");
			}
			Matcher m = RULE.matcher(css);
			while (m.find()) {
				for (String selector : m.group(1).split(",")) {
					Map<String, String> rule = rules.computeIfAbsent(selector.trim(), k -> new HashMap<String, String>());
					for (String declaration : m.group(2).split(";")) {
						String[] pair = declaration.split(":", 2);
						if (pair.length == 2)
							rule.put(pair[0].trim(), pair[1].trim().replaceAll("^\"|\"$", ""));
					}
				}
			}
		}
		updateGraphics();
	}

	/** The model object drawn by the graphic, or null. */
	public Object getObject(IlvGraphic graphic)
	{
		return objects.get(graphic);
	}

	/** The graphic that draws the model object, or null; the flag is not used by this stand-in. */
	public IlvGraphic getGraphic(Object object, boolean onlyIfExists)
	{
		return object == null ? null : graphics.get(object);
	}

	/** The model objects whose graphics are selected. */
	public Enumeration getSelectedObjects()
	{
		Vector<Object> selected = new Vector<Object>();
		IlvGraphicEnumeration e = grapher.getSelectedObjects();
		while (e.hasMoreElements()) {
			Object object = objects.get(e.nextElement());
			if (object != null)
				selected.add(object);
		}
		return selected.elements();
	}

	public String getID(Object object)
	{
		return model.getID(object);
	}

	/** Makes the graphics match the model; a node that keeps its object keeps its place. */
	private void updateGraphics()
	{
		if (adjusting)
			return;
		Map<Object, IlvGraphic> old = graphics;
		graphics = new IdentityHashMap<Object, IlvGraphic>();
		objects.clear();
		grapher.deleteAll(false);
		List<Object> links = new ArrayList<Object>();
		if (model != null)
			addNodes(model.getObjects(), old, links);
		for (Object link : links) {
			IlvGraphic from = getGraphic(model.getFrom(link), false), to = getGraphic(model.getTo(link), false);
			if (from != null && to != null) {
				IlvLinkImage graphic = new IlvLinkImage(from, to);
				put(link, graphic);
				grapher.addLink(graphic, false);
			}
		}
		grapher.reDraw();
	}

	private void addNodes(Enumeration e, Map<Object, IlvGraphic> old, List<Object> links)
	{
		while (e.hasMoreElements()) {
			Object object = e.nextElement();
			if (model.isLink(object)) {
				links.add(object);
			} else if (model.getChildren(object).hasMoreElements()) {
				addNodes(model.getChildren(object), old, links);
			} else {
				IlvGraphic graphic = old.containsKey(object) ? old.get(object) : new IlvGraphic();
				put(object, graphic);
				grapher.addNode(graphic, false);
			}
		}
	}

	private void put(Object object, IlvGraphic graphic)
	{
		Map<String, String> rule = rules.get(model.getTag(object));
		if (rule != null) {
			graphic.setLabel(value(object, rule.get("label")));
			graphic.setToolTipText(value(object, rule.get("toolTipText")));
		}
		graphics.put(object, graphic);
		objects.put(graphic, object);
	}

	private String value(Object object, String declared)
	{
		if (declared == null || !declared.startsWith("@"))
			return declared;
		Object value = model.getObjectProperty(object, declared.substring(1));
		return value == null ? null : value.toString();
	}
}
