/*
 * Base for the context types that answer spacing questions about a token. By default both bracket
 * flags are false and a space is required before and after any string. The char overloads delegate
 * to the String versions, so subclasses only need to override those.
 */
package my.de.webfileshrinker;

public abstract class ContextType
{
   	public boolean isPrevSpaceToBreacket () { return false; }
	public boolean isNextSpaceToBreacket () { return false; }
	
	public boolean isSpaceRequiredBefore (String str)
	{
		return true;
	}
	public boolean isSpaceRequiredAfter (String str)
	{
		return true;
	}
	
	
	public boolean isSpaceRequiredBefore (char c)
	{
		return isSpaceRequiredBefore (Character.toString (c));
	}
	public boolean isSpaceRequiredAfter (char c)
	{
		return isSpaceRequiredAfter (Character.toString (c));
	}
	

}
