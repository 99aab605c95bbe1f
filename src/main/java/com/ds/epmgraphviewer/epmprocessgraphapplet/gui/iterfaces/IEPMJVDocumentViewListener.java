package com.ds.epmgraphviewer.epmprocessgraphapplet.gui.iterfaces;

import java.awt.AWTEvent;

/**
 * Listener told by the document controller when the active document view changes.
 */
public interface IEPMJVDocumentViewListener {

  public void activeDocumentViewChanged(AWTEvent event);
}
