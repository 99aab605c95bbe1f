package com.ds.epmgraphviewer.epmprocessgraphapplet.gui;

import ilog.views.sdm.model.IlvDefaultSDMModel;

import java.util.Enumeration;

/**
 * JVSDMModel class, extends SDMModel.
 * Holds a reference to its document and gives access to the top level object.
 */
public class EPMProcessJVSDMModel extends IlvDefaultSDMModel {

  /**
   * Back-reference set once in the constructor.
   */
  EPMProcessJVDocument _document = null;

  /**
  * Constructor creates a document model instance.
  */
  public EPMProcessJVSDMModel(EPMProcessJVDocument document) {
    super();
    _document = document;
  }

  /**
   * Only delegates to the superclass.
   */
  protected void addObjectImpl(Object object, Object relatedObject, Object properties) {
    super.addObjectImpl(object,relatedObject,properties);
  }


  /**
   * Null when the model has no objects. In display models the graph object comes back, as nodes
   * and transitions are added under it.
   */
  public Object getTopLevelObject() {
    Enumeration children = this.getObjects();
    Object child = null;
    while(null != children && children.hasMoreElements()){
      child = children.nextElement();
      if(null != child )
        return child;
    }
    return null;
  }
}
