/*
 * Checks a basic run into release/ and that wildcard names find files whatever their case.
 */
package my.de.webfileshrinker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The program's start: a page shrunk into release/, and names found by wildcard.
 */
public class StartTest extends ShrinkerTestCase
{
	@Test
	public void shrinksAPageIntoTheReleaseFolder () throws Exception
	{
		write ("index.html", "<html>\n<body>\n  <p>Hello    world</p>\n</body>\n</html>\n");
		String report = run ("index.html");
		assertEquals ("<html> <body> <p>Hello world</p> </body> </html>", read ("release/index.html"));
		// The page is 54 bytes and becomes 48, -11.1%; the 5 matches its five lines.
		assertTrue (report, report.indexOf ("done: ./index.html(5)                               54 ->      48 bytes  -11.1%") >= 0);
		assertTrue (report, report.indexOf ("- 1 files / 0 skipped - (5)") >= 0);
	}
	
	@Test
	public void wildcardFindsFilesWhateverTheirCase () throws Exception
	{
		write ("Index.HTML", "<p>a</p>\n");
		write ("page1.htm", "<p>b</p>\n");
		write ("page12.htm", "<p>c</p>\n");
		write ("notes.txt", "d\n");
		// "*.HTML" matches Index.HTML; "page?.htm" takes page1.htm but not page12.htm, since '?'
		// stands for exactly one character; a pattern that finds nothing gives a warning without
		// stopping the run.
		String report = run ("*.HTML", "page?.htm", "none*.htm");
		assertTrue (exists ("release/Index.HTML"));
		assertTrue (exists ("release/page1.htm"));
		assertFalse (report, exists ("release/page12.htm"));
		assertFalse (exists ("release/notes.txt"));
		assertTrue (report, report.indexOf ("- 2 files / 0 skipped") >= 0);
		assertTrue (report, report.indexOf ("- warning: no files found in \"none*.htm\"") >= 0);
	}
}
