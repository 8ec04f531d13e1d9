/*
 * Context for plain HTML content that keeps every ContextType default. getDefaultInstance creates
 * one shared instance on the first call and returns it afterwards.
 */
package my.de.webfileshrinker;

public class ContextTypeHTML extends ContextType
{
	private static ContextTypeHTML contextTypeHTML;
	
	// singleton pattern
	public static ContextTypeHTML getDefaultInstance ()
	{
		if (ContextTypeHTML.contextTypeHTML == null)
			ContextTypeHTML.contextTypeHTML = new ContextTypeHTML ();
	
		return ContextTypeHTML.contextTypeHTML;	
	}
}
