package com.ds.epmgraphviewer.epmprocessgraphapplet.gui;

import com.ds.epmgraphviewer.epmprocessgraphapplet.gui.iterfaces.IEPMJVDocumentViewListener;

import java.awt.AWTEvent;
import java.util.Locale;
import java.util.Vector;

/**
 * Keeps the documents of the applet. The document added last is the active one.
 */
public class EPMProcessJVDocumentController {

  private EPMProcessGraphApplet _application = null;
  private Vector _documents = new Vector(); // Vector of EPMProcessJVDocuments

  public EPMProcessJVDocumentController(EPMProcessGraphApplet application) {
    _application = application;
  }

  /**
  * Returns the applet that hosts the documents.
  */
  public EPMProcessGraphApplet getJVApplication() {
    return _application;
  }

  public String getDefaultStylesheet() {
    return _application.getDefaultStylesheet();
  }

  public String getProcessUUID() {
    return _application.getProcessUUID();
  }

  public Locale getLocale() {
    return _application.getLocale();
  }

  public void addDocument(EPMProcessJVDocument document) {
    _documents.addElement(document);
  }

  // returns the document added last, or null when there is none.
  public EPMProcessJVDocument getActiveDocument() {
    if (_documents.isEmpty())
      return null;
    return (EPMProcessJVDocument)_documents.lastElement();
  }

  public void removeAllDocuments() {
    _documents.removeAllElements();
  }

  // tells each document that the active document view changed.
  public void fireActiveDocumentViewChanged(AWTEvent event) {
    for (int i = 0; i < _documents.size(); i++)
      ((IEPMJVDocumentViewListener)_documents.elementAt(i)).activeDocumentViewChanged(event);
  }
}
