/*
 * Checks what pages become: collapsed white space, which comments survive, <pre> left alone,
 * inline script and style shrunk, and the per-file and total size lines of the report.
 */
package my.de.webfileshrinker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Pages: white space, comments, <pre>, inline script and style, and the size report.
 */
public class HtmlTest extends ShrinkerTestCase
{
	@Test
	public void commentsAreDroppedUnlessConditionalOrCopyright () throws Exception
	{
		write ("page.htm", "<!-- COPYRIGHT me -->\n<p>a   b</p> <!-- plain -->\n"
			+ "<!--[if IE]><p>ie</p><![endif]-->\n<!-*- hidden\n more -*->\n"
			+ "<p>\n c </p><!-- Added by HTTrack --><meta x><!-- /Added by HTTrack -->\n");
		run ("page.htm");
		assertEquals ("<!-- COPYRIGHT me --> <p>a b</p> <!--[if IE]><p>ie</p><![endif]--> <p> c </p>",
			read ("release/page.htm"));
	}
	
	@Test
	public void preKeepsItsWhiteSpaceAndInlineCodeIsShrunk () throws Exception
	{
		write ("page.htm", "<pre>\n x   y\n</pre>\n<p>  z  </p>\n"
			+ "<script>\n var  x = ( 1 + 2 ) ;\n</script>\n<style>\n b  { color : red }\n</style>\n");
		run ("page.htm");
		// Inside <pre> nothing changes; in the script the space before '=' and '+' stays and the
		// one after goes, while the style keeps the line feed before </style>.
		assertEquals ("<pre>\n x   y\n</pre> <p> z </p> <script> var x =(1 +2);</script> <style> b{color:red}\n</style>",
			read ("release/page.htm"));
	}
	
	@Test
	public void reportGivesTheChangeOfEachFileAndTheTotal () throws Exception
	{
		write ("shrink.htm", "<p>a   b</p>\n");
		write ("same.htm", "a");
		write ("grow.js", "{a}");
		write ("empty.htm", "");
		String report = run ("shrink.htm", "same.htm", "grow.js", "empty.htm");
		// Percentages are cut, not rounded: 13 -> 10 is -23.07% and shows -23.0, and an empty file
		// shows -.-%. The total adds the four files, 17 -> 15 bytes, -11.7%; the number in
		// parentheses matches each file's line count, 0 for the empty one and 3 in all.
		assertTrue (report, report.indexOf ("done: ./shrink.htm(1)                               13 ->      10 bytes  -23.0%") >= 0);
		assertTrue (report, report.indexOf ("done: ./same.htm(1)                                  1 ->       1 bytes    0.0%") >= 0);
		assertTrue (report, report.indexOf ("done: ./grow.js(1)                                   3 ->       4 bytes  +33.3%") >= 0);
		assertTrue (report, report.indexOf ("done: ./empty.htm(0)                                 0 ->       0 bytes    -.-%") >= 0);
		assertTrue (report, report.indexOf ("- 4 files / 0 skipped - (3)                         17 ->      15 bytes  -11.7%") >= 0);
	}
}
