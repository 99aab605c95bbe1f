// Stand-in for a tooltip helper that the view imports from another product, which cannot be had:
// a plain mouse and mouse-motion listener that does nothing, so that the view's own tooltip code runs.
package com.dassault_systemes.PPRNBGraphApplet.tooltip;

import java.awt.event.MouseAdapter;

public class MyToolTipManager extends MouseAdapter
{
}
