package soldebex;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * PDFACallback is used to provide GetPass and to forward all the message from the engine.
 * 
 **/
public class PDFACallback
{
	static public int PDFA_ERROR = 1;
	static public int PDFA_MSG = 2;
	static public int PDFA_GETPASS = 3;
	static public int PDFA_OUT_FILENAME = 4;
	static private BufferedReader stdin;

	/**
	 * Only PDFA_GETPASS returns a handler's result. Every other type, including unknown ones,
	 * yields "" after any matching handler runs.
	 */
	public String Callback(int type, String str, Object data)
	{
		if (type == PDFA_ERROR)
		{
			Error(str, data);
		}
		else if (type == PDFA_MSG)
		{
			Msg(str, data);
		}
		else if (type == PDFA_GETPASS)
		{
			return GetPass(str, data);
		}
		else if (type == PDFA_OUT_FILENAME)
		{
			OutFilename(str, data);
		}
		return "";
	}
	
	/**
	 * Callback which receives the output filename of the processing.
	 * @param filename Output file name.
	 * @param client_data Client data that was supplied to run the engine.
	 */
	protected void OutFilename(String filename, Object client_data) { }
	
	/**
	 * Callback which returns the password, read by default from standard input.
	 * @param message Prompt message.
	 * @param client_data Client data that was supplied to run the engine.
	 * @return Password, or "" if none could be read.
	 */
	protected String GetPass(String message, Object client_data)
	{
		if (stdin == null)
			stdin = new BufferedReader(new InputStreamReader(System.in));
		String s = null;
		try
		{
			// End of input and read errors both give "", so this default never returns null.
			if ((s=stdin.readLine())==null)
			      return "";
		}
		catch(IOException e){return"";}
		return s;
	}
	
	/**
	 * Callback which receives progress messages of the processing.
	 * @param message Progress message.
	 * @param client_data Client data that was supplied to run the engine.
	 */
	protected void Msg( String message,Object client_data)
	{
		// No newline is added, so any line breaks must come from the message itself.
		System.out.print(message);
	}
	
	/**
	 * Callback which receives error messages.
	 * @param message Error message.
	 * @param client_data Client data that was supplied to run the engine.
	 */
	protected void Error(String message,Object client_data)
	{
		System.out.println("Error: "+message);
	}
	
}
