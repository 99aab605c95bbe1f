/*
 * Fetches a process graph as XML from a server URL built from applet parameters and shows it in a
 * graph view with a zoom toolbar and a right-click properties menu. init drains the HTTP response
 * into a string kept as the main graph. It also derives a flattened whole-graph string through
 * getNewXML, builds the display panel and controller, then hands an in-memory copy of the text to
 * readXMLfileAndCreateProcess. getNewXML relies on getchildnodeID, isBeginNode and isEndNode,
 * which share the _vBeginNode and _vEndNode vectors. getGraphXML picks one of the two stored
 * strings according to the edit-mode flag.
 */
package com.ds.epmgraphviewer.epmprocessgraphapplet.gui;

import ilog.views.IlvManager;
import ilog.views.IlvManagerView;
import ilog.views.IlvPoint;
import ilog.views.sdm.IlvSDMEngine;
import ilog.views.util.IlvProductUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Vector;

import javax.swing.JApplet;
import javax.swing.JPanel;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Applet to display a Graph of EPM Process
 */
public class EPMProcessGraphApplet extends JApplet implements ActionListener
{
	/**
	 * Created in init before any graph is read; the document, grapher view and XML loading all
	 * reach the active document through this controller.
	 */
	EPMProcessJVDocumentController _controller;
	private IlvSDMEngine engine;
	private JPanel _displayPanel;
	private IlvManager manager;
	private IlvManagerView mgrview;
	private javax.swing.JMenuItem _myMenuItem;
	private IlvPoint ilvpoint;
	private String _baseURL;
	private String _serverDataURL;
	private String _workflowCSSFile;  
	private EPMProcessJVGrapherView _grapherView;
	/**
	 * Only decides which stored XML string getGraphXML returns; changing it does not reload the
	 * view.
	 */
	private boolean _isEditMode = false;
	/**
	 * Holds the server response stream; by the time init tests it again it has been read to the
	 * end and closed.
	 */
	private InputStream _is;
	private String _wholeGraphXML;
	private String _mainGraphXML;
	/**
	 * Set to true by getNewXML when the fetched XML contains at least one ParentID element.
	 */
	boolean _expandMode = false;
	/**
	 * Filled by getchildnodeID with ids of sub-graph nodes that no transition enters, and cleared
	 * by getNewXML after each ParentID.
	 */
	private Vector _vBeginNode = new Vector() ;
	/**
	 * Filled alongside _vBeginNode with ids of nodes no transition leaves, and cleared at the same
	 * point.
	 */
	private Vector _vEndNode = new Vector();
	/**
	 * Should be called when browser loads the applet and this call
	 * should create the UI
	 * 
	 * Create the document controller
	 */
	public void init() 
	{
		try
		{
			IlvProductUtil.registerApplication("DS/ENOVIA JAVA Infrastructure");		
			// The stylesheet path hangs off BASEURL, which showURL also uses as the base for
			// relative links.
			_baseURL = getParameter("BASEURL") ;
			_workflowCSSFile = _baseURL + "/resources/stylesheets/EPMProcess.css" ; 
			_serverDataURL = getParameter("SERVERDATAURL");
			URL url = null;
			String processUUID = getParameter("UUID");
			StringBuffer bufferURL = new StringBuffer();
			// Parameter values are appended without URL encoding, so with SERVERDATAURL S, UUID U
			// and WEBTYPE W the request is S?UUID=U&cmd=getxml&WEBTYPE=W.
			bufferURL.append(_serverDataURL).append("?UUID=").append(processUUID)
			.append("&cmd=").append("getxml")
			.append("&WEBTYPE=").append(getParameter("WEBTYPE")); 
			url = new URL(bufferURL.toString());
			URLConnection conn = url.openConnection();
			// Returning here leaves the applet with no panel or controller, so nothing is drawn.
			if (null == conn)
			{
				System.out.println("in Applet::createProcessFromFile URL connection is null");
				return;
			}
			conn.setDoOutput(true);
			conn.setDoInput(true);
			_is = conn.getInputStream();
			if (null == _is)
			{
				System.out.println("Input Stream is null");
				return;
			}
			// Reads the whole response in 256-byte chunks until read returns -1, then closes the
			// stream. The bytes are decoded with the platform default charset, the same one getBytes
			// uses to encode them again.
			byte[] temp = new byte[256];
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			int i = _is.read(temp);
			while (i != -1) 
			{
				System.out.println("Reading next 256 bytes");
				output.write(temp, 0, i);
				i = _is.read(temp);
			}
			_is.close();
			String xmlString = output.toString();
			// The raw text is the main graph. getNewXML derives the whole-graph text used in edit
			// mode (see getGraphXML), and it returns null if the text cannot be parsed.
			_mainGraphXML = xmlString;
			_wholeGraphXML = getNewXML(xmlString);
			this.getContentPane().setBackground(Color.white);
			_displayPanel = new JPanel();		  	
			_displayPanel.setVisible(true);
			if (null != this.getContentPane())
			{
				
				this.getContentPane().add(_displayPanel, BorderLayout.CENTER);
			}
			// Must exist before readXMLfileAndCreateProcess runs, since createDocument passes it
			// to the new document and later steps fail when it is null.
			_controller = new EPMProcessJVDocumentController(this);			
			if (_is != null)
			{
				// _is has already been drained and closed, so the main graph is parsed again
				// from an in-memory stream.
				readXMLfileAndCreateProcess(getBytes(_mainGraphXML));			
			}
		}
		catch (Exception e)
		{
			// Any failure while fetching or building is only printed; the applet keeps whatever UI
			// was already added.
			e.printStackTrace();
		}
	}
	public void actionPerformed(ActionEvent e) 
	{
		// Compared by identity with the item from the most recent showContextualMenu call, since a
		// new item replaces the field each time the menu opens.
		if (e.getSource() == _myMenuItem)
		{
			showPropertiesPanel();
		}
	}
	
