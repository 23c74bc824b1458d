package soldebex;

/**
 * The PDFACompliance (PDFA) class provides access to the native PDF/A compliance engine.
 **/

public final class PDFA
{	
	static
	{
		// Runs once, when the class is first used; if the library can't be loaded, the class fails
		// to initialize and nothing here works.
		System.loadLibrary("pdfa");
	}
 
	/***
	* This method is used to initialize PDFACompliance engine.
	* @param outDir output directory.
	* @param csPath color specification path.
	* @param config PDFA configuration.
	* @return status code returned by the native engine.
	****/
	public static final int init(String outDir, String csPath, String config)
	{
		return PDFAInit(outDir, csPath, config);
	}
	
	/***
	* This method is used to process a PDF document
	* @param inPdf PDF file to process
	* @param callback receives messages and requests from the engine
	* @param client_data data passed back to the callback
	* @return status code returned by the native engine.
	****/
	public static final int run(String inPdf, PDFACallback callback, Object client_data)
	{
		return PDFARun(inPdf, callback, client_data);
	}
	
	/**
	 * Takes the callback as Object; run limits callers to PDFACallback.
	 */
	private final static native int PDFARun(String inPdf, Object callback, Object client_data);
	private final static native int PDFAInit(String outDir, String cspath, String config);	
}
