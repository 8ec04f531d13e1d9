/*
 * Runs the program once per check and reads the report and the written files from the test's
 * temporary folder. The checks cover project files, skipping of unchanged files, source and target
 * folders, the log file, reported mistakes, and a launcher that cannot find its start class.
 */
package my.de.webfileshrinker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;

/**
 * Where names come from and results go, the log file, the mistakes that are reported, and the
 * launcher.
 */
public class FilesTest extends ShrinkerTestCase
{
	@Test
	public void projectFileNamesTheFilesToShrink () throws Exception
	{
		write ("a.htm", "<p>a  b</p>\n");
		write ("sub/b.js", "var  a = 1;\n");
		write ("c.htm", "<p>c</p>\n");
		write ("site.prj", "# a comment\n\na.htm\nsub/*.js\n");
		String report = run ("site.prj");
		assertTrue (report, report.indexOf ("project-file: site.prj") >= 0);
		assertEquals ("<p>a b</p>", read ("release/a.htm"));
		assertEquals ("var a =1;", read ("release/sub/b.js"));
		assertFalse (exists ("release/c.htm"));
	}
	
	@Test
	public void unchangedFilesAreSkipped () throws Exception
	{
		write ("a.htm", "<p>a  b</p>\n");
		write ("b.htm", "<p>c</p>\n");
		// A fixed time far from now lets the next check tell a copied time from a fresh one: the
		// target should carry the source's time.
		new File (dir, "a.htm").setLastModified (1000000000000L);
		run ("/skipunchanged", "a.htm", "b.htm");
		assertEquals (1000000000000L, new File (dir, "release/a.htm").lastModified ());
		write ("b.htm", "<p>d</p>\n");
		// b.htm was rewritten, so only a.htm is skipped; its line still shows 12 -> 10 bytes,
		// -16.6%.
		String report = run ("/skipunchanged", "a.htm", "b.htm");
		assertTrue (report, report.indexOf ("skipped: ./a.htm                                    12 ->      10 bytes  -16.6%") >= 0);
		assertTrue (report, report.indexOf ("- 1 files / 1 skipped") >= 0);
		assertEquals ("<p>d</p>", read ("release/b.htm"));
		// /hideskipped hides the skipped file's line, but the file still counts as skipped.
		report = run ("/skipunchanged", "/hideskipped", "a.htm");
		assertFalse (report, report.indexOf ("a.htm") >= 0);
		assertTrue (report, report.indexOf ("- 0 files / 1 skipped") >= 0);
	}
	
	@Test
	public void sourceAndTargetFolders () throws Exception
	{
		write ("src/a.htm", "<p>a  b</p>\n");
		write ("src/sub/b.htm", "<p>c</p>\n");
		run ("/sourcedir=src", "/targetdir=out", "a.htm", "sub/b.htm");
		assertEquals ("<p>a b</p>", read ("out/a.htm"));
		assertEquals ("<p>c</p>", read ("out/sub/b.htm"));
		write ("Src/Sub/B.htm", "<p>c</p><script src=\"C.js\"></script>\n");
		write ("Src/Sub/C.js", "var  c;\n");
		// With /autoaddfiles, C.js, named in the script tag, is found beside the page in Src/Sub
		// and written to Out/Sub, with the case of the names kept.
		run ("/sourcedir=Src", "/targetdir=Out", "/autoaddfiles", "Sub/B.htm");
		assertEquals ("<p>c</p><script src=\"C.js\"></script>", read ("Out/Sub/B.htm"));
		assertEquals ("var c;", read ("Out/Sub/C.js"));
	}
	
	@Test
	public void logFileGetsTheReport () throws Exception
	{
		write ("a.htm", "<p>a  b</p>\n");
		run ("/logfile=log.txt", "a.htm");
		String log = read ("log.txt");
		assertTrue (log, log.indexOf ("- 1 files / 0 skipped - (1)                         12 ->      10 bytes  -16.6%") >= 0);
		String report = run ("/logfile=nodir/log.txt", "a.htm");
		assertTrue (report, report.indexOf ("error: nodir/log.txt (No such file or directory)") >= 0);
	}
	
	@Test
	public void mistakesAreReportedAndTheFileIsNotWritten () throws Exception
	{
		String report = run ();
		assertTrue (report, report.indexOf ("error: no project/source-file given") >= 0);
		assertTrue (report, report.indexOf ("example2: java -jar webfileshrinker.jar MyHP.prj") >= 0);
		// Both the unclosed quote and the tag opened inside a tag are warnings, not errors, yet
		// neither file is written.
		write ("s.htm", "<p title=\"open>x</p>\n");
		write ("t.htm", "<p <b>x</b>\n");
		report = run ("s.htm", "t.htm");
		assertTrue (report, report.indexOf ("warning: unexpected end of file - expected \"\"\"") >= 0);
		assertTrue (report, report.indexOf ("warning(1): Open TAG inside a TAG?!") >= 0);
		assertTrue (report, report.indexOf ("note: 0 error(s), 2 warning(s)") >= 0);
		assertFalse (exists ("release/s.htm"));
		assertFalse (exists ("release/t.htm"));
	}
	
	@Test
	public void failedStartIsLogged () throws Exception
	{
		File launcher = new File (dir, "launcher");
		launcher.mkdirs ();
		// Only Main.class, read from the root of the test class path, is copied into launcher, so
		// Main runs but Start cannot be loaded; the failure is expected in the output and in
		// errors.log.
		FileOutputStream out = new FileOutputStream (new File (launcher, "Main.class"));
		out.write (readAll (ClassLoader.getSystemResourceAsStream ("Main.class")));
		out.close ();
		String output = runWithClassPath (launcher.getPath (), "a.htm");
		assertTrue (output, output.indexOf ("ClassNotFoundException: Start") >= 0);
		String log = read ("errors.log");
		assertTrue (log, log.startsWith ("could not start ") && log.endsWith (": java.lang.ClassNotFoundException: Start\n"));
	}
}