	/**
	 * Runs in two steps. First it creates the document, the grapher view and the zoom toolbar.
	 * Then it loads the XML into the document engine and lays the graph out. Returns false when
	 * the stream or WEBAPPURL is null or a first-step check fails. Exceptions in the second step
	 * are printed and make it return false.
	 */
	public boolean readXMLfileAndCreateProcess(InputStream is)
	{
		if (null == is)
		 return false;

		
		 boolean flag = false;
		 System.out.println(" STEP-2 : START create SDM Document : getFileFromServer");
		  // createDocument needs WEBAPPURL to build the document URL, so a missing value stops
		  // before anything is created.
		  if (null == this.getParameter("WEBAPPURL"))
			  return false;
		  try
		  {
			System.out.println("In readXMLfileAndCreateProcess :: EPMProcessJVDocument creation");
			// Later steps reach the document only through _controller.getActiveDocument(), not
			// through this local reference.
			EPMProcessJVDocument doc = createDocument();
			if (null == doc)
			{
				System.out.println("In readXMLfileAndCreateProcess :: EPMProcessJVDocument is null");
				return false;
			}
			IlvSDMEngine engine1= doc.getEngine();
			if (null == engine1)
			{
				System.out.println("In readXMLfileAndCreateProcess :: IlvSDMEngine is null");
				return false;
			}
			if (null == engine1.getModel())
			{
				System.out.println("In readXMLfileAndCreateProcess :: IlvSDMModel is null");
				return false;
			}
			System.out.println("In readXMLfileAndCreateProcess :: EPMProcessJVGrapherView creation");
			_grapherView = createGrapherView();
			// When a begin node id is held, the first one is handed to the layout as its starting
			// node.
			if(0 < _vBeginNode.size())
			{
			_grapherView.getLayOut().setBeginNode((String)_vBeginNode.get(0));
			}
			if (null == _grapherView)
			{
				System.out.println("In readXMLfileAndCreateProcess :: EPMProcessJVGrapherView is null");
				return false;
			}			
			// The toolbar is built by the grapher view and added to the zoom panel, and the button
			// states are set only after the toolbar exists.
			EPMProcessZoomPanel zoomPanel= new EPMProcessZoomPanel(this);
			zoomPanel.setDisplayPanel(_displayPanel);
			zoomPanel.setMgrview(_grapherView.getView());
			zoomPanel.addZoomControlBar(_grapherView.createToolbar());
			_grapherView.setInitialStateOfButtons();
		  }
		  catch (Exception urlex)
		  {
			  System.out.println("Exception in STEP-2 : Create SDM Document, Setup tree and Grpah view");
			  urlex.printStackTrace();
			  return false;
		  }
		  
		  try
		  {
			DataInputStream dis = new DataInputStream(new BufferedInputStream(is));
			if (null == dis)
			{
				System.out.println("In readXMLfileAndCreateProcess :: DataInputStream is null");
				return false;
			}
			if ((null == _controller) ||(null ==_controller.getActiveDocument()) )
			{
				System.out.println("In readXMLfileAndCreateProcess :: Document or Documentcontroller is null");
				return false;
			}
			IlvSDMEngine engine1= _controller.getActiveDocument().getEngine();
			if ((null == engine1) || (null== engine1.getModel()))
			{
				System.out.println("In readXMLfileAndCreateProcess :: Engine or Model is null");
				return false;
			}
			
		    // The model is filled from the stream first, then the display models are set up, and
		    // only then is the grapher view laid out, so the layout sees the loaded nodes.
		    engine1.readXML(dis);
		    _controller.getActiveDocument().setupDisplayModels();
		    if (null != _controller.getActiveDocument().getGrapherDocumentView())
		    {
		    	((EPMProcessJVGrapherView)_controller.getActiveDocument().getGrapherDocumentView()).layoutGraphView();
		    }
		    // Set only when reading, setup and layout all finished without an exception.
		    flag=true;
		    System.out.println("passed layout : now display the frame");
		}
		catch(Exception ex)
		{
			System.out.println("**********************");
			System.out.println("Exception in STEP-3 of createProcessFromFile" + ex.toString());
			ex.printStackTrace();
			System.out.println("**********************");
		}

 	   
		System.out.println(" STEP-3 : COMPLETE read XML file and populate the data");
	return flag;
	}
	/**
	 * 
	 * function to create the SDM document
	 * @return the document, or null if the WEBAPPURL parameter is not a valid URL
	 */
	
