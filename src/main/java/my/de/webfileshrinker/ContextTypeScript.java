/*
 * Script context that registers eleven punctuation tokens as needing no space on either side. Its
 * enclosing tag is the script-tag context, and both bracket flags stay true as inherited.
 */
package my.de.webfileshrinker;

public class ContextTypeScript extends ContextTypeAbstractScript
{
	private static ContextTypeScript contextTypeScript;

	public ContextTypeScript ()
	{
		// Example: "(" gives false for both space checks, while "+" is not listed and gives true.
		this.addSpaceNotRequiredBeforeAndAfter ("{");
		this.addSpaceNotRequiredBeforeAndAfter ("}");
		this.addSpaceNotRequiredBeforeAndAfter ("(");
		this.addSpaceNotRequiredBeforeAndAfter (")");
		this.addSpaceNotRequiredBeforeAndAfter ("[");
		this.addSpaceNotRequiredBeforeAndAfter ("]");
		this.addSpaceNotRequiredBeforeAndAfter (".");
		this.addSpaceNotRequiredBeforeAndAfter ("*");
		this.addSpaceNotRequiredBeforeAndAfter (":");
		this.addSpaceNotRequiredBeforeAndAfter ("/");
		this.addSpaceNotRequiredBeforeAndAfter ("-");
	
	}

	// singleton pattern
	public static ContextTypeScript getDefaultInstance ()
	{
		if (ContextTypeScript.contextTypeScript == null)
			ContextTypeScript.contextTypeScript = new ContextTypeScript ();
	
		return ContextTypeScript.contextTypeScript;
	}

	public ContextType getTAGContextType ()
	{
		return ContextTypeScriptTAG.getDefaultInstance ();
	}
}
