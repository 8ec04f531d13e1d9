/*
 * Style-sheet context: braces and colons need no surrounding space, neither bracket flag is set,
 * and its enclosing tag is the style-tag context.
 */
package my.de.webfileshrinker;

public class ContextTypeCSS extends ContextTypeAbstractScript
{
	private static ContextTypeCSS contextTypeCSS;

	public ContextTypeCSS ()
	{
		// Example: "{" gives false for both space checks, while ";" is not listed and gives true.
		this.addSpaceNotRequiredBeforeAndAfter ("{");
		this.addSpaceNotRequiredBeforeAndAfter ("}");
		this.addSpaceNotRequiredBeforeAndAfter (":");
		
	}

	// singleton pattern
	public static ContextTypeCSS getDefaultInstance ()
	{
		if (ContextTypeCSS.contextTypeCSS == null)
			ContextTypeCSS.contextTypeCSS = new ContextTypeCSS ();
	
		return ContextTypeCSS.contextTypeCSS;
	}

	public boolean isNextSpaceToBreacket ()
	{
		return false;
	}

	public boolean isPrevSpaceToBreacket ()
	{
		return false;
	}

	public ContextType getTAGContextType ()
	{
	    return ContextTypeStyleTAG.getDefaultInstance ();
	}
	
	
	
}
