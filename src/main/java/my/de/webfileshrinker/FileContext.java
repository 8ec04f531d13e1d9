/*
 * Holds the current context type and a counter, and forwards the spacing and tag/content questions
 * to that type. The copy constructor shares the same ContextType reference and copies the counter.
 */
package my.de.webfileshrinker;

public class FileContext implements Cloneable
{
	private ContextType contextType;
	private int preCount = 0;
	
	public FileContext ()
	{
		
	}
	
	public FileContext (FileContext srcFileContext)
	{
		this.contextType = srcFileContext.contextType;
		this.preCount = srcFileContext.preCount;
	}	

	
	public int getPreCount ()
	{
		return preCount;
	}
	
	public void incrementPreCount ()
	{
		synchronized (this)
		{
			preCount++;
		}
	}	

	public void decrementPreCount ()
	{
		synchronized (this)
		{
			preCount--;
		}
	}
	
	public ContextType getContextType()
	{
		return contextType;
	}
	
	public void setContextType(ContextType contextType)
	{
		this.contextType = contextType;
	}
	
	/**
	 * Needs a context type to have been set first, because contextType starts null.
	 */
	public boolean isPrevSpaceToBreacket ()
    {
    	return this.contextType.isPrevSpaceToBreacket ();
    }
    
	public boolean isNextSpaceToBreacket ()
	{
		return this.contextType.isNextSpaceToBreacket ();
	}	

	/**
	 * A tag type maps to the type of its content; for example, the script tag gives the script
	 * context. Any other type is returned unchanged.
	 */
	public ContextType getContentContextType ()
	{
		if (this.contextType instanceof ContextTypeAbstractTAG)
			return ((ContextTypeAbstractTAG)this.contextType).getContentContextType ();
		
		return this.contextType;
	}
	
	
	/**
	 * Script and CSS types name their own enclosing tag. Anything else, including a tag type, maps
	 * to the generic tag.
	 */
	public ContextType getTAGContextType ()
	{
		if (this.contextType instanceof ContextTypeAbstractScript)
			return ((ContextTypeAbstractScript)this.contextType).getTAGContextType ();
		else
		    return ContextTypeTAG.getDefaultInstance ();		
	}
}
