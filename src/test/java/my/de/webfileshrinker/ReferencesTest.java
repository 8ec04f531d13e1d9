package my.de.webfileshrinker;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The files that pages reference: listed after the total, or shrunk with /autoaddfiles.
 */
public class ReferencesTest extends ShrinkerTestCase
{
	@Test
	public void includeIsRecordedByItsFileName () throws Exception
	{
		write ("Title.inc", "inc\n");
		write ("part.htm", "<p>  part </p>\n");
		write ("page.htm", "<!--#include file=\"Title.inc\" -->\n<!--#include file=\" -->\n<!--#include file=\"part.htm\" -->\n");
		String report = run ("page.htm", "/autoaddfiles");
		assertTrue (report, report.indexOf ("src-reference: \"./Title.inc\"                                            4 bytes") >= 0);
		assertTrue (report, report.indexOf ("done: ./part.htm(1)") >= 0);
		assertTrue (exists ("release/part.htm"));
	}
}
