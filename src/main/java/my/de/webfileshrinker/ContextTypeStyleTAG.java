/*
 * Tag context that encloses style rules. Its content is the CSS context, which in turn returns
 * this lazily created singleton from getTAGContextType.
 */
package my.de.webfileshrinker;

public class ContextTypeStyleTAG extends ContextTypeAbstractTAG
{
	private static ContextTypeStyleTAG contextTypeStyleTAG;
	
	// singleton pattern
	public static ContextTypeStyleTAG getDefaultInstance ()
	{
		if (ContextTypeStyleTAG.contextTypeStyleTAG == null)
			ContextTypeStyleTAG.contextTypeStyleTAG = new ContextTypeStyleTAG ();
	
		return ContextTypeStyleTAG.contextTypeStyleTAG;	
	}

	public ContextType getContentContextType ()
	{
		return ContextTypeCSS.getDefaultInstance ();
	}
	
	
}
