package com.jalnotor.core.licensing;

import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.crypto.Cipher;

public class LicenseKeyEncoder extends LicenseKey
{
	public static final String SUCCESSMAKER_MATH    = "SuccessMaker Math";
        public static final String SUCCESSMAKER_READING = "SuccessMaker Reading";
        public static final String KNOWLEDGE_BOX        = "Knowledge Box";
        public static final String NOVA_NET             = "NovaNET";

	public LicenseKeyEncoder()
	{
		super();
	}

	private boolean packKeyBuffer()
	{
		boolean success = true;
		int bytesPerLic;
		byte licenseBuffer[];

		// Add in the key version
		licenseKeyBuffer = packBits(keyVersion, licenseKeyBuffer, 0, 1);

		// Add in the license key creation date (month and day)
		licenseKeyBuffer = packBits(licenseKeyCreationDate.get(Calendar.MONTH), licenseKeyBuffer, 2, 5);
		licenseKeyBuffer = packBits(licenseKeyCreationDate.get(Calendar.DAY_OF_MONTH), licenseKeyBuffer, 6, 10);

		// Add in the year of the creation date (relative to the year 2000)
		licenseKeyBuffer = packBits(licenseKeyCreationDate.get(Calendar.YEAR)-2000, licenseKeyBuffer, 11, 17);

		// Add in the bundle concurrent users
		licenseKeyBuffer = packBits(concurrentUseForBundle, licenseKeyBuffer, 18, 31);

		// We start with byte 4, and then add licenses in 9-byte blocks.
		int byteOffset = 4;
		bytesPerLic = 9;
		for (int i = 0; i < licenseBundle.size(); i++)
		{
			License license = (License)licenseBundle.get(i);
			licenseBuffer = packLicense(license);
			System.arraycopy(licenseBuffer, 0, licenseKeyBuffer, byteOffset, licenseBuffer.length);
			byteOffset+= bytesPerLic;
		}

		return success;
	}

	private byte[] packLicense(License license)
	{
		byte[] licenseBuffer = new byte[9];  // 9 bytes PER LICENSE

		//Expiration date month
		licenseBuffer = packBits(license.expirationDate.get(Calendar.MONTH), licenseBuffer, 0, 3);
		//Expiration date day
		licenseBuffer = packBits(license.expirationDate.get(Calendar.DAY_OF_MONTH), licenseBuffer, 4, 8);
		//Expiration date year
		int year = license.expirationDate.get(Calendar.YEAR);
                // Perpetual license expiry date should be 01/01/0001
                if (year != 1)
                    year = year-2000;
		licenseBuffer = packBits(year, licenseBuffer, 9, 15);
		//Number of concurrent users
		licenseBuffer = packBits(license.concurrentUsers, licenseBuffer, 16, 31);
		//The 'entity' (e.g. course or subject) code
		licenseBuffer = packBits(license.entityCode, licenseBuffer, 32, 44);
		//The entity type
		licenseBuffer = packBits(license.entityType, licenseBuffer, 45, 46);
		//The license type
		licenseBuffer = packBits(license.type, licenseBuffer, 47, 47);
		//Grade mask - defines which grades the item applies to
		int gradeBit = 48;
		for (int i = GRADE_PRE_K; i <= ADULT_EDUCATION; i++)
		{
			if ((i >= license.startGrade) && (i <= license.endGrade))
			{
				//The grade range is active
				licenseBuffer = packBits(1, licenseBuffer, gradeBit, gradeBit);
			}
			gradeBit++;
		}
		//Throw randomness in the remaining bits
		for (int i = gradeBit; i < 72; i++)
		{
			double rand = Math.random();
			if (rand > 0.5)
			{
				licenseBuffer = packBits(1, licenseBuffer, i, i);
			}
			else
			{
				licenseBuffer = packBits(0, licenseBuffer, i, i);
			}
		}
		return licenseBuffer;
	}

	private boolean encryptKeyBuffer()
	{
		boolean success = false;

		try
		{
			cipher.init(Cipher.ENCRYPT_MODE, key, ivSpec);
			encryptedLicenseKeyBuffer = cipher.doFinal(licenseKeyBuffer);
			success = true;
		}
		catch (Exception e)
		{
			System.out.println("Encryption failure" + e);
		}

		return success;
	}

	private boolean crcKeyBuffer()
	{
		boolean success = true;
		short crc = crc16(encryptedLicenseKeyBuffer);
		crcLicenseKeyBuffer = packBits(crc, crcLicenseKeyBuffer, 0, 15);
		System.arraycopy(encryptedLicenseKeyBuffer, 0, crcLicenseKeyBuffer, 2, encryptedLicenseKeyBuffer.length);
		return success;
	}

