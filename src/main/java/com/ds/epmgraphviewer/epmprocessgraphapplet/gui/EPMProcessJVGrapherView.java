/*
 * Builds and drives the Swing view of a process graph held by an EPMProcessJVDocument. The
 * constructor reads tooltip strings and icon URLs, creates an IlvSDMView on the document's engine,
 * wraps it in a scrolling panel inside the given container, and registers itself with the
 * document. Buttons built by createToolbar send their clicks to actionPerformed, which opens a
 * sub-graph, returns to the parent graph, toggles edit mode or reloads the graph from the server.
 * Selection changes reach onSelection, which resets the buttons and then re-enables them from the
 * single selected object. Mouse moves over the view forward per-graphic tooltips to the shared
 * Swing ToolTipManager.
 */
package com.ds.epmgraphviewer.epmprocessgraphapplet.gui;

import com.dassault_systemes.PPRNBGraphApplet.tooltip.MyToolTipManager;
import com.ds.epmgraphviewer.epmprocessgraphapplet.gui.iterfaces.IEPMJVDocumentViewInterface;

import ilog.views.IlvGrapher;
import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicEnumeration;
import ilog.views.IlvManagerView;
import ilog.views.IlvPoint;
import ilog.views.event.ManagerSelectionChangedEvent;
import ilog.views.event.ManagerSelectionListener;
import ilog.views.graphlayout.IlvGraphLayoutReport;
import ilog.views.graphlayout.IlvGrapherAdapter;
import ilog.views.interactor.IlvSelectInteractor;
import ilog.views.sdm.IlvSDMEngine;
import ilog.views.sdm.IlvSDMModel;
import ilog.views.sdm.IlvSDMView;
import ilog.views.sdm.model.IlvAbstractSDMModel;
import ilog.views.sdm.model.IlvDefaultSDMLink;
import ilog.views.swing.IlvJScrollManagerView;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.ToolTipManager;

/**
 * One instance takes all four listener roles: button clicks, manager selection changes and mouse
 * motion all come back here, because the constructor, init and the toolbar builders register this
 * object.
 */
