/*
 * Gives each test a fresh temporary folder, helpers to write and read UTF-8 files in it, and a way
 * to run Main in a separate JVM with that folder as working directory, returning everything it
 * prints.
 */
package my.de.webfileshrinker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the program as a user does, in a JVM of its own and in a temporary folder, since it keeps
 * its state in static fields.
 */
public abstract class ShrinkerTestCase
{
	@Rule
	public TemporaryFolder temp = new TemporaryFolder ();
	
	protected File dir;
	
	@Before
	public void setUpFolder ()
	{
		// The rule has made the folder before this runs, and deletes it after each test.
		dir = temp.getRoot ();
	}
	
	protected void write (String name, String text) throws IOException
	{
		File file = new File (dir, name);
		// Creates any folders that a name such as "sub/b.js" or "Src/Sub/C.js" asks for.
		file.getParentFile ().mkdirs ();
		FileOutputStream out = new FileOutputStream (file);
		out.write (text.getBytes ("UTF-8"));
		out.close ();
	}
	
	protected String read (String name) throws IOException
	{
		return new String (readAll (new FileInputStream (new File (dir, name))), "UTF-8");
	}
	
	protected boolean exists (String name)
	{
		return new File (dir, name).exists ();
	}
	
	/**
	 * Runs Main with the test class path and returns what it prints.
	 */
	protected String run (String... args) throws Exception
	{
		return runWithClassPath (System.getProperty ("java.class.path"), args);
	}
	
	protected String runWithClassPath (String classPath, String... args) throws Exception
	{
		String[] command = new String[args.length + 4];
		command[0] = System.getProperty ("java.home") + File.separator + "bin" + File.separator + "java";
		command[1] = "-cp";
		command[2] = classPath;
		command[3] = "Main";
		System.arraycopy (args, 0, command, 4, args.length);
		ProcessBuilder builder = new ProcessBuilder (command);
		// Relative names given as arguments, and release/, resolve inside the temporary folder.
		builder.directory (dir);
		builder.redirectErrorStream (true);
		Process process = builder.start ();
		// Standard error is merged in and read to its end before waiting, so a child that prints a
		// lot cannot block on a full pipe.
		String output = new String (readAll (process.getInputStream ()), "UTF-8");
		process.waitFor ();
		return output;
	}
	
	protected static byte[] readAll (InputStream in) throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream ();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read (buffer)) > 0)
			bytes.write (buffer, 0, n);
		in.close ();
		return bytes.toByteArray ();
	}
}
