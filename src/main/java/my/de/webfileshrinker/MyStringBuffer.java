package my.de.webfileshrinker;

/**
 * The package's own text buffer. The text is kept in a java.lang.StringBuffer.
 */
public class MyStringBuffer implements CharSequence
{
	private StringBuffer buffer;
	
	public MyStringBuffer ()
	{
		this.buffer = new StringBuffer ();
	}
	
	public MyStringBuffer (int capacity)
	{
		this.buffer = new StringBuffer (capacity);
	}
	
	public MyStringBuffer append (String str)
	{
		this.buffer.append (str);
		return this;
	}
	
	public void setLength (int newLength)
	{
		this.buffer.setLength (newLength);
	}
	
	public int length ()
	{
		return this.buffer.length ();
	}
	
	public char charAt (int index)
	{
		return this.buffer.charAt (index);
	}
	
	/**
	 * The subsequence is a copy: later changes to this buffer do not reach it.
	 */
	public CharSequence subSequence (int start, int end)
	{
		return new MyStringBuffer ().append (this.buffer.substring (start, end));
	}
	
	public String toString ()
	{
		return this.buffer.toString ();
	}
}
