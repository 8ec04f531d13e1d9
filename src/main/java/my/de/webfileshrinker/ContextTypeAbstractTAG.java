/*
 * Tag contexts whose content defaults to the HTML context.
 */
package my.de.webfileshrinker;

public abstract class ContextTypeAbstractTAG extends ContextType
{
	public ContextType getContentContextType ()
	{
		return ContextTypeHTML.getDefaultInstance ();
	}
}
