// Stand-in for the JViews diagram library, which no registry serves: a plain replacement, not the real class.
package ilog.views.sdm.util;

import ilog.views.sdm.IlvSDMModel;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * Reads XML into an SDM model for the engine. Subclasses read their own format; this stand-in
 * reads no default format of its own.
 */
public class IlvXMLConnector
{
	public void readXML(IlvSDMModel model, InputStream stream, boolean add, Hashtable idMap) throws IOException
	{
		throw new IOException("IlvXMLConnector stand-in: install a subclass that reads the format with setXMLConnector");
	}
}