public class EPMProcessJVGrapherView
  implements IEPMJVDocumentViewInterface, ActionListener, ManagerSelectionListener,MouseMotionListener
{

    /*****************************************
     * Static constants
     ******************************************/

    // Default background color for JV Canvas drawing area
    public static final Color ENOVIA_BLUE = new Color(63, 0, 119);

    /*****************************************
     * Privates
     ******************************************/
    private boolean _isLink = false;

    // Interface components
    private IlvSDMView _view;
    private JToolBar _zToolbar;
    private JFrame _zOverviewFrame;

    // Scrolling capacity of the View
    private IlvJScrollManagerView _scrolledView;

    // Diagram properties panel
    private JPanel _propsPanel = null;
    private JPanel _rightPanel;

    private JPanel _centerPanel;

    private EPMProcessJVDocument _document;
    /**
     * Host component passed to the constructor; init replaces its layout with a BorderLayout and
     * puts the scrolling graph panel in its center.
     */
    private JComponent _displayContainer;
    /**
     * Select interactor built in the constructor, configured after init, and attached only when
     * init managed to create the view.
     */
    private IlvSelectInteractor _interactor;


    private java.util.Locale _locale;
    private String _messages_url;

    // Right toolbar buttons
    private JButton _rButtonSubgraph;
    private JButton _rButtonBack;
    private JButton _rButtonExpand;
    private JButton _rButtonRefresh;

    // zoom button...
    private JButton _zButtonOverview;
    private JButton _zButtonZoomOut;
    private JButton _zButtonZoomIn;
    private JButton _zButtonFitAllIn;
    private JButton _zButtonActualSize;

    // the fOpenFlag is a flag used to indicate if the properties window is
    // open or not
    private boolean _fOpenFlag;
    private Dimension dimension;
    private IlvPoint ilvpoint;
    /**
     * Layout object built from the document before init runs, because init attaches it to the
     * engine's grapher; layoutGraphView later runs it.
     */
    private EPMJVLayout _layout;
    
    /**
     * Extra mouse and mouse-motion listener on the view, added alongside this view's own
     * mouseMoved handling.
     */
    private MyToolTipManager tooltip;
    /**
     * True only after a selection of exactly one object (a link counts too);
     * setInitialStateOfButtons resets it to false on every selection change.
     */
    private boolean _isNode;
    
    private String _strButtonSubGraph;
    private String _strButtonClose;
    private String _strButtonBack;
    private String _strMenuProperties;
    /**
     * Tooltip for the expand button in the edit-mode toolbar, taken from index 5 of the NLS array;
     * the read-only toolbar uses the index 4 text instead.
     */
    private String _strButtonContract;
    private String _strButtonExpand;
	private String _strButtonRefresh;
    
    // String with UUID of node (when on sub-graph)
    private String _nodeUUID;
    
    // Qualify the fact that the current document model is in a
    // sub-graph
    private boolean _isSubGraphMode = false;
    
    // Applet hosting this view.
    private EPMProcessGraphApplet _app;
    /**
     * Set to true once Refreshgraph has read a non-empty response from the server; nothing in this
     * class sets it back to false.
     */
    private boolean _isRefreshed = false;
    /**
     * Icon locations resolved against the BASEURL applet parameter in the constructor and turned
     * into button images by addZoomButtonInToolbar.
     */
    URL _baseUrl, _expandIconUrl, _backIconUrl, _subgraphIconUrl, _refreshIconUrl;

    

    /***
     * Creates the view on the given document
     */
    public EPMProcessJVGrapherView(EPMProcessJVDocument document,
                               JComponent view, String[] nlsMessages)
    {

        // Any failure here is only printed, so a bad NLS array, a missing or malformed BASEURL, or
        // a document without a controller leaves a partly built view.
        try {        	
        	// setNlsNames reads fixed indexes 0 to 5, so the array needs at least six entries.
        	// Otherwise the exception is caught below and the view is left unbuilt.
        	setNlsNames(nlsMessages);
	
            _displayContainer = view;
            
            _document = document;
            
            // Getting the applet from the document controller.
            _app = _document.getDocumentController().getJVApplication();
             
            // Getting the nls string for the refresh button tooltip
            _strButtonRefresh = _app.getParameter("strButtonRefresh");
           
            // Getting path for icons used in buttons
            String strBaseUrl = _app.getParameter("BASEURL");
            // java.net.URL resolves each icon path against the base, so a base ending in "/app/"
            // gives ".../app/file/resources/...", while a base ending in "/app" drops the "app"
            // segment.
            URL baseUrl = new URL(strBaseUrl);
            _expandIconUrl = new URL(baseUrl, "file/resources/graphic/icons/small/I_ExpandViewGraph.gif");
            _subgraphIconUrl = new URL(baseUrl, "file/resources/graphic/icons/small/I_SubGraphView.gif");
            _refreshIconUrl = new URL(baseUrl, "file/resources/graphic/icons/small/I_RefreshGraph.gif");
            _backIconUrl = new URL(baseUrl, "file/resources/graphic/icons/small/I_GraphBackButton.gif");
            
            _fOpenFlag = false;

            // get locale and message URL
            if (null != document) {
                _locale = document.getLocale();
                _messages_url = document.getAppletMessageURLString();                
            }

            // The interactor must exist before init; it is configured below and handed to the view
            // only after init has created the view.
            _interactor = new IlvSelectInteractor();
                    
            _layout = new EPMJVLayout(_document);
            
            // init builds the SDM view, the scroll pane and the container layout; it returns early
            // when the document has no engine, which leaves getView() null.
            init();
           
            // These settings allow selecting several objects and dragging them with an opaque
            // preview; link reconnection was already switched off in init.
            _interactor.setDragAllowed(true);

            _interactor.setEditionAllowed(true);

            _interactor.setMoveAllowed(true);

            _interactor.setShowingMovingObject(true);

            _interactor.setOpaqueMove(true);

            _interactor.setMultipleSelectionMode(true);
                
            // getView() is null when init returned early for want of an engine; then no interactor
            // or tooltip listeners are attached.
            if (null != getView()) {
                getView().setInteractor(_interactor);
                // Turning off lightweight popups makes Swing tooltips open as heavyweight windows,
                // so they can show above the heavyweight graph view.
                ToolTipManager.sharedInstance().setLightWeightPopupEnabled(false);
                
                // Tooltip support for heavyweight components
                tooltip = new MyToolTipManager();
                getView().addMouseListener(tooltip);
                getView().addMouseMotionListener(tooltip);
                // This view also receives mouse motion itself; mouseMoved looks up the graphic
                // under the pointer and feeds its tooltip to Swing.
                getView().addMouseMotionListener(this);
            }

            // Registers the view with the document only after it is fully built, so the document
            // never holds a half-initialized view.
            if (null != _document) {
                // set the view on the document
                _document.addDocumentView(this);
            }

        }

        catch (Exception ex) {
          ex.printStackTrace();
        }
    }

    /**
     * all component belonging to the view are initialised
     * make suitable data structures and bahavioral
     * registrations.
     */
    private void init() {
      // The engine comes from the document; without it no view can be built and every later step
      // of init is skipped.
      IlvSDMEngine engine = getEngine();
      
      if (null == engine) {
      	System.out.println("In EPMProcessJVGrapherView::init engine is null");
      	return;
      }
      
      // Creates a new SDM view from an existing engine.
      _view = new IlvSDMView(engine);
      
      // Disabling link reconnection
      _view.setLinkReconnectionEnabled(false);
      
      _view.setBackground(ENOVIA_BLUE);
      _view.setDoubleBuffering(true);
      
      // register the selectionchanged listener on view
      if ((null != getDocument()) && (null != _view.getManager())) {
        // Selection changes on the view's manager come back to selectionChanged, which recomputes
        // button states through onSelection.
        _view.getManager().addManagerSelectionListener(this);
      }
  		
      // Attaches the layout to the grapher.
      	IlvGrapher grapher = engine.getGrapher();
      	if (null != _layout) {
      		 // The layout is attached to the engine's grapher so that layoutGraphView can later
      		 // lay out the objects the engine has created.
      		 _layout.attach(grapher);
      	}

      	// Slide in a scrolling class
       _scrolledView = new IlvJScrollManagerView(_view);

       // Popup menu on the view
       EPMProcessGraphCmdPopUpManager pcpm = new EPMProcessGraphCmdPopUpManager(_document.getDocumentController().getJVApplication());
       // The popup manager gets the applet taken from the document controller, so the document and
       // its controller must be non-null here.
       _view.addMouseListener(pcpm);
    
      // right component that will contain properties panel
       _rightPanel = new JPanel(new BorderLayout());

       // A single-cell GridLayout makes the scroll pane fill the whole center panel.
       _centerPanel = new JPanel(new GridLayout());
       _centerPanel.add(_scrolledView);
       _centerPanel.setBorder(BorderFactory.createEtchedBorder());
       
       if (null != _displayContainer) {
           _displayContainer.invalidate();
           _displayContainer.repaint();
           _displayContainer.validate();

           _displayContainer.setOpaque(true);
           _displayContainer.setBackground(ENOVIA_BLUE);
           // Replaces whatever layout the host container had; the graph panel then fills its
           // center area.
           _displayContainer.setLayout(new BorderLayout());
           _displayContainer.add(_centerPanel, BorderLayout.CENTER);           
       }
    }

  public boolean isEditable() {
    return false;
  }

  public EPMProcessJVDocument getDocument() {
    return _document;
  }

  public void setDocument(EPMProcessJVDocument document) {
    _document = document;
  }

  public void setTitle(String theTitle) {

  }

  public String getTitle() {
    return null;
  }

  public IlvSDMView getView() {
	  return _view;
  }

  public IlvSDMModel getModel() {
    // Goes through getEngine so that a view without a document, or a document without an engine,
    // yields null instead of throwing.
    return (null != getEngine()) ? getEngine().getModel() : null;
  }

  public JComponent getDisplayComponent() {
    return _displayContainer;
  }

  /**
   * Dispatches by object identity against the button fields. A toolbar leaves the buttons it did
   * not create null, and a real event source never matches null.
   */
  public void actionPerformed(ActionEvent ae) {

    Object src = ae.getSource();

    if (src == this._rButtonSubgraph) 
      this.showSubgraph();

    if (src == this._rButtonBack)
    	this.showParentGraph();

    
    if (src == this._rButtonExpand) {
    	this.showExpandedgraph();
    }
    
    if (src == this._rButtonRefresh) {
          this.Refreshgraph();
    }
  }

  /**
   * The container is re-laid out and repainted before onSelection updates the button states.
   */
  public void selectionChanged(ManagerSelectionChangedEvent evt) {
      _displayContainer.invalidate();
      _displayContainer.repaint();
      _displayContainer.validate();
      this.onSelection();
  }

  public void onSelection() {
      Object obj = null;
      // Using a counter in the while loop to evaluate if more
      // than one object is selected.
      int count = 0;
      
      // Button states are reset first, so every path below only needs to enable the buttons that
      // apply.
      setInitialStateOfButtons();
      
      
      if (null != _document && null != _document.getEngine()) {
    	  
      // Getting the enumeration of selected objects in the active view
      Enumeration en = _document.getEngine().getSelectedObjects();
      String nodeId = null;
      // The first pass only counts the selection; the loop variable ends on the last element, and
      // the single-object branch below reads the selection again.
      while ((null != en) && (en.hasMoreElements())) {
          obj = en.nextElement();
          nodeId = (String)_document.getActiveDisplayModel().getObjectProperty(obj, "nodeId");
          count++;
      }
      // Only a selection of exactly one object updates _isNode, _isLink and _nodeUUID. With zero
      // or two objects selected, the buttons stay as just reset.
      if (count == 1) {

    	  _isNode = true;
    	  
    	  if(obj instanceof IlvDefaultSDMLink)
    		  _isLink = true;
    	  else
    		  _isLink = false;
    	  en = _document.getEngine().getSelectedObjects();
          obj = en.nextElement();
          nodeId = (String)_document.getActiveDisplayModel().getObjectProperty(obj, "nodeId");
          String strName = (String)_document.getActiveDisplayModel().getObjectProperty(obj, "nodeName");
          _nodeUUID = (String)_document.getActiveDisplayModel().getObjectProperty(obj, "objUUID");
          if ((null != nodeId) && (!isEditMode())) {
              // In read-only mode, the sub-graph button is enabled only when the document has a
              // display model for the selected object's nodeId.
              _rButtonSubgraph.setEnabled((null != _document.getDisplayModelFromGraphId(nodeId)));
          }
      }
      }
      // The back button is re-enabled whenever the active model is itself a sub-graph, whatever is
      // selected.
      if (isModelGraphASubGraph(_document.getActiveDisplayModel())) {
        if (null != _rButtonBack) {
            _rButtonBack.setEnabled(true);
        }
        else if (null != _rButtonBack) {
            _rButtonBack.setEnabled(false);
        }
      }
  }

  public void activeDocumentViewChanged(AWTEvent evt) {
  }
  
  
  public IlvSDMEngine getEngine() {
	  return (null != _document) ? _document.getEngine() : null;
  }
  
  
  /**
     * Sets the views initial state 
     */
    public void setInitialStateOfButtons() {

    	// _isNode is cleared on every call, while _isLink keeps its value from the last
    	// single-object selection.
    	_isNode = false;
      // The subgraph and back buttons are only reset in read-only mode; the expand button follows
      // the applet's _expandMode flag.
      if (!isEditMode()) {
    	  if(null != _document)
    	  {
          if (null != _rButtonSubgraph) {
              _rButtonSubgraph.setEnabled(false);
          }
          if (null != _rButtonBack) {
              _rButtonBack.setEnabled(false);
          }
          
       // Enabling/disabling the expanding mode buttons
           EPMProcessGraphApplet apt = _document.getDocumentController().getJVApplication();
            if (null != _rButtonExpand) {
                if (null != _rButtonExpand)
                _rButtonExpand.setEnabled(apt._expandMode);
            } 
            }          
      }
      
      // In sub-graph mode, expanding is always disabled, even in edit mode and even when
      // _expandMode is true.
      if(_isSubGraphMode)
      {
    		  if(null != _rButtonExpand)
                  _rButtonExpand.setEnabled(false);
      }

  }

   /**
    * Each call creates new buttons and registers this view as their listener, overwriting the
    * button fields from any earlier toolbar.
    */
   public JPanel createToolbar() { 
       JPanel toolbar;
     
       if (!isEditMode()) {
         toolbar = createReadOnlytoolbar();
       }
       else {
            toolbar = createWritetoolbar();
       }
       
       return toolbar;
   }

   private JPanel createWritetoolbar() {
     
     // In edit mode only the expand button exists, labelled with the contract text; clicking it
     // still calls showExpandedgraph, which toggles the mode.
     _rButtonExpand = addZoomButtonInToolbar(_expandIconUrl, _strButtonContract);
     _rButtonExpand.addActionListener(this);
     JPanel tb1;
     tb1 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
     tb1.setBackground(ENOVIA_BLUE);
     tb1.add(_rButtonExpand);
     
     return tb1;
   }

   private JPanel createReadOnlytoolbar() {
     
     _rButtonSubgraph =
       addZoomButtonInToolbar(_subgraphIconUrl, _strButtonSubGraph);
     _rButtonSubgraph.addActionListener(this);
     
     _rButtonBack = addZoomButtonInToolbar( _backIconUrl,  _strButtonBack);
     _rButtonBack.addActionListener(this);
   
     _rButtonExpand = addZoomButtonInToolbar(_expandIconUrl,
                                             _strButtonExpand);
     _rButtonExpand.addActionListener(this);

     _rButtonRefresh = addZoomButtonInToolbar( _refreshIconUrl, _strButtonRefresh);
     _rButtonRefresh.addActionListener(this);
     
     JPanel tb1;
     tb1 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
     tb1.setBackground(ENOVIA_BLUE);
     // Buttons are added in this order: sub-graph, expand, back, refresh. This differs from the
     // order in which they were created above.
     tb1.add(_rButtonSubgraph);
     tb1.add(_rButtonExpand);
     tb1.add(_rButtonBack);
     tb1.add(_rButtonRefresh);
     
     return tb1;
   }
   
   public boolean layoutGraphView() {
        
    	// Returns false when there is no layout, document, engine, layout adapter or grapher, or
    	// when the layout throws; otherwise it returns true after performLayout.
    	if((null != _layout) && (null != _document))
    	{
    		 
            if(null == getEngine())
            	return false;
           
	    	try {
            // Getting the adapter.
	        IlvGrapherAdapter ad = (IlvGrapherAdapter)_layout.getGraphModel();
            String layerName = "";
            if(null == ad)
	          { 
	      			System.out.println("In layoutGraphView ad is null");
	      			return false;
	          }
	          
            if ((null == ad.getGrapher())) {
            	return false;
            }
            
            // Before the layout runs, prints the grapher layer of each graphic that maps to an
            // engine object, labelled with that object's ID.
            IlvGraphicEnumeration grEnum = getEngine().getGrapher().getObjects();
            while ((null  != grEnum) && (grEnum.hasMoreElements())) {
                IlvGraphic grph = grEnum.nextElement();
                layerName = Integer.toString(getEngine().getGrapher().getLayer(grph));
                Object obj = _document.getEngine().getObject(grph);
                if(null != obj) {
                	String nodeID = (String)getEngine().getID(obj);
                    System.out.println("layer for Object in layoutGraphView :: " + nodeID + " IS::  " + layerName);
                }
            }
    	    // do the layout on the graph
    	    IlvGraphLayoutReport layoutReport = _layout.performLayout();
    	    if (null != layoutReport){
    	    	int code = layoutReport.getCode();
    	    }
    	}
        catch (Exception ex) {
        	System.out.println("Exception thrown from EPMProcessJVGrapherView::layoutGraphView");
        	System.err.println(ex.getMessage());
        	ex.printStackTrace();
        	return false;
        }
        
        return true;
    	}
    	
    	return false;
    }

    private void showSubgraph() {
      EPMProcessJVSDMModel model;
      if (null != _document) {
    	  IlvAbstractSDMModel activeModel = _document.getActiveDisplayModel();
          // The mode flag is set before any check; the code below only switches models when
          // exactly one object is selected and it resolves to a display model.
          _isSubGraphMode = true;
          if (null == activeModel) {
    	  System.out.println("In grapherView::showSubgraph active model on _document is NULL");
    	  return;
      }
    	  
      {
     	if (null != _document.getEngine()) {
          Enumeration em = _document.getEngine().getSelectedObjects();
          Object obj = null;

          // Handling only one selected object at the time.
          int count = 0;
          // The first enumeration only counts; a fresh enumeration is needed for the single-object
          // case because this one is used up.
          while ((null != em) && (em.hasMoreElements())) {
      		em.nextElement();
      		count++;
          }
          
          if (count == 1) {
          	Enumeration em1 = _document.getEngine().getSelectedObjects();
              if (null != em1) {
                obj = em1.nextElement();
                if(null == obj)
                	return;
                String nodeID = (String)activeModel.getObjectProperty(obj, "nodeId");
                if (null != nodeID) {
                  // The selected node's nodeId is looked up as a graph id, so a node opens the
                  // display model whose graph shares that id.
                  model = _document.getDisplayModelFromGraphId(nodeID);

                  if (null != model) {
                    _document.setActiveModel(model);
                    if (null != _rButtonBack) {
                  	  _rButtonBack.setEnabled(true);
                    }
                    
                    // By default sub-graphs are not expandable.
                    if((null != _rButtonExpand))
                    {
                    	_rButtonExpand.setEnabled(false);
                    }
                  }
                }
             }
          }
        }
      }
  	}
      else {
        System.out.println("In grapherView::showSubgraph _document is NULL");
      }
    }

    private void showParentGraph() {
        if (null != _document) {
            // The flag is cleared here, and set again below when the parent reached is still a
            // sub-graph.
            _isSubGraphMode = false;
            EPMProcessJVSDMModel activeModel = _document.getActiveDisplayModel();
            if (null == activeModel) {
                System.out.println("In grapherView::showParentgraph active model on _document is NULL");
                return;
            }
            // Scans the active model for its first "graph" object that has a graphParentId, then
            // loads the parent model by node id.
            Enumeration em = activeModel.getObjects();
            while ((null != em) && (em.hasMoreElements())) {
                Object obj = em.nextElement();
                if (null != obj) {
                    if ("graph".equals(activeModel.getTag(obj))) {
                        String nodeID = (String)activeModel.getObjectProperty(obj, "graphParentId");
                        EPMProcessJVSDMModel model = null;
                        if (null != nodeID) {
                            model = _document.getDisplayModelFromNodeId(nodeID);

                        }
                        if (null != model) {
                            _document.setActiveModel(model);
                            // The parent may itself be a sub-graph; in that case the back button
                            // stays on and expand stays off. Reaching a top graph reverses both.
                            if (isModelGraphASubGraph(model)) {
                            	_isSubGraphMode = true;
                            	if (null != _rButtonBack) {
                                    _rButtonBack.setEnabled(true);
                            	}
                                
                                // By default sub-graphs are not expandable.
                                if((null != _rButtonExpand))
                                {
                                	_rButtonExpand.setEnabled(false);
                                }
                            } else {
                            	if (null != _rButtonBack) {
                            		_rButtonBack.setEnabled(false);
                            	}
                            	
                                if (null != _rButtonExpand) {
                    				_rButtonExpand.setEnabled(true);
                                }
                            }
                            // Stops after the first successful switch, so a model with several
                            // parented graph objects only moves up one level.
                            break;
                        }
                    }
                }

            }
        }
        else {
          System.out.println("In grapherView::showSubgraph _document is NULL");
        }
    }

    /**
     * Returns true if the model holds a graph object with a parent graph id.
     */
    private static boolean isModelGraphASubGraph(EPMProcessJVSDMModel model) {
        if (null == model) {
            return false;
        }
        Enumeration em = model.getObjects();
        while ((null != em) && (em.hasMoreElements())) {
            Object obj = em.nextElement();
            // A null model, or a model with no "graph" object carrying a graphParentId, counts as
            // a top-level graph.
            if ((null != obj) && "graph".equals(model.getTag(obj))
                    && (null != model.getObjectProperty(obj, "graphParentId"))) {
                return true;
            }
        }
        return false;
    }

    public boolean isNode() {
        return _isNode;
    }

    
    /**
     * sets up NLS names
     *
     */
    protected void setNlsNames(String[] nlsMessages) {
      // Index mapping: 0 sub-graph tooltip, 2 back tooltip, 4 expand tooltip for read-only mode, 5
      // expand tooltip for edit mode.
      _strButtonSubGraph = nlsMessages[0];
      _strButtonClose = nlsMessages[1];
      _strButtonBack = nlsMessages[2];
      _strMenuProperties = nlsMessages[3];
      _strButtonExpand = nlsMessages[4];
      _strButtonContract = nlsMessages[5];
      
    }

    protected String getNodeUUID() {
    	return _nodeUUID;
    }

    private void showExpandedgraph() {
    	EPMProcessGraphApplet apt = null;
  	  	
    	try {
        	// Flips the applet's edit mode before rebuilding, so the process is then rebuilt in
        	// the other mode.
        	apt = _document.getDocumentController().getJVApplication();
        	apt.setEditMode(!apt.getEditMode());
        	Container cp = null;

        	String xmlFile = apt.getGraphXML();
    	
    	// Clearing the main model.
        	getEngine().getModel().clear();
    	
        	if (_document.getDocumentController() != null) {
        		_document.getDocumentController().removeAllDocuments();
          	}

        	cp = apt.getDisplayPanel();
        	if (null != cp)
        		cp.removeAll();
    	
        	System.out.println("Setup the new panel");
    	
        // Rebuild the process from the stored XML
        	apt.readXMLfileAndCreateProcess(apt.getBytes(xmlFile));
    	
        	// The content pane is revalidated and repainted after the rebuild, so the new panel is
        	// laid out and drawn.
        	apt.getContentPane().invalidate();
        	apt.getContentPane().validate();
        	apt.getContentPane().repaint();
        }
    	catch(Exception _ex) {
        	_ex.printStackTrace();
        }
     
    }

    private void Refreshgraph(){
    	EPMProcessGraphApplet apt = _document.getDocumentController().getJVApplication();
    	String strdisplay_url =null, strdisplay_cmd = null, strqUUID = null, strqWEBTYPE= null, strquery_url = null;
      	try
      	{
      	strdisplay_url = apt.getParameter("SERVERDATAURL");
    		strdisplay_cmd = "getxml";
    		strqUUID = apt.getParameter("UUID");
    		strqWEBTYPE = apt.getParameter("WEBTYPE");
    		
    		// With SERVERDATAURL D, UUID U and WEBTYPE W, the request is
    		// "D?UUID=U&cmd=getxml&WEBTYPE=W"; the values are joined without URL encoding.
    		strquery_url = strdisplay_url + "?UUID=" + strqUUID + "&cmd=" + strdisplay_cmd + "&WEBTYPE=" + strqWEBTYPE;

           	URL dataurl = new URL(strquery_url);
    		URLConnection dataConn = dataurl.openConnection();

    		if (null == dataConn) {
    			System.out.println("in Applet::createProcessFromFile URL connection is null");
    			   
    		}
    		
    		dataConn.setDoInput(true);
    		
    		//	Read the XML string from the URL stream.
    		InputStream inStream = dataConn.getInputStream();
    		// The response is read in 256-byte chunks until end of stream, and the stream closed.
    		// toString() then decodes it with the platform default charset.
    		byte[] bytes = new byte[256];
    		int byteCount = 0;
    		
    		ByteArrayOutputStream bos = new ByteArrayOutputStream();
    		   
    		// read returns -1 at end of stream; each chunk writes only byteCount bytes, so a final
    		// short read of 40 bytes adds just those 40.
    		while ((byteCount = inStream.read(bytes)) != -1) {
    			System.out.println( "Reading next 256 bytes");
    			bos.write(bytes, 0, byteCount);
    		  }
    		inStream.close();

      	 	String strInput = bos.toString();
      	 	
      	 	
      		// An empty response shows the error dialog and returns before anything is cleared, so
      		// the current graph stays on screen.
      		if ((null == inStream) || (0 == strInput.length())) {
      			JOptionPane.showMessageDialog(apt,
  						 apt.getParameter("strDeleteProcessErrorMessage"),
                   apt.getParameter("strDeleteProcessErrorTitle"),
                   JOptionPane.ERROR_MESSAGE);
  			return;
      		}
      		_isRefreshed = true;
      		// The raw response is stored as the main graph string, while the form returned by
      		// getNewXML is stored as the whole graph string.
      		apt.setMainGraphString(strInput);
      		 
      		 String newStr = strInput;
      		//Get a new xml string.
       		 strInput = apt.getNewXML(strInput);
       		 if (null == inStream)
       			 System.out.println("Input Stream is null");
       		 
       		 apt.setWholeGraphString(strInput); 
       		 
       		// Same teardown as showExpandedgraph: the model is cleared, documents removed and the
       		// panel emptied before rebuilding.
       		getEngine().getModel().clear();
       		
           	if (_document.getDocumentController() != null) {
           		_document.getDocumentController().removeAllDocuments();
             	}

           	Container cp = apt.getDisplayPanel();
            	if (null != cp)
            		cp.removeAll();
        	
            	System.out.println("Setup the new panel");
           		// The process is rebuilt from newStr, the raw response, not from the getNewXML
           		// result.
           		apt.readXMLfileAndCreateProcess(apt.getBytes(newStr));
       	
           		apt.getContentPane().invalidate();
           	    apt.getContentPane().validate();
           	    apt.getContentPane().repaint();
      	}
      	catch(Exception e)
      	{
      		// Any failure in fetching or rebuilding shows the same error dialog as an empty
      		// response, using applet parameters for its text.
      		JOptionPane.showMessageDialog(apt,
                  apt.getParameter("strDeleteProcessErrorMessage"),
                  apt.getParameter("strDeleteProcessErrorTitle"),
                  JOptionPane.ERROR_MESSAGE);
      		e.printStackTrace();
      	}
    }

    
    /**
     * Read-only is the default: a missing document, controller or applet yields false, otherwise
     * the applet's edit mode decides.
     */
    private boolean isEditMode() {
        boolean editMode = false;
        
        if (null != _document) {
        	if (null != _document.getDocumentController()) {
        		if (null != _document.getDocumentController().getJVApplication()) {
      		  
        			EPMProcessGraphApplet app = _document.getDocumentController().getJVApplication();
      		  
        			if (null != app) {
        				return app.getEditMode();
        			}
            	}
        	}
        }
        return editMode;
      }
    
    public void mouseMoved(MouseEvent e) 
    {
    	try{
    		IlvGraphic lastResult = null;
    		Object source = e.getSource();

    		// Events from anything other than a manager view, or from a view whose parent is not a
    		// JComponent, are ignored.
    		if (!(source instanceof IlvManagerView))
    			return;
    		IlvManagerView view = (IlvManagerView) source;
    		
    		if (!(view.getParent() instanceof JComponent))
    			return;
    		
    		IlvPoint point = new IlvPoint();
    		point.move(e.getX(), e.getY());

    	// The hit test uses the event's own coordinates, which are in the view's space, to find
    	// the graphic under the pointer.
    	IlvGraphic result = view.getManager().getObject(point,view);

    	String newTooltip = null;
    	JComponent jcomp = (JComponent) view.getParent();

    	if(result != null) {
    		newTooltip = result.getToolTipText();
    	}
 
    	Point comppos = view.getLocation();
    	// Shifts the point into the parent's coordinates; an event at (10, 20) in a view placed at
    	// (5, 5) becomes (15, 25).
    	int x = e.getX() + comppos.x;
    	int y = e.getY() + comppos.y;

    	// A null tooltip, when no graphic is hit, clears the parent's tooltip text.
    	jcomp.setToolTipText(newTooltip);
		MouseEvent evt;
    	// try simulating an event to move a tooltip
    	if (result != null) {
    		// lastResult is set to null at the start of each call, so a hit sends an entered event
    		// and then a moved event to the shared ToolTipManager, and a miss sends none.
    		if (result != lastResult) {
    			if (lastResult != null) {
					evt = new MouseEvent(jcomp, MouseEvent.MOUSE_EXITED,
							e.getWhen(), e.getModifiers(), x, y,
							e.getClickCount(), e
							.isPopupTrigger());
					ToolTipManager.sharedInstance().mouseExited(evt);
				}
				evt = new MouseEvent(jcomp, MouseEvent.MOUSE_ENTERED,
						e.getWhen(), e.getModifiers(), x, y,
						e.getClickCount(), e.isPopupTrigger());
				ToolTipManager.sharedInstance().mouseEntered(evt);
			}
			evt = new MouseEvent(jcomp, MouseEvent.MOUSE_MOVED, e.getWhen(),
					e.getModifiers(), x, y, e.getClickCount(), e
					.isPopupTrigger());
			ToolTipManager.sharedInstance().mouseMoved(evt);
		} else if (lastResult != null) {
			evt = new MouseEvent(jcomp, MouseEvent.MOUSE_EXITED, e.getWhen(),e.getModifiers(), x, y,
					e.getClickCount(), e.isPopupTrigger());
			ToolTipManager.sharedInstance().mouseExited(evt);
		}

    }
    	catch (Exception ex) {
    		ex.printStackTrace();
    	}

    }
    public void mouseDragged(MouseEvent event) {
			
		}
    
    /**
     * The check for "&lt;" and "&gt;" ignores case, and the prefix is always added. For example,
     * "a&lt;b" becomes "Exit Condition:a<b".
     */
    private String editTooltip(String tooltip) {
		if (tooltip == null)
			return null;
		// After each replacement, i moves one past the inserted character, so the scan resumes
		// just after it.
		int i=0;
		while (i<tooltip.length()) {
			if (tooltip.charAt(i) == '&') {
				String tag = tooltip.substring(i,i+4);
				if (tag.equalsIgnoreCase("&lt;")) {
                    tooltip = tooltip.substring(0,i) + "<" +tooltip.substring(i+4,tooltip.length());
                    i++;
				}
				else if (tag.equalsIgnoreCase("&gt;")) {
				    tooltip = tooltip.substring(0,i) + ">" +tooltip.substring(i+4,tooltip.length());
                    i++;
                }
				else
					i++;
			}
			else
				i++;
		}
		return "Exit Condition:"+tooltip;
	}

	/**
	 * Updated only when exactly one object is selected; it is true when that object is an
	 * IlvDefaultSDMLink.
	 */
	public boolean getIsLink()
    {
     return _isLink;
 	}
	
	/*
     * Method to return the Ilv graph layout instance.
     */
    public EPMJVLayout getLayOut()
    {
    	return _layout;
    }

    private JButton addZoomButtonInToolbar(URL iconUrl, String tooltip) {
       JButton button = null;
       try {
          // The icon is loaded through the applet; any failure is printed and null is returned,
          // and callers then add a listener to that result.
          Image img = _app.getImage(iconUrl);
          button = new JButton(new ImageIcon(img));
    	  // The preferred size is a 22-pixel icon plus 4 pixels of padding, giving a 26 by 26
    	  // button.
    	  button.setPreferredSize(new Dimension(22+4,22+4));
          button.setToolTipText(tooltip);
       }
       catch(Exception ex) {
    	   ex.printStackTrace();
       }
       return button;
    }
    
    /**
     * Returns true if Graph has been refreshed by a Refresh.
     */
    public boolean isRefreshed() {
    	return _isRefreshed;
    }

    
}
