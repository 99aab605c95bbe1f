package com.ds.epmgraphviewer.epmprocessgraphapplet.gui.iterfaces;

/**
 * A view of an EPMProcessJVDocument, as the document keeps it.
 */
public interface IEPMJVDocumentViewInterface {
}
