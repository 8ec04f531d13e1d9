/*
 * Shrinks script and style files and script inside pages, then compares the written text with what
 * is expected.
 */
package my.de.webfileshrinker;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Script and style, in files of their own and inside pages.
 */
public class ScriptTest extends ShrinkerTestCase
{
	@Test
	public void scriptFileLosesCommentsAndSpaceAroundTokens () throws Exception
	{
		write ("a.js", "// head comment\nfunction f ( a ,  b )  {  /* block\n comment */\n"
			+ "  var s = 'x  y' + \" z // w \" ;  // tail\n  var r = a . b [ 0 ]  -  c  *  d : e ;\n}\nf ( 1 ) ;\n");
		run ("a.js");
		// Comments go, but "//" inside a string stays, as do the spaces inside strings; the space
		// before '=' and ',' stays while the one after goes, and the line feed after the closing
		// brace is kept.
		assertEquals ("function f(a ,b){var s ='x  y'+\" z // w \";var r =a.b[0]-c*d:e ;}\nf(1);", read ("release/a.js"));
	}
	
	@Test
	public void styleFileLosesCommentsAndSpaceAroundBracesAndColons () throws Exception
	{
		write ("a.css", "/* c */\nbody  {\n  color : red ;\n}\na  b  {  margin : 0  auto }\n");
		run ("a.css");
		assertEquals ("body{color:red ;}\na b{margin:0 auto}\n", read ("release/a.css"));
	}
	
	@Test
	public void slashStartsARegularExpressionOnlyAfterAnOperator () throws Exception
	{
		write ("r.js", "var r = /a  b/g , s = x.split( /\\s+/ ) ;\nvar d = x / 2 / y ;\n");
		run ("r.js");
		// After '=' and '(' a slash opens a regular expression whose spaces stay; between x, 2 and
		// y it divides, and those spaces go.
		assertEquals ("var r =/a  b/g ,s =x.split(/\\s+/);var d =x/2/y ;", read ("release/r.js"));
	}
	
	@Test
	public void hiddenScriptEndsAtSlashSlashArrow () throws Exception
	{
		write ("h.htm", "<script>\n<!--\nvar  a = 1 ;\n//-->\n</script>\n<p>after</p>\n");
		write ("h.js", "var a = 1;\n//-->\nvar b = 2;\n");
		run ("h.htm", "h.js");
		// In a page, the text between <!-- and //--> keeps its line feeds and //--> meets
		// </script> directly; in a script file //--> ends the file, so var b = 2 is dropped.
		assertEquals ("<script> <!--\nvar a =1 ;\n//--></script> <p>after</p>", read ("release/h.htm"));
		assertEquals ("var a =1;", read ("release/h.js"));
	}
	
	@Test
	public void stringLeftOpenGoesOnWithTheNextLine () throws Exception
	{
		write ("s.htm", "<script>\nvar s = \"line one\nline two\";\n</script>\n");
		run ("s.htm");
		assertEquals ("<script> var s =\"line one \nline two\";</script>", read ("release/s.htm"));
		run ("s.htm", "/removestringlf", "/targetdir=joined");
		assertEquals ("<script> var s =\"line one line two\";</script>", read ("joined/s.htm"));
	}
}
