package com.jalnotor.core.licensing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;

/**
 * The rules the keys rest on, through LicenseKeyEncoder and the LicenseKey that
 * collaborating applications decode with.
 */
public class LicenseKeyTest
{
	/**
	 * A product's position in this list is its place in the key, so encoder and decoder must add
	 * them in the same order.
	 */
	private static final List<String> PRODUCTS = Arrays.asList("SuccessMaker Math", "SuccessMaker Reading", "KnowledgeBox", "NovaNET");

	@Test
	public void collaboratingApplicationDecodesTheKey()
	{
		String key = encode(PRODUCTS, 2);
		LicenseKey decoder = decoder(PRODUCTS, key);
		assertTrue(decoder.isValid());
		assertEquals(2, decoder.getNumberOfLicensesInBundle());
		assertEquals("SuccessMaker Reading", decoder.getLicenseNameForIndex(1));
		assertEquals(100, decoder.getConcurrentUseForBundle());
		assertEquals(11, decoder.getConcurrentUseForProduct("SuccessMaker Reading"));
		assertEquals(LicenseKey.GRADE_1, decoder.getGradeRangeForProductStart("SuccessMaker Reading"));
		assertEquals(LicenseKey.ADULT_EDUCATION, decoder.getGradeRangeForProductEnd("SuccessMaker Reading"));
		assertEquals(LicenseKey.SUBSCRIPTION_LICENSE_TYPE, decoder.getTypeForProduct("SuccessMaker Reading"));
		assertEquals(LicenseKey.COURSE, decoder.getEntityTypeForProduct("SuccessMaker Reading"));
		// Month 5 is June, as Calendar months start at 0. Only the day of the year is compared, so
		// other fields of the decoded date don't matter.
		assertEquals(new GregorianCalendar(2040, 5, 30).get(Calendar.DAY_OF_YEAR),
				decoder.getExpirationForProduct("SuccessMaker Reading").get(Calendar.DAY_OF_YEAR));
		// A product with no license in the bundle gives -1.
		assertEquals(-1, decoder.getConcurrentUseForProduct("NovaNET"));
		assertTrue(decoder.validateProducts(PRODUCTS));
	}

	@Test
	public void aProductListInAnotherOrderFailsValidation()
	{
		List<String> reordered = Arrays.asList("SuccessMaker Reading", "SuccessMaker Math", "KnowledgeBox", "NovaNET");
		// With the first two products swapped, the key still decodes as valid, but validating
		// against the original order fails.
		LicenseKey decoder = decoder(reordered, encode(PRODUCTS, 2));
		assertTrue(decoder.isValid());
		assertFalse(decoder.validateProducts(PRODUCTS));
		decoder.setProductList(PRODUCTS);
		assertEquals(PRODUCTS, decoder.getProductList());
	}

	@Test
	public void eachDecoderKeepsItsOwnKeyAndBundle()
	{
		String key = encode(PRODUCTS, 2);
		LicenseKey decoder = decoder(PRODUCTS, key);
		// With no products added, the bundle's fields still decode, but no license is matched to a
		// product.
		LicenseKey fromKey = new LicenseKey(encode(PRODUCTS, 1));
		assertTrue(fromKey.isValid());
		assertEquals(100, fromKey.getConcurrentUseForBundle());
		assertEquals(0, fromKey.getNumberOfLicensesInBundle());
		assertEquals(key, decoder.getKey());
		decoder.setKey(key);
		assertEquals(2, decoder.getNumberOfLicensesInBundle());
	}

	@Test
	public void theCreationYearDecodesPast2031()
	{
		LicenseKeyEncoder encoder = new LicenseKeyEncoder();
		encoder.addProduct("NovaNET");
		encoder.setConcurrentUseForProduct("NovaNET", 1);
		// The returned calendar is changed in place, and the creation date in the key follows it.
		encoder.getKeyCreationDate().set(Calendar.YEAR, 2035);
		encoder.encode();
		assertEquals(2035, new LicenseKey(encoder.getKey()).getKeyCreationDate().get(Calendar.YEAR));
	}

