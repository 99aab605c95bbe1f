package com.ds.epmgraphviewer.epmprocessgraphapplet.gui;

import ilog.views.sdm.IlvSDMEngine;

import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Utilities for the graph documents.
 */
public class EPMAPPGraphUtils {

  /**
  * Sets the style sheet css on the engine. An absolute URL is used as it is, a relative one is
  * resolved against baseURL, or, without a baseURL, as a resource of cls.
  */
  public static void openCSS(String css, IlvSDMEngine engine, Class cls, URL baseURL) throws Exception {
    URL url = null;
    try {
      url = new URL(css);
    } catch (MalformedURLException ex) {
      url = (null != baseURL) ? new URL(baseURL, css) : cls.getResource(css);
    }
    if (null == url)
      throw new FileNotFoundException(css);
    engine.setStyleSheets(new String[] { url.toString() });
  }
}
