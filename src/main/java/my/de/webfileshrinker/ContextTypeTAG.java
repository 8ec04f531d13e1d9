/*
 * Generic tag context, returned as the enclosing tag for any type without its own. Its content is
 * HTML by inheritance.
 */
package my.de.webfileshrinker;

public class ContextTypeTAG extends ContextTypeAbstractTAG
{
	private static ContextTypeTAG contextTypeTAG;
	
	// singleton pattern
	public static ContextTypeTAG getDefaultInstance ()
	{
		if (ContextTypeTAG.contextTypeTAG == null)
			ContextTypeTAG.contextTypeTAG = new ContextTypeTAG ();
	
		return ContextTypeTAG.contextTypeTAG;	
	}
}
