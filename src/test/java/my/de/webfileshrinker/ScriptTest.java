package my.de.webfileshrinker;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Script and style, in files of their own and inside pages.
 */
public class ScriptTest extends ShrinkerTestCase
{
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
