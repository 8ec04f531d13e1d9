/*
 * Checks that <% %> and <? ?> blocks are written unchanged while the page text around them is
 * shrunk, and how open blocks and branches affect parsing.
 */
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
	public void blocksAreCopiedAsTheyAre () throws Exception
	{
		write ("b.php", "<?php\n  $a  =  1;\n?>\n<p>  x  </p>\n");
		write ("a.asp", "<%  Dim  x  ' c %>\n<p> <?  echo  \"a\"  ?>  y </p>\n<!-- note -->\n<%= a %> items <%= b %> more</p>\n");
		run ("b.php", "a.asp");
		assertEquals ("<?php\n  $a  =  1;\n?> <p> x </p>", read ("release/b.php"));
		// The HTML comment between the blocks is dropped, while the blocks keep their double
		// spaces.
		assertEquals ("<%  Dim  x  ' c %> <p> <?  echo  \"a\"  ?> y </p> <%= a %> items <%= b %> more</p>", read ("release/a.asp"));
	}
	
	@Test
	public void everyBranchStartsFromTheSamePageState () throws Exception
	{
		write ("if.asp", "<% If x = 1 Then %>\n<p class=\"a\n<% Else %>\n<p class=\"b\">\n<% End If %>\n<p>c</p>\n");
		write ("case.asp", "<% Select Case x %>\n<% Case 1 %><p class=\"a\n<% Case 2 %><p class=\"b\">\n"
			+ "<% Case Else %><p class=\"c\">\n<% End Select %>\n");
		run ("if.asp", "case.asp");
		// The first branch leaves an attribute quote open; the Else and Case branches are expected
		// to parse as if it had been closed, so their tags come out as normal.
		assertEquals ("<% If x = 1 Then %> <p class=\"a \n<% Else %> <p class=\"b\"> <% End If %> <p>c</p>", read ("release/if.asp"));
		assertEquals ("<% Select Case x %> <% Case 1 %><p class=\"a \n<% Case 2 %><p class=\"b\"> "
			+ "<% Case Else %><p class=\"c\"> <% End Select %>", read ("release/case.asp"));
	}
	
	@Test
	public void blockLeftOpenRefusesOnlyItsOwnFile () throws Exception
	{
		write ("bad.html", "<% If a Then %>\n<p>x</p>\n");
		write ("good.html", "<p>ok</p>\n");
		String report = run ("bad.html", "good.html");
		// An If with no End If stops bad.html from being written, but the run goes on with
		// good.html.
		assertTrue (report, report.indexOf ("warning: unexpected end of file - 1 blocks open") >= 0);
		assertFalse (exists ("release/bad.html"));
		assertEquals ("<p>ok</p>", read ("release/good.html"));
		assertTrue (report, report.indexOf ("note: 0 error(s), 1 warning(s)") >= 0);
	}
}
