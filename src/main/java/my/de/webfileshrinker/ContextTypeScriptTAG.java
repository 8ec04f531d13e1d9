/*
 * Tag context that encloses script. Its content is the script context, whose getTAGContextType
 * returns this singleton, so the two link in both directions; the singleton is created on first
 * request.
 */
package my.de.webfileshrinker;

public class ContextTypeScriptTAG extends ContextTypeAbstractTAG
{
	private static ContextTypeScriptTAG contextTypeScriptTAG;
	
	// singleton pattern
	public static ContextTypeScriptTAG getDefaultInstance ()
	{
		if (ContextTypeScriptTAG.contextTypeScriptTAG == null)
			ContextTypeScriptTAG.contextTypeScriptTAG = new ContextTypeScriptTAG ();
	
		return ContextTypeScriptTAG.contextTypeScriptTAG;	
	}

	public ContextType getContentContextType ()
	{
		return ContextTypeScript.getDefaultInstance ();
	}
}
