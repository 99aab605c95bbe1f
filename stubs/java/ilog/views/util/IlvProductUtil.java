// Stand-in for the JViews diagram library, which no registry serves: a plain replacement, not the real class.
package ilog.views.util;

/** Keeps the name of the application that uses the library; this stand-in grants and checks nothing. */
public class IlvProductUtil
{
	private static String application;

	public static void registerApplication(String name)
	{
		application = name;
	}
}
