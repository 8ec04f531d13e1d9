/*
 * Runs the same small file under different options and compares the written text: case of tag and
 * attribute names, removal of quotes, squeezing of event handlers and style attributes, and
 * keeping or adding line feeds.
 */
package my.de.webfileshrinker;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The options that change what is written: tag case, quotes, attribute scripts and line feeds.
 */
public class OptionsTest extends ShrinkerTestCase
{
	@Test
	public void caseOptionsChangeTagAndAttributeNames () throws Exception
	{
		write ("a.htm", "<P  Class=\"X\">a</P>\n");
		// Options are accepted with '-' as well as '/', and after file names; the attribute value
		// X keeps its case under each option.
		run ("/togglecase", "a.htm", "/targetdir=toggle");
		run ("-lowercapitals", "a.htm", "/targetdir=lower");
		run ("/uppercase", "a.htm", "/targetdir=upper");
		assertEquals ("<p cLaSs=\"X\">a</p>", read ("toggle/a.htm"));
		assertEquals ("<p class=\"X\">a</p>", read ("lower/a.htm"));
		assertEquals ("<P CLASS=\"X\">a</P>", read ("upper/a.htm"));
	}
	
	@Test
	public void removeQuotesKeepsThemAroundWhiteSpace () throws Exception
	{
		write ("a.htm", "<a href=\"x.gif\" title=\"a b\" class='c' id=\"\">t</a>\n");
		// Quotes go where the value is a plain word, single quotes too, but stay around "a b" and
		// around the empty value.
		run ("/removequotes", "a.htm");
		assertEquals ("<a href=x.gif title=\"a b\" class=c id=\"\">t</a>", read ("release/a.htm"));
	}
	
	@Test
	public void optimizeScriptSqueezesHandlersAndStyles () throws Exception
	{
		write ("a.htm", "<div title=\"a  b\" onclick=\"  a ( 1 ) ;  b = 'x  y' ; \" style=\"color : red ;  margin : 0\">x</div>\n");
		run ("/optimizescript", "a.htm");
		assertEquals ("<div title=\"a  b\" onclick=\"a(1);b='x  y';\" style=\"color:red;margin:0\">x</div>", read ("release/a.htm"));
	}
	
	@Test
	public void lineFeedOptions () throws Exception
	{
		write ("l.htm", "<p>a\nb</p>\n<script>\nvar a = 1;\nvar b = 2;\n</script>\n<p>c d</p>\n");
		run ("/leavelf", "l.htm", "/targetdir=all");
		run ("/leavescriptlf", "l.htm", "/targetdir=script");
		run ("/spacetolf", "l.htm", "/targetdir=space");
		// /leavelf keeps every line feed, the last one included; /leavescriptlf keeps them only
		// inside the script body; /spacetolf also turns each remaining space into a line feed, so
		// "var a = 1" becomes "var\na\n=1".
		assertEquals ("<p>a\nb</p>\n<script>\nvar a =1;\nvar b =2;\n</script>\n<p>c d</p>\n", read ("all/l.htm"));
		assertEquals ("<p>a b</p> <script> var a =1;\nvar b =2;\n</script> <p>c d</p>", read ("script/l.htm"));
		assertEquals ("<p>a\nb</p>\n<script>\nvar\na\n=1;\nvar\nb\n=2;\n</script>\n<p>c\nd</p>", read ("space/l.htm"));
	}
}
