/*
 * Base for script-like contexts. Each subclass registers tokens that need no surrounding space;
 * isSpaceRequiredBefore and isSpaceRequiredAfter return false for those and otherwise fall back to
 * ContextType's true. Both bracket flags become true, and the enclosing tag defaults to the
 * generic tag singleton.
 */
package my.de.webfileshrinker;

import java.util.ArrayList;
import java.util.Collection;

public abstract class ContextTypeAbstractScript extends ContextType
{
	protected Collection spaceNotRequiredBeforeList = new ArrayList ();   
	protected Collection spaceNotRequiredAfterList = new ArrayList ();  
	
	/**
	 * Skips duplicates, so registering the same token twice leaves a single entry.
	 */
	protected void addSpaceNotRequiredBefore (String str)
	{
		if (!spaceNotRequiredBeforeList.contains (str))
			this.spaceNotRequiredBeforeList.add (str);
    }
	
	protected void addSpaceNotRequiredAfter (String str)
	{
		if (!spaceNotRequiredAfterList.contains (str))
			this.spaceNotRequiredAfterList.add (str);		
	}
	
	protected void addSpaceNotRequiredBeforeAndAfter (String str)
	{
		addSpaceNotRequiredBefore (str);
		addSpaceNotRequiredAfter (str);		
	}	
	
	public boolean isNextSpaceToBreacket () { return true; }
	public boolean isPrevSpaceToBreacket () { return true; }
	
	
	public ContextType getTAGContextType ()
	{
	    return ContextTypeTAG.getDefaultInstance ();
	}
	
	public boolean isSpaceRequiredBefore (String str)
	{
		if (this.spaceNotRequiredBeforeList.contains (str))
			return false;
		
		return super.isSpaceRequiredBefore (str);
	}	 

	public boolean isSpaceRequiredAfter (String str)
	{
		if (this.spaceNotRequiredAfterList.contains (str))
		    return false;

		return super.isSpaceRequiredAfter (str);
	}	 
	
}