	private EPMProcessJVDocument createDocument( )
	{
		// A null or malformed WEBAPPURL makes the URL constructor throw, which is turned into a
		// null return.
		String WebAppURL = this.getParameter("WEBAPPURL");
		URL url = null;
		try
		{
			url = new URL(WebAppURL);
		}
		catch (Exception exc)
		{
			System.out.println("Exception in  Create Document :: " + exc.toString());
			return null;
		}
		EPMProcessJVDocument doc = new EPMProcessJVDocument(_controller,url);
 
		return doc;
	}
	
	/**
	 * 
	 * @return the grapher view of the active document, or null
	 */
	private EPMProcessJVGrapherView createGrapherView()
	{
		EPMProcessJVGrapherView grapherView = null;
		try
		{  		  
			EPMProcessJVDocument doc = _controller.getActiveDocument();
			if (null == doc)
				return null;
			// The six NLS labels from getNlsNames are passed positionally, so their order matters
			// to the view.
			grapherView = new EPMProcessJVGrapherView(doc,_displayPanel,getNlsNames());
		}
		catch (Exception e)
		{
			System.out.println(" Exception in EPMProcessJVGrapherView createGrapherView" + e.toString());
			e.printStackTrace();
			return null;
		}
		return grapherView;
	}
	public String getDefaultStylesheet()
	{
		// Built in init from BASEURL, so it is null before init has run.
		return _workflowCSSFile;
	}
	
