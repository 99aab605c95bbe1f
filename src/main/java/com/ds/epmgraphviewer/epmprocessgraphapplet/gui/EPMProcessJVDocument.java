package com.ds.epmgraphviewer.epmprocessgraphapplet.gui;

import com.ds.epmgraphviewer.epmprocessgraphapplet.gui.iterfaces.IEPMJVDocumentViewInterface;
import com.ds.epmgraphviewer.epmprocessgraphapplet.gui.iterfaces.IEPMJVDocumentViewListener;

import ilog.views.IlvGrapher;
import ilog.views.sdm.IlvSDMEngine;
import ilog.views.sdm.IlvSDMModel;
import ilog.views.sdm.event.SDMModelEvent;
import ilog.views.sdm.event.SDMModelListener;
import ilog.views.sdm.event.SDMPropertyChangeEvent;
import ilog.views.sdm.event.SDMPropertyChangeListener;

import java.awt.AWTEvent;
import java.lang.reflect.Array;
import java.net.URL;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

/**
 * Owns one SDM engine. setupDisplayModels splits the engine's loaded model into one display model
 * per "graph" object, and puts node and transition type lists into _dataSDMModel.
 */
public class EPMProcessJVDocument
  implements SDMModelListener,SDMPropertyChangeListener,IEPMJVDocumentViewListener {

  private IlvSDMEngine _engine = null;
  private EPMProcessJVSDMModel _dataSDMModel = null;
  private Vector _displaySDMModels = new Vector(); //Vector of EPMProcessJVSDMModels
  private EPMProcessJVSDMModel _activeDisplayModel = null;
  private Vector _documentViews = new Vector(); // Vector of DocumentViews.
  private IEPMJVDocumentViewInterface _activeView = null;
  private IEPMJVDocumentViewInterface _mainView   = null;
  private EPMProcessJVDocumentController _controller = null;
  private URL _baseURL = null;

  public EPMProcessJVDocument(EPMProcessJVDocumentController controller){
    this(controller,null);
  }

  // the document constructor
  public EPMProcessJVDocument(EPMProcessJVDocumentController controller,URL baseURL) {
     _controller = controller;
     _baseURL  = baseURL;

     // init creates _engine, so it must run before the connector and listeners below are attached.
     init();

     EPMProcessJVXMLConnector  xmlConnector = new EPMProcessJVXMLConnector();

     if(null != _engine){
       _engine.setXMLConnector(xmlConnector);
     }
     // Listeners go on the model installed at this point only. Models later installed by
     // setActiveModel are not given these listeners here.
     if(null != getEngine() && null != getEngine().getModel() ){
       getEngine().getModel().addSDMModelListener(this);
       getEngine().getModel().addSDMPropertyChangeListener(this);
     }
     if(null != _controller){
       // Registration with the controller comes last, once the engine is fully set up.
       _controller.addDocument(this);
     }
  }

  /**
  * Returns the base URL of the document.
  */
  public URL getBaseURL(){
    return _baseURL;
  }

  /**
  * Returns the message URL string of the document.
  */
  public String getAppletMessageURLString(){

    boolean isDemo = false;
    String url = null;

    if(null != getDocumentController() && getDocumentController().getJVApplication() != null)
      getDocumentController().getJVApplication();

    if(isDemo ){
        if(null != getLocale() && null != getLocale().getLanguage() && getLocale().getLanguage().compareTo("ja") == 0){
          url = (new StringBuffer()).append(getBaseURL()).append("file/docs/javacommon/DbcsTest").toString();
        }
        else{
          url = (new StringBuffer()).append(getBaseURL()).append("file/docs/javacommon/NlsTest").toString();
        }
    }
    else{
      url = (new StringBuffer()).append(getBaseURL()).append("file/docs/javacommon").toString();
    }

    return url;
  }
  /**
  * Sets the base URL of the document.
  */
  public void setBaseURL(URL baseURL){
    _baseURL = baseURL;
  }

  // initialisation of the document.
  // The method creates an empty engine to model an empty grapher.
  private void init(){

    // The engine is always created, even without a controller, so getEngine is non-null after
    // construction.
    EPMProcessJVSDMModel model = new EPMProcessJVSDMModel(this);

    // Create an IlvGrapher object, a JViews grapher
    IlvGrapher grapher = new IlvGrapher();

    _engine = new IlvSDMEngine(grapher, model);

    if(null != _controller){
      String defaultCSS = _controller.getDefaultStylesheet();

      if(defaultCSS!= null  && null != _controller.getJVApplication()){
        // A stylesheet failure is only logged, and the document keeps an engine without the
        // default style.
        try {
          EPMAPPGraphUtils.openCSS(defaultCSS,_engine,_controller.getJVApplication().getClass(),getBaseURL() );
        } catch (Exception ex) {
          System.out.println("EPMProcessJVDocument::Init() Exception in openCSS");
          System.err.println(ex);
        }
      }else{
        System.out.println("defaultCSS is null");
      }
    }
  }

  // method to add a view to the document.
  public void addDocumentView(IEPMJVDocumentViewInterface view){
    // Only the first view added becomes main and active. Later views never replace them.
    if(null!= _documentViews && _documentViews.size() <=0){
      _mainView   = view;
      _activeView = _mainView;
    }
    if(null!= _documentViews)
      _documentViews.addElement(view);
  }

  /**
  * Returns the document controller.
  */
  public EPMProcessJVDocumentController getDocumentController(){
    return _controller;
  }

  // returns the first view added to the document.
  public IEPMJVDocumentViewInterface getGrapherDocumentView(){
    // Null when no view has been added.
    if(null != _documentViews && !_documentViews.isEmpty())
      return (IEPMJVDocumentViewInterface)_documentViews.elementAt(0);
    else
      return null;
  }

  // method to remove a view from the document.
  public void removeDocumentView(IEPMJVDocumentViewInterface view){
    if(null != _documentViews)
      _documentViews.removeElement(view);

    // A removed main or active view is cleared, not replaced. addDocumentView reassigns them only
    // once the list is empty again.
    if(_activeView == view)
      _activeView = null;
    if(_mainView == view)
      _mainView = null;
  }

  // this method returns the engine instance.
  public IlvSDMEngine getEngine(){
    return _engine;
  }

  /**
  * Returns whether the model of the engine is editable.
  */
  public boolean isEditable()
  {
    if(null != _engine && null != _engine.getModel())
      return _engine.getModel().isEditable();
    else
      return false;
  }
  // returns the main document view.
  public IEPMJVDocumentViewInterface getMainDocumentView(){
    return _mainView;
  }


  /* Method to create the display SDM models.
   * Each graph object in the data model is a new SDMModel.
   */
  public void setupDisplayModels(){
    // Copies content out of the engine's current model, clears that model, then activates the
    // first display model.
    if(null == _engine)
      return;

    IlvSDMModel model = _engine.getModel();

    if(null != model){
      Enumeration dataEnumeration = model.getObjects();
      Object dataObject ;
      while(null != dataEnumeration && dataEnumeration.hasMoreElements()){

       dataObject = dataEnumeration.nextElement();

       // Nodes are copied in a first pass and transitions in a second, so every node exists when
       // link endpoints are resolved.
       if("graph".equals(model.getTag(dataObject))){

          EPMProcessJVSDMModel displayModel = new EPMProcessJVSDMModel(this);

          Object graphObject = displayModel.createNode(model.getTag(dataObject));

          // A null node ends the whole method, skipping the remaining objects, model.clear and
          // activation.
          if(null == graphObject)
            return;

          displayModel.addObject(graphObject,null,null);

          setPropertiesOfObject(displayModel,graphObject,dataObject);

          //Add all node objects to the grapher model
          Enumeration nodeEnumeration = model.getChildren(dataObject);
          Object nodeObj = null;
          while(null != nodeEnumeration && nodeEnumeration.hasMoreElements()){
            nodeObj = nodeEnumeration.nextElement();
            //check for null type
            if(null == nodeObj || !"node".equals(model.getTag(nodeObj))){
              continue;
            }

            // Only direct children tagged "node" are copied. Deeper nodes are not.
            Object obj = displayModel.createNode(model.getTag(nodeObj));

            displayModel.addObject(obj,graphObject,null);

            setPropertiesOfObject(displayModel,obj,nodeObj);
          }

          //Add all transition objects to the grapher model
          Enumeration transitionEnumeration = model.getChildren(dataObject);
          Object  transitionObj = null;
          Object from = null;
          Object to = null;
          while(null != transitionEnumeration && transitionEnumeration.hasMoreElements()){
            transitionObj = transitionEnumeration.nextElement();
            //check for null type
            if(null == transitionObj || !"transition".equals(model.getTag(transitionObj))){
              continue;
            }

            Object obj = displayModel.createLink(model.getTag(transitionObj));

            if(null == obj){
              System.out.println("Inside modifyModelData : Adding NULL transition");
              // Same early exit as a null graph node: nothing further is copied, cleared or
              // activated.
              return;
            }
            displayModel.addObject(obj,graphObject,null);
            setPropertiesOfObject(displayModel,obj,transitionObj);

            from = null;
            to = null;
            Object graphChild = null;
            Enumeration graphChildren = displayModel.getChildren(graphObject);
            // Endpoints are matched by comparing each child's nodeId with the transition's copied
            // From and To values. An unmatched end is set to null. A child matching both From and
            // To becomes both ends of a self-loop.
            while(null != graphChildren &&  graphChildren.hasMoreElements()){
              graphChild = graphChildren.nextElement();
              if(null != graphChild && null != displayModel.getObjectProperty(graphChild,"nodeId") ){
                if(displayModel.getObjectProperty(graphChild,"nodeId").
                           equals(displayModel.getObjectProperty(obj,"From"))){
                  from = graphChild;
                }
                if(displayModel.getObjectProperty(graphChild,"nodeId").
                            equals(displayModel.getObjectProperty(obj,"To"))){
                  to = graphChild;
                }
              }
            }
            displayModel.setFrom(obj,from);
            displayModel.setTo(obj,to);
          }

          //Add each display model to the vector of display models.
          if(null != _displaySDMModels)
            _displaySDMModels.addElement(displayModel);
        } //if
        else  if("nodetypes".equals(model.getTag(dataObject))){

          // One shared _dataSDMModel holds both nodetypes and transitiontypes, created on
          // whichever tag comes first.
          if(null == _dataSDMModel) //create a model to hold Node types.
            _dataSDMModel = new EPMProcessJVSDMModel(this);

          Vector nodeTypesVector = (Vector)model.getObjectProperty(dataObject,"nodetypes");
          if(null == nodeTypesVector)
            System.out.println("in Document::setDisplayModel() nodeTypesVector is null ");
          // The node is created even when the vector is null, but it is added only when both
          // exist.
          Object obj = _dataSDMModel.createNode(model.getTag(dataObject));

          if(null != nodeTypesVector && null != obj){
            _dataSDMModel.addObject(obj,null,null);
            _dataSDMModel.setObjectProperty(obj,"nodetypes",nodeTypesVector);
          }
        }//else if
        else  if("transitiontypes".equals(model.getTag(dataObject))){

          if(null == _dataSDMModel) //create a model to hold transition types.
            _dataSDMModel = new EPMProcessJVSDMModel(this);

          Vector transTypesVector = (Vector)model.getObjectProperty(dataObject,"transitiontypes");
          if(null == transTypesVector)
            System.out.println("in Document::setDisplayModel() transitionTypesVector is null ");
          Object obj = _dataSDMModel.createNode(model.getTag(dataObject));

          if(null != transTypesVector && null != obj){
            _dataSDMModel.addObject(obj,null,null);
            _dataSDMModel.setObjectProperty(obj,"transitiontypes",transTypesVector);
          }
        }//else if
      }//while
      // Everything needed was copied into the display models and _dataSDMModel above, so the
      // engine's loaded model is emptied.
      model.clear();

    }//if

    // Only the first graph is activated. With no graph objects the engine keeps its now cleared
    // model.
    if(!_displaySDMModels.isEmpty() && null != _displaySDMModels.firstElement())
       setActiveModel((EPMProcessJVSDMModel)_displaySDMModels.firstElement());
  }

  /**
  * Utility method to copy properties from source object to the target object.
  */
  private void setPropertiesOfObject(IlvSDMModel targetModel,Object targetObject,Object sourceObject){

    // Properties are read through the engine's current model, so this works only while the source
    // model is still installed, before setActiveModel swaps it.
    if(null == _engine || null == _engine.getModel())
       return;

    if(null == targetModel || null == targetObject || null == sourceObject)
       return;

    // we then add the different properties to the new object
    String[] objPropArray = _engine.getModel().getObjectPropertyNames(sourceObject);

    if(null == objPropArray)
       return;

    for(int i=0; i< Array.getLength(objPropArray);i++){
       // Null or empty names are skipped, and null values are not copied, so the target keeps any
       // value it already had.
       if(null != objPropArray[i] && !"".equals(objPropArray[i])){
          Object prop = _engine.getModel().getObjectProperty(sourceObject,objPropArray[i]);
          if( null != prop)
            targetModel.setObjectProperty(targetObject,objPropArray[i],prop);
       }
    }
  }

  /**
  * This method is called to layout the graph view model.
  * Calls the layoutGraphView method on the grapher view.
  */
  public boolean setActiveModel(EPMProcessJVSDMModel displayModel){

    if(null == _engine)
      return false;

    try{
      _engine.setModel(displayModel);

      // Updated only if setModel did not throw.
      _activeDisplayModel = displayModel;
      _engine.setAdjusting(true);
      _engine.setAdjusting(false);

      // A first view that is not an EPMProcessJVGrapherView, or a view with a null controller, ends
      // in the catch below. The engine then already shows the new model, but the method returns
      // false and the controller is not notified.
      if(null != getGrapherDocumentView()){
        getDocumentController().getJVApplication();
        ((EPMProcessJVGrapherView)getGrapherDocumentView()).layoutGraphView();
      }
    }catch(Exception ex){
        System.out.println("Exception thrown in EPMProcessJVDocument::setActiveModel " + ex.toString());
        ex.printStackTrace();
        return false;
    }
    // Listeners hear about the change only when the switch and layout succeeded.
    if(null != _controller)
       _controller.fireActiveDocumentViewChanged(null);
    return true;
  }

  /**
   * The listener callbacks registered in the constructor ignore their events.
   */
  public void adjustmentFinished(SDMModelEvent event) {
  }

  public void dataChanged(SDMModelEvent event) {
  }

  public void linkDestinationChanged(SDMModelEvent event) {
  }

  public void linkSourceChanged(SDMModelEvent event) {
  }

  public void objectAdded(SDMModelEvent event) {
  }

  public void objectRemoved(SDMModelEvent event) {
  }

  public void propertyChanged(SDMPropertyChangeEvent event) {
  }
  public void activeDocumentViewChanged(java.awt.AWTEvent event){
  }
  public EPMProcessJVSDMModel getActiveDisplayModel(){
    return _activeDisplayModel;
  }


/**
* Method to get the SDMModel that corresponds to the
* same data model as the specified graphId.
*/
  public EPMProcessJVSDMModel getDisplayModelFromGraphId(String graphId){

    // Display models are searched in creation order, and the first whose top-level object has a
    // matching graphParentId wins.
    if(null == graphId)
      return null;

    if(null != _displaySDMModels && _displaySDMModels.size() > 0){

       Object graphObject = null;
       EPMProcessJVSDMModel displayModel = null;

       for(int i=0; i< _displaySDMModels.size();i++){

          displayModel = (EPMProcessJVSDMModel)_displaySDMModels.elementAt(i);

          if(null != displayModel){
             Enumeration gEnum = displayModel.getObjects();
             while(null != gEnum && gEnum.hasMoreElements()){
                graphObject = gEnum.nextElement();
                if(null == graphObject)
                   continue;

                // A graphParentId value that is not a String throws ClassCastException.
                String graphParent =(String)displayModel.
                                  getObjectProperty(graphObject,"graphParentId");

                if(graphParent != null && graphParent.equals(graphId))
                   return displayModel;
             }//end while
          }//end if
       }//end for
       return null;
     }//end if
     return null;
   }//end method





/**
* Method to get the SDMModel that corresponds to
* its NODE ID.
*/
 public EPMProcessJVSDMModel getDisplayModelFromNodeId(String nodeId){

   if(null == nodeId)
     return null;

   if(null != _displaySDMModels && _displaySDMModels.size() > 0){

      EPMProcessJVSDMModel displayModel = null;

      for(int i=0; i< _displaySDMModels.size();i++){

         displayModel = (EPMProcessJVSDMModel)_displaySDMModels.elementAt(i);

         if(null != displayModel){
            // Searches nodes at every depth, not only direct children, and returns the first model
            // containing the nodeId.
            Vector nodes = getAllNodes(displayModel,null);
            Object node = null;
            for(int j=0; null != nodes && j< nodes.size();j++){
              node = nodes.elementAt(j);
              String id = (String)displayModel.getObjectProperty(node,"nodeId");
              if(null != id && id.equals(nodeId)){
                return displayModel;
              }
            }
         }
      }
      return null;
    }//end if
    return null;
 }

 /**
 * Method to obtain all the nodes under a parent node in a graph model.
 @param displayModel The model from which the nodes are obtained.
 @param parentNode The parent node, use null to obtain all nodes.
 @return Vector of the node objects found.
 */
 private static Vector getAllNodes(IlvSDMModel displayModel,Object parentNode)
 {
   // Returns null only for a null model, otherwise a possibly empty Vector. Every child is
   // recursed into, tagged "node" or not.
   if(null == displayModel)
     return null;
   Vector allNodes = new Vector();
   Object childObj = null;
   Enumeration children = null;
   if(null == parentNode)
     children = displayModel.getObjects();
   else
     children = displayModel.getChildren(parentNode);

   while(null != children && children.hasMoreElements()){
     childObj = children.nextElement();
     //check for null type
     if(null == childObj){
       continue;
     }
     if("node".equals(displayModel.getTag(childObj)))
       allNodes.addElement(childObj);

     //recurse through childnodes.
     Vector vect = getAllNodes(displayModel,childObj);
     for(int i=0; null !=vect && i< vect.size(); i++)
       allNodes.addElement(vect.elementAt(i));
   }
   return allNodes;
 }

 /**
 * Method to obtain the DataModel's UUID.
 */
 public String getProcessUUID(){
   // Null when the document has no controller.
   if(null != _controller)
     return _controller.getProcessUUID();
   else
     return null;
 }

 /**
 * Method to obtain the Locale of the Applet.
 */
 public Locale getLocale(){
   // Null without a controller, which getAppletMessageURLString guards against.
   if(null != _controller)
     return _controller.getLocale();
   else
     return null;
 }


}//end class
