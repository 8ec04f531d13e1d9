package my.de.webfileshrinker;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the file names that match a pattern such as "*.html" or "page?.htm": '*' matches any run
 * of characters, none included, '?' exactly one, any other character itself. Case is ignored.
 */
public class JZOOWildCardFilter implements FilenameFilter
{
	private String pattern;
	
	public JZOOWildCardFilter (String pattern)
	{
		this.pattern = pattern.toLowerCase ();
	}
	
	public boolean accept (File dir, String name)
	{
		return matches (name.toLowerCase (), 0, 0);
	}
	
	/**
	 * A '*' first tries to match nothing, then one more character each time.
	 */
	private boolean matches (String name, int namePos, int patternPos)
	{
		while (patternPos < pattern.length ())
		{
			char p = pattern.charAt (patternPos);
			if (p == '*')
			{
				for (int i = namePos; i <= name.length (); i++)
				{
					if (matches (name, i, patternPos + 1))
						return true;
				}
				return false;
			}
			if (namePos >= name.length () || (p != '?' && p != name.charAt (namePos)))
				return false;
			namePos++;
			patternPos++;
		}
		return namePos == name.length ();
	}
}
