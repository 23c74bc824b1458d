import soldebex.PDFA;
import soldebex.PDFACallback;

/**
 * Converts PDF files to PDF/A and prints the path of each converted file.
 **/
public class Convert
{
	/**
	 * @param args OUTDIR PROFILE PART FILE.pdf...
	 */
	public static void main(String[] args)
	{
		int status = PDFA.init(args[0], args[1], args[2]);
		if (status != 0)
		{
			System.exit(status);
		}
		PDFACallback callback = new PDFACallback()
		{
			protected void OutFilename(String filename, Object client_data)
			{
				System.out.println(filename);
			}
		};
		for (int i = 3; i < args.length; i++)
		{
			if (PDFA.run(args[i], callback, null) != 0)
			{
				status = 1;
			}
		}
		System.exit(status);
	}
}