	/**
	 * 
	 * @return : ProcessUUID in String format
	 */
	public String getProcessUUID()
	{ 
		 return this.getParameter("UUID") ;
	} 
	/**
	 * The coordinates are truncated to int for Swing. The menu appears only when the grapher view
	 * reports a node and the selection is not a link.
	 */
	public void showContextualMenu(Component c, float x, float y) 
	{
		try
		{
			if (null == _grapherView)
				return;
			if (_grapherView.isNode())
			{
				javax.swing.JPopupMenu menu = new javax.swing.JPopupMenu();
				// A new item and listener are made each time, and the field is overwritten so
				// actionPerformed can recognize the current one.
				_myMenuItem = new javax.swing.JMenuItem(getParameter("MenuProperties"));
				_myMenuItem.addActionListener(this);
				menu.add(_myMenuItem);
				// A heavyweight popup avoids being hidden behind heavyweight components, which can
				// paint over lightweight popups.
				menu.setLightWeightPopupEnabled(false);
				if (!_grapherView.getIsLink())
				{
					menu.show(c, (int)x, (int)y);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	//adds support for NLS names for buttons and Menu options
	private String[] getNlsNames() 
	{
		// A missing parameter leaves a null entry at its index; indexes 0 to 5 are subgraph,
		// close, back, properties, expand and contract.
		String[] names = new String[6];
		// Button names
		names[0] = this.getParameter("ButtonSubGraph");
		names[1] = this.getParameter("ButtonClose");
		names[2] = this.getParameter("ButtonBack");
		// Menu Option Property name
		names[3] = this.getParameter("MenuProperties");
		//Button name
		names[4] = this.getParameter("ButtonExpand");
		names[5] = this.getParameter("ButtonContract");
		return names;
	}
	
	private void showPropertiesPanel()
	{
		if (null== _grapherView)
			return;
		try
		{
			//get the uuid of the selected node
			//passes the uuid, and launches the page
			String processUUID = _grapherView.getNodeUUID();
			System.out.println("Got Activity UUID");

			String WebAppURL = this.getParameter("WEBAPPURL");
			URL url = null;
			InputStream is = null;
			StringBuffer bufferURL = new StringBuffer();
			// No separator is added, so WEBAPPURL must end with a slash. Opening the input stream
			// is what sends the request; the response is not read, and the stream is closed.
			bufferURL.append(WebAppURL).append("epmprocesscommunication")
			.append("?UUID=").append(processUUID)
			.append("&cmd=").append("showproperty");
			url = new URL(bufferURL.toString());
			URLConnection conn = url.openConnection();
			if (null == conn)
			{
				System.out.println("in Applet:: URL connection is null");
			}
			is = conn.getInputStream();
			if (null == is)
			{
				System.out.println("Input Stream is null");
			}
			else
			{
				is.close();
			}
		  	//launch default properties 
			String FRAMEURL = this.getParameter("FRAMEURL");
			if (null != FRAMEURL)
			{
				showURL(FRAMEURL,"_self");
			}
		}
		catch(Exception exp)
		{
			exp.printStackTrace();
		}
		
		
	}
	
	 private void showURL(String url, String frameName) 
	 {
		if (null == url || url.length() == 0)
			return;
		try 
		{
			URL base = new URL(_baseURL);
			// A relative url is resolved against BASEURL the way a browser resolves links, while
			// an absolute url replaces the base entirely.
			URL newURL = new URL(base, url);
			System.out.println("url = " + newURL);
			System.out.println("target = " + frameName);
			// Without an applet context, for example when run outside a browser, nothing can be
			// shown, so it returns quietly.
			if (null == getAppletContext())
				return;
			getAppletContext().showDocument(newURL, frameName);
		} catch (Exception exp) {
			System.out.println(exp.toString());
		}
	 }
	
	/*
	 * Set/Reset the edit Mode
	 * */
	public void setEditMode(boolean editMode)
	{
		_isEditMode = editMode;
	}
	/*
	 * Get the Edit Mode
	 * */
	public boolean getEditMode()
	{
		return _isEditMode;
	}
	/*
	 * Set the Input Stream
	 */
	private void setInputStream(InputStream is)
	{
		_is = is;
	}
	/**
	 * Returns the XML text of the main graph normally, and of the whole graph in edit mode.
	 */
	public String getGraphXML()
	{
		if (!_isEditMode)
		{
			// Normal mode shows the graph exactly as the server sent it.
			return this._mainGraphXML;			
		}
		
		// May be null when getNewXML could not parse the fetched text.
		return _wholeGraphXML;
	}
	//building  xml for edit mode URL
	public String getNewXML(String xmlString)
	{
		try
		{
			//removing white spaces
			xmlString = removeWhiteSpaces(xmlString);
			StringBuffer buffer =new StringBuffer();
			StringBuffer bufferBlockTransition =new StringBuffer();
			// Output shape is graphs, graph, nodes, then transitions, with the generated block
			// transitions written before the copied ones.
			buffer.append("<graphs>");
			buffer.append("<graph>");
			byte[] temp = xmlString.getBytes();
		
  			ByteArrayInputStream is = new ByteArrayInputStream(temp);
  			InputStream stream = new BufferedInputStream(is);
  			Document doc = null;
  			DocumentBuilderFactory dbf = DocumentBuilderFactory
  			.newInstance();
  			DocumentBuilder db = dbf.newDocumentBuilder();
  			if (null != db) 
  			{
  				// Parsing uses this second factory with validation off and external general and
  				// parameter entities disabled.
  				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
  				factory.setValidating(false);
  				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
  				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
  				doc = factory.newDocumentBuilder().parse(stream);
				// Each ParentID element marks a sub-graph, and its text is the id of the parent
				// node it expands.
				NodeList nodeList =doc.getElementsByTagName("ParentID");
				Node childNode =null;
				Node NodeParentID =null;
				if(0 < nodeList.getLength())
				{
					this._expandMode = true;
					 //Create Block Transitions
					
					for(int i=0; i < nodeList.getLength();i++)
					{
						NodeParentID =nodeList.item(i);
						String ParentID = NodeParentID.getFirstChild().getNodeValue();
						//Add ids of the sub graph's begin and end nodes into the vectors
						getchildnodeID(ParentID,xmlString);
						// One BLOCK_BEGIN transition per begin node, from the parent to that node,
						// walking the vector from the end; for ParentID P with begin nodes [A, B]
						// it writes P to B, then P to A.
						for(int j= _vBeginNode.size()-1;j>=0;j--)
						{
							
							//Write <transition>
							bufferBlockTransition.append("<transition>");
							//Write tooltip
							bufferBlockTransition.append("<tooltip>");
							bufferBlockTransition.append("SubActivities");
							bufferBlockTransition.append("</tooltip>");
							//Write <from>
							bufferBlockTransition.append("<from>");
							bufferBlockTransition.append(escapeXML(ParentID));
							//Write </from>
							bufferBlockTransition.append("</from>");
							//Write <to>
							bufferBlockTransition.append("<to>");
							//Write Node id
							if( null != _vBeginNode.get(j))
								bufferBlockTransition.append(escapeXML((String)_vBeginNode.get(j)));
							//Write </to>
							bufferBlockTransition.append("</to>");
							//Write <type>
							bufferBlockTransition.append("<type>");
							//Write BLOCK_BEGIN
							bufferBlockTransition.append("BLOCK_BEGIN");
							//Write </type>
							bufferBlockTransition.append("</type>");
							//Write </transition>
							bufferBlockTransition.append("</transition>");
						}
						// Cleared so the next ParentID starts from empty vectors.
						_vBeginNode.clear();
						//Remove end nodes from list
						_vEndNode.clear();
					}
					 
				}
				
				
				// getElementsByTagName searches the whole document, so nodes and transitions from
				// every graph, main and sub, are flattened into one graph.
				NodeList nodes = doc.getElementsByTagName("node");
				NodeList transitions= doc.getElementsByTagName("transition");
  				buffer.append("<nodes>");
  				if (null != nodes)
  				{
  				  	for (int i=0;i< nodes.getLength();i++)
  					
  					{
						Node node = nodes.item(i);
						if(null == node)
  						  return null;
  				  		NodeList childNodes =  node.getChildNodes();
  				  		if (null ==childNodes)
  							return null;
  				  		// add(j, ...) always appends, because j equals the vector's size at each
  				  		// step, so index j matches child position j.
  				  		Vector vNode = new Vector();
  				  		buffer.append("<node>");
  				  		for (int j=0; j < childNodes.getLength(); j++)
  				  		{
  				  			childNode = childNodes.item(j);
							if (null == childNode)
  				  				return null;
  				  			// A child with no text, or with empty text, is stored as "" so
  				  			// positions stay aligned. Text is stored escaped, as XML holds it.
  				  			if (null != childNode.getFirstChild()  )
							{
								// Empty or missing text is stored as an empty string, so later
								// positions stay aligned.
								if(null == childNode.getFirstChild().getNodeValue()  || childNode.getFirstChild().getNodeValue().equals(""))
							 		vNode.add(j,"");
  								
							else
								{
									vNode.add(j,escapeXML(childNode.getFirstChild().getNodeValue()));
								}
							
	  				  		}else
							{
									vNode.add(j,"");
							}
								
  				  		}
				
  				  		// Positions are fixed: 0 id, 1 tooltip, 2 EPMUUID, 3 name, 4 type, 5
  				  		// Status. A node with fewer than six children throws, and getNewXML
  				  		// returns null.
  				  		buffer.append("<id>");
  				  		buffer.append((String)vNode.get(0));
  				  		buffer.append("</id>");
						
  				  		buffer.append("<tooltip>");
  				  		buffer.append((String)vNode.get(1));
  				  		buffer.append("</tooltip>");
						buffer.append("<EPMUUID>");
						buffer.append((String)vNode.get(2));
						buffer.append("</EPMUUID>");
  				  		buffer.append("<name>");
  				  		buffer.append((String)vNode.get(3));
  				  		buffer.append("</name>");
  				  		buffer.append("<type>");
  				  		buffer.append((String)vNode.get(4));
  				  		buffer.append("</type>");
  				  		buffer.append("<Status>");
  				  		buffer.append((String)vNode.get(5));
  				  		buffer.append("</Status>");
						
						buffer.append("</node>");
  				  		 
					}
  				}
  				buffer.append("</nodes>");
  				buffer.append("<transitions>");
  				buffer.append(bufferBlockTransition.toString());
  				if (null != transitions)
  	 			{
  					// Copied transitions are written in reverse document order, with children read
  					// as 0 tooltip, 1 from, 2 to, 3 type.
  					for (int i=transitions.getLength()-1;i >= 0;i--)
  					{
						Node node = transitions.item(i);
  							
						if(null == node)
  								  	return null;
  				  		NodeList childNodes =  node.getChildNodes();
  						if (null ==childNodes)
  							return null;
  						Vector vTransition = new Vector();
  						buffer.append("<transition>");
						for (int j=0; j < childNodes.getLength(); j++)
  				  		{
  							childNode = childNodes.item(j);
						   	if (null == childNode)
  				  				return null;
  				  		 	if (null != childNode.getFirstChild()  )
				    		{
							
				 		    	if(null == childNode.getFirstChild().getNodeValue()  || childNode.getFirstChild().getNodeValue().equals(""))
								vTransition.add(j,"");
							else
								{
									vTransition.add(j,escapeXML(childNode.getFirstChild().getNodeValue()));
								}
							
								
							}
							else
							{
									vTransition.add(j,"");
							}
							
						}
	  				  buffer.append("<tooltip>");
	  				  buffer.append((String)vTransition.get(0));
	  				  buffer.append("</tooltip>");
	  				  buffer.append("<from>");
	  				  buffer.append((String)vTransition.get(1));
	  				  buffer.append("</from>");
	  				  buffer.append("<to>");
	  				  buffer.append((String)vTransition.get(2));
	  				  buffer.append("</to>");
	  				  buffer.append("<type>");
	  				  buffer.append((String)vTransition.get(3));
	  				  buffer.append("</type>");
	  				  buffer.append("</transition>");
	  			}
  		
  			}
  				buffer.append("</transitions>");
  				buffer.append("</graph>");
  				buffer.append("</graphs>");
			}
				 
  				if (null != buffer)
  				{
  					xmlString =buffer.toString();
					
  				return xmlString;
  				}
  			else
  			{
  					return null;
  			}
  			
		}
		
		catch (FactoryConfigurationError  exp) 
		{
			exp.printStackTrace();
			return null;
		} 
		catch(ParserConfigurationException pexp) 
		{
			pexp.printStackTrace();
	  return null;
		} catch (Exception e) {
			e.printStackTrace();
	  return null;
		}
		
		
	}
	/**
	 * Escapes the characters that XML text cannot hold as they are: "a<b & c" becomes
	 * "a&lt;b &amp; c".
	 */
	private static String escapeXML(String str)
	{
		// Ampersands are replaced first so the entities added for angle brackets are not escaped a
		// second time. Quotes are left as they are, which element text allows.
		return str.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
	/**
	 * Returns null for null input. Otherwise it trims, then drops every tab, line feed and
	 * carriage return while keeping spaces, so "<a>\n\t<b>x</b>\r\n</a>" becomes
	 * "<a><b>x</b></a>".
	 */
	private String removeWhiteSpaces(String str)
	{
		if (null != str)
		{ 	
		
				str=str.trim();
				if (null != str)
				{
					char[] ch =str.toCharArray();
				
					StringBuffer strBuf= new StringBuffer();
					for (int i=0;((null !=  ch) && ( i< ch.length)); i++)
					{
						
						if(ch[i]=='\t' ||ch[i]=='\n' || ch[i] =='\r')
						{
		 
	 
							// Deletes the whole run from str and re-reads ch. Because trim removed
							// trailing tabs and line breaks, every run is followed by another
							// character, so ch[i] stays in range.
							while( ch[i]=='\t' || ch[i]=='\n' || ch[i] =='\r')
							{
	 
								str = str.substring(0,i) + str.substring(i+1,str.length());
	 
								ch=str.toCharArray();
	 
							}
	 
	 
	 }
	 // ch is rebuilt after each removal, so index i and the loop bound refer to the shortened
	 // text.
	 strBuf.append( ch[i]);
	 
}
str= strBuf.toString();


	


	}
	 
	}
	return str;
	}
	
	/**
	 * Encodes with the platform default charset, the same one init used to decode the response. A
	 * null string throws inside, is printed, and gives null, which readXMLfileAndCreateProcess
	 * rejects.
	 */
	public InputStream getBytes(String xmlString)
	{
		try
		{

			byte[] temp = xmlString.getBytes();
			ByteArrayInputStream is = new ByteArrayInputStream(temp);
	  				
	  		return new BufferedInputStream(is);
		
		
		}catch(Exception ex)
		{
			ex.printStackTrace();
			return null;
			
		}
		

		
		
	}
	//to get Display panel from docviewer
	
	public JPanel getDisplayPanel()
	{
		return _displayPanel;
	}
	
	private void getchildnodeID(String parentID, String xmlString)
	{
	
		try
		{
			// Parses a fresh copy each call, so getNewXML reparses the text once per ParentID it
			// finds.
			byte[] temp = xmlString.getBytes();
  			ByteArrayInputStream is = new ByteArrayInputStream(temp);
  			InputStream stream = new BufferedInputStream(is);
  			Document doc = null;
  			DocumentBuilderFactory dbf = DocumentBuilderFactory
  			.newInstance();
  			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
  			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
  			DocumentBuilder db = dbf.newDocumentBuilder();
  			if (null != db) 
  			{
				doc = db.parse(stream);
				NodeList nodeList =doc.getElementsByTagName("graph");
				if(null != nodeList)
				{
					Node childNode =null;
					for(int i=0; i < nodeList.getLength();i++)
					{
						childNode =nodeList.item(i);
						NodeList lstNodes = childNode.getChildNodes();
						NodeList ChildlstNodes =null;
						Node graphChild =null ;
						if (null != lstNodes)
						{
							// Only the first child is checked; whitespace removal makes it the
							// first element rather than a text node.
							graphChild =lstNodes.item(0);
							// Compare the value for the passed node parentID
							//and 1st node of the grah
							if (graphChild.getNodeName().equals("ParentID"))
							{
								String strID = graphChild.getFirstChild().getNodeValue();
								if (strID.equals(parentID) && (null != strID)  )
								{
									// Starts at 1 to skip the ParentID child and looks only at
									// node elements of the matching graph.
									for(int j=1;j< lstNodes.getLength();j++)
									{
										graphChild =lstNodes.item(j);
										if (graphChild.getNodeName().equals("node"))
										{
											ChildlstNodes =graphChild.getChildNodes();
											for(int k=0;k<ChildlstNodes.getLength();k++)
											{
												childNode =ChildlstNodes.item(k);
												if(childNode.getNodeName().equals("id"))
												{
													String str = childNode.getFirstChild().getNodeValue();
												 	// A node is a begin node when no transition in its
												 	// own graph targets it, and an end node when none
												 	// leaves it; a node with no transitions at all is
												 	// both.
												 	if (isBeginNode(nodeList.item(i),str) == true)
													{
														_vBeginNode.add(str);
													}
													if(isEndNode(nodeList.item(i),str) == true)
													{
														_vEndNode.add(str);
													}
														
										
												}
											}
										} 
									}
								}
							}
						}
					}
				}
  			}
		}catch (FactoryConfigurationError  exp) 
		{
			exp.printStackTrace();
		
		} 
		catch(ParserConfigurationException pexp) 
		{
			pexp.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return;
	}
	/**
	 * Scans only the transitions children of the given graph element, so transitions in other
	 * graphs do not count. With transitions A to B and B to C, only A is a begin node.
	 */
	private boolean isBeginNode(Node node, String strID)
	{
		NodeList lstNodes = node.getChildNodes();
		NodeList Subnodes =null;
		NodeList SubSubnodes=null;
		for(int i=0;i< lstNodes.getLength();i++)
		{
			if (lstNodes.item(i).getNodeName().equals("transitions"))
			{
				Subnodes =lstNodes.item(i).getChildNodes();
				
				for(int j=0; j<Subnodes.getLength();j++)
				{
					SubSubnodes =Subnodes.item(j).getChildNodes();
					for(int k=0;k < SubSubnodes.getLength();k++)
					{
						if (SubSubnodes.item(k).getNodeName().equals("to"))
						{
							String strTo =SubSubnodes.item(k).getFirstChild().getNodeValue(); 
							if( strTo.equals(strID))
							{
							return false;
							}
						}
					}
				}
			}
			
		}
		return true;
	}
	/**
	 * Mirrors isBeginNode using from instead of to; with transitions A to B and B to C, only C is
	 * an end node.
	 */
	private boolean isEndNode(Node node, String strID)
	{
		NodeList lstNodes = node.getChildNodes();
		NodeList Subnodes =null;
		NodeList SubSubnodes=null;
		for(int i=0;i< lstNodes.getLength();i++)
		{
			if (lstNodes.item(i).getNodeName().equals("transitions"))
			{
				Subnodes =lstNodes.item(i).getChildNodes();
				for(int j=0; j<Subnodes.getLength();j++)
				{
					SubSubnodes =Subnodes.item(j).getChildNodes();
					for(int k=0;k < SubSubnodes.getLength();k++)
					{
						if (SubSubnodes.item(k).getNodeName().equals("from"))
						{
							String strFrom =SubSubnodes.item(k).getFirstChild().getNodeValue(); 
							if( strFrom.equals(strID))
							{
							return false;
							}
						}
					}
				}
			}
			
		}
		return true;
	}
	public void setWholeGraphString(String str)
	{
		// Replaces the text getGraphXML returns in edit mode, without redrawing.
		_wholeGraphXML = str;
		
		}
	public void setMainGraphString(String str)
	{
		// Replaces the text getGraphXML returns outside edit mode, without redrawing.
		_mainGraphXML = str ;
	}
}
