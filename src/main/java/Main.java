/*
 * Loads the class Start by reflection and calls its static main with the same arguments. If that
 * fails, it appends one line naming the exception to errors.log in the working directory, then
 * rethrows the exception.
 */
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.lang.reflect.Method;

public class Main
{
	public static void main (String [] args) throws Exception
	{
		try
		{
			Class startClass = Class.forName ("Start");
			Method startMethod = startClass.getDeclaredMethod ("main",new Class[] { args.getClass () });
			startMethod.invoke (null,new Object [] { args });
		}
		catch (Exception e)
		{
			try
			{
				File logFile = new File ("./errors.log");
				FileOutputStream out = new FileOutputStream (logFile,true);
				PrintWriter printWriter = new PrintWriter (out);
				printWriter.println ("could not start XLearning: " + e.getClass ().getName ()  + ": " + e.getMessage ()  );
				printWriter.flush ();
				out.close ();
			}
			catch (Exception exc) { }
			// Rethrown after logging so the caller still sees the failure. Any error while writing
			// the log is ignored.
			throw e;
		}
	}
}
