/*
 * Parses a process XML stream with the JDK DOM parser and rebuilds the engine's SDM model from it.
 * readXML adds one top-level "graph" object per graph element, then adds that graph's nodes and
 * transitions as its children, copying chosen child-element texts into named properties through
 * setProperties. Node ids are kept per graph, so a transition's From and To texts are turned into
 * link ends only among the nodes of the same graph element.
 */
package com.ds.epmgraphviewer.epmprocessgraphapplet.gui;

import ilog.views.sdm.IlvSDMModel;
import ilog.views.sdm.model.IlvBasicSDMModel;
import ilog.views.sdm.util.IlvXMLConnector;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads the process XML of the server into the engine's model: one "graph" object per graph, and
 * under it one "node" per node and one "transition" link per transition. Nodes and transitions
 * may stand directly under the graph or inside nodes and transitions wrappers.
 */
public class EPMProcessJVXMLConnector extends IlvXMLConnector {

  // XML tags and the model properties they are read into.
  private static final String[] NODE_TAGS = { "id", "tooltip", "EPMUUID", "name", "type", "Status" };
  /**
   * Matched by index with NODE_TAGS, so both arrays must keep the same length and order: the tag
   * "EPMUUID" fills the property "objUUID".
   */
  private static final String[] NODE_PROPERTIES = { "nodeId", "tooltip", "objUUID", "nodeName", "nodeType", "Status" };
  private static final String[] TRANSITION_TAGS = { "tooltip", "from", "to", "type" };
  private static final String[] TRANSITION_PROPERTIES = { "tooltip", "From", "To", "Type" };

  public void readXML(IlvSDMModel model, InputStream stream, boolean add, Hashtable idMap) throws IOException {
    Document doc = null;
    try {
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      // Stops the parser from fetching external general and parameter entities while it reads the
      // stream.
      dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
      dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      doc = dbf.newDocumentBuilder().parse(stream);
    } catch (Exception ex) {
      // Any setup or parse failure reaches the caller as an IOException with its cause; the model
      // is untouched, since clearing comes only after a successful parse.
      throw new IOException("EPMProcessJVXMLConnector::readXML cannot parse the process XML", ex);
    }
    if (!add)
      model.clear();
    IlvBasicSDMModel sdmModel = (IlvBasicSDMModel)model;
    NodeList graphs = doc.getElementsByTagName("graph");
    for (int i = 0; i < graphs.getLength(); i++) {
      Element graphElement = (Element)graphs.item(i);
      Object graph = sdmModel.createNode("graph");
      sdmModel.addObject(graph, null, null);
      // getElementsByTagName searches all descendants, so the first ParentID anywhere below the
      // graph is used, trimmed; a graph without one gets no graphParentId property.
      NodeList parentIds = graphElement.getElementsByTagName("ParentID");
      if (parentIds.getLength() > 0)
        sdmModel.setObjectProperty(graph, "graphParentId", parentIds.item(0).getTextContent().trim());

      Hashtable nodes = new Hashtable(); // node objects by id
      // The descendant search finds node elements directly under the graph and inside a nodes
      // wrapper alike.
      NodeList nodeElements = graphElement.getElementsByTagName("node");
      for (int j = 0; j < nodeElements.getLength(); j++) {
        Object node = sdmModel.createNode("node");
        sdmModel.addObject(node, graph, null);
        setProperties(sdmModel, node, (Element)nodeElements.item(j), NODE_TAGS, NODE_PROPERTIES);
        Object id = sdmModel.getObjectProperty(node, "nodeId");
        // Hashtable rejects null keys, so a node without an id is still added but can never be a
        // link end; a repeated id maps to the later node.
        if (null != id)
          nodes.put(id, node);
      }
      NodeList transitionElements = graphElement.getElementsByTagName("transition");
      for (int j = 0; j < transitionElements.getLength(); j++) {
        Object link = sdmModel.createLink("transition");
        sdmModel.addObject(link, graph, null);
        setProperties(sdmModel, link, (Element)transitionElements.item(j), TRANSITION_TAGS, TRANSITION_PROPERTIES);
        Object from = sdmModel.getObjectProperty(link, "From");
        Object to = sdmModel.getObjectProperty(link, "To");
        // An id naming no node of this graph yields null from nodes.get and leaves that end unset;
        // from "A" resolves to the node whose nodeId is "A".
        sdmModel.setFrom(link, (null != from) ? nodes.get(from) : null);
        sdmModel.setTo(link, (null != to) ? nodes.get(to) : null);
      }
    }
  }

  // Sets each property whose tag is a child element of the given element.
  private static void setProperties(IlvSDMModel model, Object object, Element element, String[] tags, String[] properties) {
    // Only direct children are examined, so a deeper tag is ignored; a repeated tag overwrites the
    // earlier value, and properties are set in child order.
    for (Node child = element.getFirstChild(); null != child; child = child.getNextSibling()) {
      for (int k = 0; k < tags.length; k++) {
        if (tags[k].equals(child.getNodeName()))
          model.setObjectProperty(object, properties[k], child.getTextContent().trim());
      }
    }
  }
}