	private void base64encode()
	{
		// startBit is the current bit position in crcLicenseKeyBuffer.
		int startBit = 0;

		for (int i = 0; i < base64EncodedBuffer.length; i++)
		{
			// Each output character encodes one 6-bit group.
			int endBit = startBit + 5;
			if (endBit < crcLicenseKeyBuffer.length * 8)
			{
				base64EncodedBuffer[i] = CUSTOM_ALPHABET[unpackBits(crcLicenseKeyBuffer, startBit, endBit)];
				startBit += 6;
			}
			else
			{
				// Not enough bits to do the whole thing, so clip off the
				// extra bits.
				endBit = crcLicenseKeyBuffer.length * 8 - 1;
				base64EncodedBuffer[i] = CUSTOM_ALPHABET[unpackBits(crcLicenseKeyBuffer, startBit, endBit) << (6 - (endBit - startBit + 1))];
			}
		}
	}

	public boolean encode()
	{
		boolean success = false;

		if (packKeyBuffer())
		{
			encryptKeyBuffer();
			crcKeyBuffer();
			base64encode();
			success = true;
		}
		licenseKey = new String(base64EncodedBuffer);
		return success;
	}
	
	
	public static void main(String [] args)
	{
		String[] productList	= { SUCCESSMAKER_MATH, SUCCESSMAKER_READING, KNOWLEDGE_BOX, NOVA_NET  };

		/*
		* First use the encoder to create a valid key
		*/
		LicenseKeyEncoder key = new LicenseKeyEncoder();
		
		for (int i=0; i<productList.length; i++)
			key.addProduct(productList[i]);

		// This concurrent use will apply to the bundle, rather than to the item.
		key.setKeyVersion(3);
		key.setConcurrentUseForBundle(0x3fff);

		key.setConcurrentUseForProduct(SUCCESSMAKER_MATH, 4000);
		Calendar c = new GregorianCalendar(2008, 02, 15);
		key.setExpirationForProduct(SUCCESSMAKER_MATH, c);
		key.setGradeRangeForProduct(0, 5, SUCCESSMAKER_MATH);
		key.setTypeForProduct(SUCCESSMAKER_MATH, SUBSCRIPTION_LICENSE_TYPE);
		key.setGradeRangeForProduct(1, 15, SUCCESSMAKER_MATH);
		key.setEntityTypeForProduct(SUCCESSMAKER_MATH, COURSE);

		key.setConcurrentUseForProduct(SUCCESSMAKER_READING, 4000);
		Calendar c1 = new GregorianCalendar(0001, 0, 1);
		key.setExpirationForProduct(SUCCESSMAKER_READING, c1);
		key.setGradeRangeForProduct(0, 5, SUCCESSMAKER_READING);
		key.setTypeForProduct(SUCCESSMAKER_READING, PERPETUAL_LICENSE_TYPE);
		key.setGradeRangeForProduct(8, 10, SUCCESSMAKER_READING);
		key.setEntityTypeForProduct(SUCCESSMAKER_READING, COURSE);

		key.setConcurrentUseForProduct(KNOWLEDGE_BOX, 555);
                Calendar c2 = new GregorianCalendar(2009, 6, 31);
		key.setExpirationForProduct(KNOWLEDGE_BOX, c2);
		key.setGradeRangeForProduct(0, 5, KNOWLEDGE_BOX);
		key.setTypeForProduct(KNOWLEDGE_BOX, SUBSCRIPTION_LICENSE_TYPE);
		key.setGradeRangeForProduct(2, 10, KNOWLEDGE_BOX);
		key.setEntityTypeForProduct(KNOWLEDGE_BOX, SUBJECT);

		key.setConcurrentUseForProduct(NOVA_NET, 555);
                Calendar c3 = new GregorianCalendar(2010, 8, 30);
		key.setExpirationForProduct(NOVA_NET, c3);
		key.setGradeRangeForProduct(0, 5, NOVA_NET);
		key.setTypeForProduct(NOVA_NET, SUBSCRIPTION_LICENSE_TYPE);
		key.setGradeRangeForProduct(10, 13, NOVA_NET);
		key.setEntityTypeForProduct(NOVA_NET, PRODUCT);

		key.encode();

		/*
		 * Now create a decoder and pass it our encoded license key.
		 */
		LicenseKey decoder;
	
		decoder = new LicenseKey();
		for (int i=0; i<productList.length; i++)
			decoder.addProduct(productList[i]);
		decoder.setKey(key.getKey()); // Set the key we created above

		if(decoder.isValid())
		{
			for(int i = 0; i < decoder.licenseBundle.size(); i++)
			{
				License license = (License)decoder.licenseBundle.get(i);
				System.out.println(license);
			}
		}
	}
}
