package my.de.webfileshrinker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Server blocks (<% %>, <? ?>) and the page state around If and Select Case.
 */
public class ServerPageTest extends ShrinkerTestCase
{
	@Test
	public void blockLeftOpenRefusesOnlyItsOwnFile () throws Exception
	{
		write ("bad.html", "<% If a Then %>\n<p>x</p>\n");
		write ("good.html", "<p>ok</p>\n");
		String report = run ("bad.html", "good.html");
		assertTrue (report, report.indexOf ("warning: unexpected end of file - 1 blocks open") >= 0);
		assertFalse (exists ("release/bad.html"));
		assertEquals ("<p>ok</p>", read ("release/good.html"));
		assertTrue (report, report.indexOf ("note: 0 error(s), 1 warning(s)") >= 0);
	}
}
