/*
 * Tests PDFA against two PDFs that Ghostscript writes in setUp: a plain one-page file and a
 * password-protected one. Each test records callback output into the shared list got, with the
 * client data "#" appended so the tests can check that it is passed through. setUp calls PDFA.init
 * before every test, so run always works on a configured output folder.
 */
package soldebex;

import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import org.junit.*;

public class PDFATest
{
	static final String ICC = "/usr/share/color/icc/ghostscript/srgb.icc", IN = "target/test-classes/";
	List<String> got = new ArrayList<>();

	class Recorder extends PDFACallback
	{
		/**
		 * Each entry is a filename or a tag, followed by the client data, e.g. "target/a.pdf#".
		 */
		protected void OutFilename(String s, Object d) { got.add(s + d); }
		protected void Msg(String s, Object d) { got.add("msg" + d); }
		protected void Error(String s, Object d) { got.add("error" + d); }
	}

	int run(String name)
	{
		return PDFA.run(IN + name, new Recorder(), "#");
	}

	@Before
	public void setUp() throws Exception
	{
		new ProcessBuilder("gs", "-sDEVICE=pdfwrite", "-o", IN + "a.pdf", "-c", "showpage").start().waitFor();
		new ProcessBuilder("gs", "-sDEVICE=pdfwrite", "-o", IN + "b.pdf", "-sOwnerPassword=u", "-sUserPassword=u", "-c", "showpage").start().waitFor();
		assertEquals(0, PDFA.init("target", ICC, "2"));
	}

	@Test
	public void initChecksFolderAndProfile()
	{
		assertNotEquals(0, PDFA.init("none", ICC, "2"));
		assertNotEquals(0, PDFA.init(ICC, ICC, "2"));
		assertNotEquals(0, PDFA.init("target", "none", "2"));
	}

	@Test
	public void convertsToPdfa() throws Exception
	{
		assertEquals(0, run("a.pdf"));
		String pdf = new String(Files.readAllBytes(Path.of("target/a.pdf")));
		assertTrue(pdf.contains("pdfaid:part='2'") && pdf.contains("/OutputIntents"));
		assertTrue(got.contains("msg#") && got.contains("target/a.pdf#"));
	}

	@Test
	public void asksForPassword()
	{
		// Standard input gives a wrong password first, so the first run fails, then "u" for the
		// second run.
		System.setIn(new ByteArrayInputStream("x\nu".getBytes()));
		assertNotEquals(0, run("b.pdf"));
		assertTrue(got.contains("error#"));
		assertEquals(0, run("b.pdf"));
	}

	@Test
	public void reportsFailure()
	{
		assertNotEquals(0, run("none.pdf"));
		// Removing any "msg#" entries must leave exactly one error.
		assertEquals("[error#]", got.toString().replace("msg#, ", ""));
		assertFalse(new File("target/none.pdf").exists());
	}

	@Test
	public void routesCallbacks()
	{
		PDFACallback c = new Recorder()
		{
			protected String GetPass(String s, Object d) { return s + d; }
		};
		assertEquals("p#", c.Callback(PDFACallback.PDFA_GETPASS, "p", "#"));
		assertEquals("", c.Callback(PDFACallback.PDFA_ERROR, "e", "#"));
		// An unknown code such as 9 returns an empty string and records nothing.
		assertEquals("", c.Callback(9, "x", "#"));
		assertEquals(List.of("error#"), got);
	}
}
