package com.jalnotor.core.licensing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

/**
 * Runs the command line through LicenseKeyGeneratorGUI.main and reads what it prints.
 */
public class CommandLineTest
{
	/**
	 * Two years past the current year, so the subscription date is always in the future and the
	 * test keeps passing as the years go by.
	 */
	private static final String FUTURE = "12/31/" + (new GregorianCalendar().get(Calendar.YEAR) + 2);

	@Test
	public void encodedKeyDecodesToItsProducts()
	{
		// Mode 1 is the command line. After "enc" comes the bundle's concurrent users, then comma
		// lists with one entry per product, in the order the decoded output shows: license type,
		// entity type, expiration, concurrent use, start grade, end grade.
		String key = run("1", "enc", "10", "SM,NN", "0,1", "2,3", "00/00/0000," + FUTURE, "5,6", "1,3", "14,15").trim();
		assertEquals(56, key.length());
		String decoded = run("1", "dec", key);
		assertTrue(decoded, decoded.contains("\nProduct Name      :- SuccessMaker Math"
				+ "\nConcurrent Use    :- 5\nGrade Range Start :- 1\nGrade Range End   :- 14"
				+ "\nEntity Type       :- 2\nLicense Type      :- 0\nExpiration Date   :- N/A"));
		assertTrue(decoded, decoded.contains("\nProduct Name      :- NovaNET"
				+ "\nConcurrent Use    :- 6\nGrade Range Start :- 3\nGrade Range End   :- 15"
				+ "\nEntity Type       :- 3\nLicense Type      :- 1\nExpiration Date   :- " + FUTURE));
	}

	@Test
	public void invalidInputPrintsItsError()
	{
		// Only the product list is given.
		assertEquals("ERROR : 0", run("1", "enc", "10", "SM").trim());
		// XX is not a listed product code.
		assertEquals("ERROR : 1", run("1", "enc", "10", "SM,XX", "0,0", "2,2", "00/00/0000,00/00/0000", "5,5", "1,1", "2,2").trim());
		// The subscription's date is already past.
		assertEquals("ERROR : 7", run("1", "enc", "10", "SM", "1", "2", "01/01/2000", "5", "1", "2").trim());
		// Two products are given, but each list has only one entry.
		assertEquals("ERROR : 4", run("1", "enc", "10", "SM,SR", "0", "2", "00/00/0000", "5", "1", "2").trim());
		String key = run("1", "enc", "10", "SM", "0", "2", "00/00/0000", "5", "1", "2").trim();
		// Swapping between 'D' and '0' always changes the character, whichever of the two it held.
		String altered = key.substring(0, 20) + (key.charAt(20) == 'D' ? '0' : 'D') + key.substring(21);
		assertTrue(run("1", "dec", altered).contains("Error: Please enter a valid key to decode"));
	}

	@Test
	public void listCommandsPrintTheirLists()
	{
		assertTrue(run("keyus").contains("1 enc [bcon] [product1, product2, ..]"));
		assertEquals("SM \t: SuccessMaker Math\n SR \t: SuccessMaker Reading\n KB \t: KnowledgeBox\n NN \t: NovaNET",
				run("prodli").trim());
		assertTrue(run("lictypeli").contains(" 1\t: subscription"));
		assertTrue(run("grdli").contains(" 15\t: ADULT_EDUCATION"));
		assertTrue(run("prdtypeli").contains(" 3\t\t: course"));
		assertTrue(run("mode").contains(" 1\t\t: CLI (Command Line User Interface)"));
	}

	@Test
	public void encoderMainPrintsItsFourDecodedLicenses()
	{
		String printed = capture(() -> LicenseKeyEncoder.main(new String[0]));
		// The split gives one more piece than there are occurrences, so one is subtracted.
		assertEquals(4, printed.split("Name: ").length - 1);
		assertTrue(printed, printed.contains("Name: Knowledge Box, code: 2, type: 1, license type: 1, "
				+ "expiration date: 6/31/2009, concurrent users: 555, start grade: 2, end grade: 10"));
	}

	private static String run(String... args)
	{
		return capture(() -> LicenseKeyGeneratorGUI.main(args));
	}

	private static String capture(Runnable program)
	{
		// The real stream is restored in finally, so a failing program can't leave later tests
		// printing into this buffer.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try
		{
			program.run();
		}
		finally
		{
			System.setOut(out);
		}
		// Line separators are made "\n" so the expected text matches on every platform.
		return printed.toString().replace(System.lineSeparator(), "\n");
	}
}