	@Test
	public void aProductAddedAtItsIdCodeDecodes()
	{
		LicenseKey decoder = new LicenseKey();
		// Code 3 is NovaNET's position in PRODUCTS, so its license, the fourth, decodes with 10 +
		// 3 = 13 users.
		decoder.addProduct("NovaNET", 3);
		decoder.setKey(encode(PRODUCTS, 4));
		assertEquals(13, decoder.getConcurrentUseForProduct("NovaNET"));
	}

	@Test
	public void aChangedCharacterFailsTheChecksum()
	{
		String key = encode(PRODUCTS, 1);
		// Every ninth character is changed in turn. Each change must fail the check, and so must a
		// doubled key.
		for (int i = 0; i < key.length(); i += 9)
		{
			String altered = key.substring(0, i) + (key.charAt(i) == 'D' ? '0' : 'D') + key.substring(i + 1);
			assertFalse(altered, decoder(PRODUCTS, altered).isValid());
		}
		assertFalse(decoder(PRODUCTS, key + key).isValid());
	}

	@Test
	public void aFifthLicenseIsDropped()
	{
		List<String> five = Arrays.asList("SuccessMaker Math", "SuccessMaker Reading", "KnowledgeBox", "NovaNET", "Fifth");
		// Five licenses are encoded, but the decoded bundle keeps only the first four.
		LicenseKey decoder = decoder(five, encode(five, 5));
		assertEquals(4, decoder.getNumberOfLicensesInBundle());
		assertEquals(-1, decoder.getConcurrentUseForProduct("Fifth"));
		assertEquals(13, decoder.getConcurrentUseForProduct("NovaNET"));
	}

	@Test
	public void datesAreChecked()
	{
		// 2028 is a leap year.
		assertTrue(DateUtils.isValidDate("02/29/2028"));
		// The month needs two digits.
		assertFalse(DateUtils.isValidDate("2/28/2028"));
		assertFalse(DateUtils.isValidDate("02/30/2028"));
		// Today's date counts as valid.
		assertTrue(DateUtils.isValidExpirationDate(DateUtils.formatDate(new GregorianCalendar().getTime())));
		assertFalse(DateUtils.isValidExpirationDate("12/31/1999"));
		// Text after the date makes it invalid.
		assertFalse(DateUtils.isValidExpirationDate("12/31/2099 and more"));
	}

	/** Encodes a subscription for each of the first {@code count} products, as the generator does. */
	private static String encode(List<String> products, int count)
	{
		LicenseKeyEncoder encoder = new LicenseKeyEncoder();
		for (String product : products)
			encoder.addProduct(product);
		encoder.setConcurrentUseForBundle(100);
		for (int i = 0; i < count; i++)
		{
			String product = products.get(i);
			// Users are 10 + index, so the license at index 1 has 11 and the one at index 3 has
			// 13.
			encoder.setConcurrentUseForProduct(product, 10 + i);
			encoder.setExpirationForProduct(product, new GregorianCalendar(2040, 5, 30));
			encoder.setGradeRangeForProduct(LicenseKey.GRADE_1, LicenseKey.ADULT_EDUCATION, product);
			encoder.setTypeForProduct(product, LicenseKey.SUBSCRIPTION_LICENSE_TYPE);
			encoder.setEntityTypeForProduct(product, LicenseKey.COURSE);
		}
		// The encoder keeps no more licenses than its bundle maximum.
		assertEquals(Math.min(count, encoder.getMaximumLicensesPerBundle()), encoder.getNumberOfLicensesInBundle());
		encoder.encode();
		return encoder.getKey();
	}

	private static LicenseKey decoder(List<String> products, String key)
	{
		LicenseKey decoder = new LicenseKey();
		for (String product : products)
			decoder.addProduct(product);
		decoder.setKey(key);
		return decoder;
	}
}
