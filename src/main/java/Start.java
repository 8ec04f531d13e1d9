/*
 * Entry point reached through Main; passes the arguments to WebFileShrinker.
 */
import my.de.webfileshrinker.WebFileShrinker;

public class Start
{
	public static void main (String [] args)
	{
		new WebFileShrinker (args);
	}
}
