/*
 * Checks the report of files that pages point to, and that /autoaddfiles also shrinks referenced
 * pages.
 */
package my.de.webfileshrinker;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The files that pages reference: listed after the total, or shrunk with /autoaddfiles.
 */
public class ReferencesTest extends ShrinkerTestCase
{
	@Test
	public void referencedFilesAreListedWithTheirSizes () throws Exception
	{
		write ("site.css", "b{}\n");
		write ("page.htm", "<link href=\"site.css\"><a href=\"big.gif\">x</a><img src=\"pic.gif\">\n"
			+ "<script>\nimg.src = \"roll.gif\";\n</script>\n");
		String report = run ("page.htm");
		// Stylesheet, image and script-string references are listed, but the link in <a href> is
		// not; unknown sizes show ???, and the closing line adds only the known ones: 103 + 4 =
		// 107 bytes.
		assertTrue (report, report.indexOf ("- 1 files / 0 skipped - (4)                        106 ->     103 bytes   -2.8%\n"
			+ "src-reference: \"./site.css\"                                             4 bytes\n"
			+ "src-reference: \"./pic.gif\"                                            ??? bytes\n"
			+ "src-reference: \"./roll.gif\"                                           ??? bytes\n"
			+ "- size + 3 references -                                               107 bytes") >= 0);
		report = run ("page.htm", "/norefreport");
		assertTrue (report, report.indexOf ("- 1 files") >= 0);
		assertFalse (report, report.indexOf ("src-reference") >= 0);
	}
	
	@Test
	public void includeIsRecordedByItsFileName () throws Exception
	{
		write ("Title.inc", "inc\n");
		write ("part.htm", "<p>  part </p>\n");
		// Title.inc is only listed, with the 4 bytes it has on disk, whereas part.htm is shrunk
		// and written to release.
		write ("page.htm", "<!--#include file=\"Title.inc\" -->\n<!--#include file=\" -->\n<!--#include file=\"part.htm\" -->\n");
		String report = run ("page.htm", "/autoaddfiles");
		assertTrue (report, report.indexOf ("src-reference: \"./Title.inc\"                                            4 bytes") >= 0);
		assertTrue (report, report.indexOf ("done: ./part.htm(1)") >= 0);
		assertTrue (exists ("release/part.htm"));
	}
}
