package com.jalnotor.core.licensing;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 *
 * This class provides  utility APIs to store and retrieve  the license information,
 * decode / load  the license from the given key.
 *
 */

public class LicenseKey {

    /**
     * The getters return -1 when a product has no license, which equals INVALID_LICENSE_TYPE.
     */
    public static final int INVALID_LICENSE_TYPE = -1;
    public static final int PERPETUAL_LICENSE_TYPE = 0;
    public static final int SUBSCRIPTION_LICENSE_TYPE = 1;

    /**
     * The entity type is stored in bits 45 to 46 of a license record, so only values 0 to 3
     * survive a key.
     */
    public static final int SUBJECT = 1;
    public static final int PRODUCT = 2;
    public static final int COURSE = 3;

    /**
     * Each grade owns one bit of a license record. GRADE_PRE_K is bit 48 and ADULT_EDUCATION is
     * bit 62. Renumbering these shifts the bit mapping.
     */
    public static final int INVALID_GRADE = -2;
    public static final int GRADE_PRE_K = 1;
    public static final int GRADE_K = 2;
    public static final int GRADE_1 = 3;
    public static final int GRADE_2 = 4;
    public static final int GRADE_3 = 5;
    public static final int GRADE_4 = 6;
    public static final int GRADE_5 = 7;
    public static final int GRADE_6 = 8;
    public static final int GRADE_7 = 9;
    public static final int GRADE_8 = 10;
    public static final int GRADE_9 = 11;
    public static final int GRADE_10 = 12;
    public static final int GRADE_11 = 13;
    public static final int GRADE_12 = 14;
    public static final int ADULT_EDUCATION = 15;

    /**
     * This limit is tied to the buffer layout: a 4-byte header plus 4 records of 9 bytes fills
     * exactly BUFFER_SIZE (4 + 4 * 9 = 40).
     */
    protected static final int MAX_LICENSES_PER_BUNDLE = 4;
    // Alphabet of the custom base64 encoding used for keys
    protected static final byte CUSTOM_ALPHABET[] = {
            'D', '0', '7', 'B', '#', 'N', '$', 'K',
            '%', 'T', 'W', 'd', 'h', '<', '-', 'm',
            'q', 'y', 'v', '1', '2', '9', 'C', 'G',
            'L', 'Q', 'X', 'S', 'Z', 'b', 'f', 'j',
            'k', 'n', '>', 't', 'w', 'z', '+', '3',
            '@', 'H', 'M', 'P', 'Y', '*', 'g', 'p',
            'r', 'x', '4', '5', '6', '8', 'F', 'J',
            'R', '&', 'V', '=', 'c', '^', 's', '?'
    };
    /**
     * DES in CBC mode takes an 8-byte IV and an 8-byte key. Existing keys decrypt correctly only
     * with the same bytes used when they were generated.
     */
    protected byte[] initializingVector = {(byte) 0xCB, (byte) 0x53, (byte) 0x03, (byte) 0x0F, (byte) 0xE0, (byte) 0x79, (byte) 0x9D, (byte) 0xDC};
    protected byte[] keyBytes = {0, 0, 0, 0, 0, 0, 0, 0 };
    protected IvParameterSpec ivSpec;
    protected SecretKey key;
    protected Cipher cipher;

    private static final  int POLY = 0x1021;        /* crc-ccitt mask */

    private static int[]    crcTable=new int[256];
    /* 256-entry CRC lookup table */

    static{  /* Static block - Initialize CRC Table */
        // Each entry is the MSB-first CRC of one byte shifted into the top of a 16-bit register,
        // for use by crc16.
        for(int i=0;i<256;i++){
            int fcs=0;
            int d=i<<8;  /* Byte shifted to Top of Word */
            for(int k=0;k<8;k++){  /* Iterate Over bits of Byte */
                if(((fcs^d)&0x8000)!=0)
                    fcs=(fcs<<1)^POLY;
                else
                    fcs<<=1;
                // The int register grows past 16 bits on each shift, so it is masked back to 16
                // bits after every step.
                d<<=1; fcs&=0xFFFF;
            }
            crcTable[i]=fcs;  /* Save CRC for This Byte */
        }
    }

    /**
     * this is the size of the data that is used to pack up info for the key
     * */
    protected static final int BUFFER_SIZE = 40;
    /**
     * this is the size of the key itself once it has been through the base64 algorithm.
     */
    protected static final int ENCODED_BUFFER_SIZE = 56;

    /**
     * The plain and encrypted buffers are 40 bytes each, five 8-byte DES blocks, as
     * DES/CBC/NoPadding requires. The CRC buffer is 42 bytes, which is exactly what 56 six-bit
     * characters carry (56 * 6 / 8 = 42).
     */
    protected byte[]        licenseKeyBuffer;
    protected byte[]        encryptedLicenseKeyBuffer;
    protected byte[]        crcLicenseKeyBuffer;
    protected byte[]        base64EncodedBuffer;
    protected boolean       validKey;
    protected String        licenseKey = "";

    protected int           keyVersion;     // key version
    protected Calendar      licenseKeyCreationDate;
    protected List          productList;
    protected ArrayList     licenseBundle;
    /**
     * The value -1 means unset until a key is unpacked or a value is set.
     */
    protected int           concurrentUseForBundle  = -1;

    public LicenseKey() {
        // Unpacking overwrites only month, date and year. The time-of-day fields keep the
        // construction time.
        licenseKeyCreationDate = Calendar.getInstance();

        licenseKeyBuffer = new byte[BUFFER_SIZE];
        encryptedLicenseKeyBuffer = new byte[BUFFER_SIZE];
        crcLicenseKeyBuffer = new byte[BUFFER_SIZE+2]; // the 2 leading bytes hold the CRC
        base64EncodedBuffer = new byte[ENCODED_BUFFER_SIZE];
        ivSpec = new IvParameterSpec(initializingVector);
        key = new SecretKeySpec(keyBytes, "DES");
        try {
            // If this fails, cipher stays null. decryptKeyBuffer then catches the resulting
            // exception and decode returns false.
            cipher = Cipher.getInstance("DES/CBC/NoPadding");
        } catch (Exception e) {
            System.out.println("" + e);
        }
    }

    /**
     * Creates and loads a license from the specified key.

     * */
    public LicenseKey(String key) {
        // productList is still null here, so every record unpacks to no license. To get named
        // licenses, call setProductList before setKey.
        this();
        setKey(key);
        try {
            decode();
        } catch (Exception e) {
            System.out.println("" + e);
        }
    }

    /**
     * Determines whether or not the key is valid.
     */
    public boolean isValid() {
        return validKey;
    }

    /**
     *
     * Returns the license key encoded as a string.
     */

    public String getKey() {        return licenseKey;    }

    /**
     *
     *  Sets the license key.
     *
     */
    public void setKey(String key) {
        licenseKey = key;
        // decode resets validKey and rebuilds the bundle, replacing any earlier state.
        if (!decode()) {
            System.out.println("Key decode failure");
        }
    }

    /**
     * Returns the current list of products.
     * @return A list of products that this key is generated for, or null if
     * the list is missing or empty.
     * */
    public List getProductList() {
        if ((productList != null) && (productList.size() != 0))
            return productList;
        else
            return null;
    }

    /**
     * Sets the list of products. Note that if the list contains duplicates,
     * the product list is rendered invalid (set to null).
     */
    public void setProductList(List newProductList) {
        // The list is cleared first and rebuilt entry by entry. A duplicate discards the entries
        // already added and leaves the list null.
        productList = null;
        if ((newProductList != null) && (newProductList.size() > 0)) {
            Iterator<String> itr = newProductList.iterator();
            while (itr.hasNext()) {
                String product = itr.next();
                if (addProduct(product) == -1) {
                    System.out.println("Redundant product: " + product + ", invalidates list.");
                    productList = null;
                    return;
                }
            }
        } else {
            System.out.println("Invalid product list");
            productList = null;
        }
    }

    /**
     * Adds an additional product to the list, at the end of the list.
     * Note that it is  the application's responsibility to guarantee that there is
     * a one to one correspondence between product names and product codes that
     * are used in product lists for different collaborating applications.
     * @return -1 if the product fails to add to the list, otherwise returns the index of the product in the list.
     * */
    public int addProduct(String product) {
        int addIndex = -1;
        if (productList == null) {
            productList = new ArrayList();
        }
        if (!isExist(productList, product)) {
            productList.add(product);
            // Duplicates are rejected, so indexOf finds the entry just appended, at size - 1.
            addIndex = productList.indexOf(product);
        } else {
            System.out.println("Redundant product: " + product);
        }
        return addIndex;
    }

    /**
     * Adds a product at the given product id code, as the product ids are not sequential.
     *
     * @param product
     * @param productIdCode
     * @return the product id code if an existing slot was replaced, otherwise -1
     */
    public int addProduct(String product, int productIdCode) {
        int addIndex = -1;
        if (productList == null) {
            productList = new ArrayList();
        }
        if (!isExist(productList, product)) {
            try {
                // set succeeds only for an index below the current size, replacing whatever is
                // there, including "" padding. Example: with size 2 and code 5, indexes 2 to 4 are
                // padded with "", the product lands at 5, and -1 is returned even though it was
                // added.
                productList.set(productIdCode, product);
                addIndex = productIdCode;
            } catch (IndexOutOfBoundsException ioobe) {
                while (productList.size() < productIdCode) {
                    productList.add("");
                }
                productList.add(productIdCode, product);

            }
        } else {
            System.out.println("Redundant product: " + product);
        }
        return addIndex;
    }

    /**
     * Removes a  product form the list of products.
     * Answers if the product was removed from the list.
     */
    public boolean removeProduct(String product) {
        if (isExist(productList, product)) {
            // Removing shifts every later product down one index. Those products' codes then no
            // longer match the codes packed in a key.
            productList.remove(product);
            return true;
        } else
            return false;
    }
    /**
     * Internal function used for retrieving the License of a license bundle for a specified product name.
     */
    private License getLicenseForProduct(String product) {
        if ((licenseBundle != null) && (licenseBundle.size() > 0)) {
            Iterator<License> itr = licenseBundle.iterator();
            while (itr.hasNext()) {
                License license = itr.next();
                // Matching uses equals, and the first license with that name wins.
                if (license.entityName.equals(product)) {
                    return license;
                }
            }
        }
        return null;
    }

    protected License addLicenseFor(String product) {
        License license = null;
        if (licenseBundle == null) {
            licenseBundle = new ArrayList();
        }
        // A fifth distinct product gets no license, and the setters that call this do nothing for
        // it.
        if (licenseBundle.size() < MAX_LICENSES_PER_BUNDLE) {
            license = new License(product);
            licenseBundle.add(license);
        }
        return license;
    }

    /**
     * Returns the maximum number of licenses that can be in a bundle. If this limit
     * is exceeded, any licenses over the limit are dropped.
     *
     */

    public int getMaximumLicensesPerBundle() {        return MAX_LICENSES_PER_BUNDLE;
    }

    /**
     * Answers if the list of licenses has not been created yet
     *
     * @return             true if there is no license bundle
     */
    private boolean isLicenseBundleEmpty() {
        // Only a null bundle counts as empty here. An empty list is handled by
        // getLicenseForProduct.
        if (licenseBundle == null) {
            System.out.println("License bundle empty.");
            return true;
        }
        return false;
    }

    /**
     * Retrieves the entity type for the product.
     *
     * @param product       String representing the product for which the entity type needs to be retrieved.
     *
     * @return                     The product entity type, or {@code -1} if not found
     */
    public int getEntityTypeForProduct(String product) {
        if (!isLicenseBundleEmpty()) {
            License license = getLicenseForProduct(product);
            if (license != null) {
                return license.entityType;
            }
        }
        return -1;
    }

    /**
     * Sets the entity level {@code Type} for the product.
     *
     * @param product           product It is assumed that the product has been included in
     * the list for the {@link LicenseKey#setProductList} method
     * @param entityType        entityType Retrieved as:
     * <ul>
     * <li>{@link LicenseKey#SUBJECT}
     * <li>{@link LicenseKey#PRODUCT}
     */
    public void setEntityTypeForProduct(String product, int entityType) {
        // Setting any field creates the product's license on first use, subject to
        // MAX_LICENSES_PER_BUNDLE.
        License license = getLicenseForProduct(product);
        if (license == null) {
            license = addLicenseFor(product);
        }
        if (license != null) {
            license.entityType = entityType;
        }
    }

    /**
     * Retrieves the license {@code Type} for the product.
     *
     * @param product        product It is assumed that the product has been included in
     * the list for the {@link LicenseKey#setProductList} method
     *
     * @return               the license type, or {@code -1} if not found
     */
    public int getTypeForProduct(String product) {
        if (!isLicenseBundleEmpty()) {
            License license = getLicenseForProduct(product);
            if (license != null) {
                return license.type;
            }
        }
        return -1;
    }

    /**
     * Sets the {@code licenseType}  for the product.
     *
     * @param product           product It is assumed that the product has been included in
     * the list for the {@link LicenseKey#setProductList} method
     * @param licenseType       licenseType Retrieved as:
     * <ul>
     * <li>{@link LicenseKey#PERPETUAL_LICENSE_TYPE}
     * <li>{@link LicenseKey#SUBSCRIPTION_LICENSE_TYPE}
     */
    public void setTypeForProduct(String product, int licenseType) {

        License license = getLicenseForProduct(product);
        if (license == null) {
            license = addLicenseFor(product);

        }
        if (license != null) {
            license.type = licenseType;
        }
    }

    /**
     * Retrieves the number of concurrent users for the entire bundle of products.
     *
     * @return              The number of concurrent users of the bundle, or {@code -1} if not set
     */
    public int getConcurrentUseForBundle() {        return concurrentUseForBundle;    }

    /**
     * Sets the number of concurrent users for entire bundle of products.
     */
    public void setConcurrentUseForBundle(int users) {        concurrentUseForBundle = users;
    }

    /**
     * Retrieves the number of concurrent users for the product.
     *
     * @param product   product It is assumed that the product has been included in
     *                  the list for the {@link LicenseKey#setProductList} method
     *
     * @return              The number of concurrent users of the product, or {@code -1} if not found
     */
    public int getConcurrentUseForProduct(String product) {
        if (!isLicenseBundleEmpty()) {
            License license = getLicenseForProduct(product);
            if (license != null) {
                return license.concurrentUsers;
            }
        }
        return -1;
    }

    /**
     * Sets the number of concurrent users for the product.
     */
    public void setConcurrentUseForProduct(String product, int users) {
        License license = getLicenseForProduct(product);
        if (license == null) {
            license = addLicenseFor(product);
        }
        if (license != null) {
            license.concurrentUsers = users;
        }
    }

    /**
     *  Retrieves the expiration date for the product
     */
    public Calendar getExpirationForProduct(String product) {
        if (!isLicenseBundleEmpty()) {
            License license = getLicenseForProduct(product);
            if (license != null) {
                return license.expirationDate;
            }
        }
        return null;
    }

    /**
     * Sets the expiration date for the product.
     */
    public void setExpirationForProduct(String product, Calendar expDateForProduct) {
        License license = getLicenseForProduct(product);
        if (license == null) {
            license = addLicenseFor(product);
        }
        if (license != null) {
            license.expirationDate = expDateForProduct;
        }
    }

    /**
     * Sets the grade range for the product.
     */
    public void setGradeRangeForProduct(int startGrade, int endGrade, String product) {

        License license = getLicenseForProduct(product);
        if (license == null) {
            license = addLicenseFor(product);
        }
        if (license != null) {
            license.startGrade = startGrade;
            license.endGrade = endGrade;
        }
    }

    /**
     *  Retrieves the end grade for the product.
     *
     * @param product   product It is assumed that the product has been included in
     *                  the list for the {@link LicenseKey#setProductList} method
     *
     * @return the end grade, or {@link LicenseKey#INVALID_GRADE} if not found
     */
    public int getGradeRangeForProductEnd(String product) {
        if (!isLicenseBundleEmpty()) {
            License license = getLicenseForProduct(product);
            if (license != null) {
                return license.endGrade;
            }
        }
        return INVALID_GRADE;
    }

    /**
     *  Retrieves the start grade for the product.
     *
     * @param product   product It is assumed that the product has been included in
     *                  the list for the {@link LicenseKey#setProductList} method
     *
     * @return              the start grade, or {@link LicenseKey#INVALID_GRADE} if not found
     */
    public int getGradeRangeForProductStart(String product) {
        if (!isLicenseBundleEmpty()) {
            License license = getLicenseForProduct(product);
            if (license != null) {
                return license.startGrade;
            }
        }
        return INVALID_GRADE;
    }

    /**
     * This method is used by collaborating applications to validate the license
     * bundle. Every license in the bundle must name a product of the supplied
     * list, at the same index as in the bundle.
     *
     * @return true         if every license matches the supplied list by name and position.
     */
    public boolean validateProducts(List prodList) {
        // A null or empty bundle passes. Example: bundle [A, C] against list [A, B, C] fails,
        // because C is at 1 in the bundle but at 2 in the list.
        if ((licenseBundle != null) && (licenseBundle.size() > 0)) {
            Iterator<License> itr = licenseBundle.iterator();
            while (itr.hasNext()) {
                License license = itr.next();
                if (!isExist(prodList, license.entityName)) {
                    return false;
                }
                if(licenseBundle.indexOf(license)!= prodList.indexOf(license.entityName)){
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * this method is used by collaborating applications to get the number of licenses
     * in use
     */
    public int getNumberOfLicensesInBundle() {       return (licenseBundle == null) ? 0 : licenseBundle.size();
    }

    /**
     * this method is used by collaborating applications to retrieve the name of
     * the product at {@code index}.
     *
     * @return                the name of the nth license in the bundle.
     */
    public String getLicenseNameForIndex(int index) {
        // This requires a bundle with more than index entries.
        License lic = (License) licenseBundle.get(index);
        return lic.entityName;
    }

    /**
     * Answers if the {@code productCode} is a valid index in the product list
     */
    public boolean isValidProductCode(int productCode) {
        // Only an upper bound is checked. unpackLicense passes 13-bit values, which are never
        // negative.
        return (productList != null) && (productList.size() > productCode);
    }

    /**
     * Answers if the {@code product} is valid based on the product's existence in the list.
     */
    public boolean isValidProduct(String productName) {
        return isExist(productList,productName);
    }

    /**
     * Returns if  the list is not empty and contains the object.
     * @param obj
     * @return boolean
     */
    private boolean isExist(List list, String obj){
        // Finds if the list has not empty and contains the object
        return ((list != null) && (list.indexOf(obj) != -1));
    }

    /**
     * Sets the 2-bit version of the key generation algorithm.
     * Values outside 0 to 3 are replaced by 0.
     *
     * @param version       the key generation algorithm version for this key
     */
    public void setKeyVersion(int version) {
        // The version occupies the top 2 bits of header byte 0, so only 0 to 3 fit.
        if ((version <= 3) && (version >= 0)) {
            keyVersion = version;
        } else {
            keyVersion = 0;
        }
    }

    /**
     * Retrieves the 2-bit version of the key generation algorithm.
     * @return the key generation algorithm version for this key
     */
    public int getKeyVersion() {        return keyVersion;
    }

    /**
     *
     * Retrieves the date the key was generated.
     *
     * @return the key creation date
     */
    public Calendar getKeyCreationDate() {      return licenseKeyCreationDate;
    }

    /** decrypt the content of the datastream
     * the value returned is true if successful and false if not
     */
    private boolean decryptKeyBuffer() {
        boolean success = false;
        try {
            // The cipher is reinitialised on each call so that CBC starts again from the IV.
            cipher.init(Cipher.DECRYPT_MODE, key, ivSpec);
            licenseKeyBuffer = cipher.doFinal(encryptedLicenseKeyBuffer);
            success = true;
        } catch (Exception e) {
            System.out.println("Decryption failure." + e);
        }

        return success;
    }
    /**
     * Unpack unencrypted information.
     *
     * @return        true
     */

    private boolean unpackKeyBuffer() {
        byte tempByte;
        boolean success = true;
        // The header uses MSB-first bit numbering: bits 0 to 1 version, 2 to 5 month, 6 to 10 day,
        // 11 to 17 year, and 18 to 31 concurrent users for the bundle.
        tempByte = (byte) ((licenseKeyBuffer[0] >> 6) & 0x03);
        keyVersion = tempByte;
        tempByte = (byte) ((licenseKeyBuffer[0] >> 2) & 0x000F);
        // Calendar.MONTH is 0-based, so a stored 0 is January. Calendar is lenient by default, so
        // values 12 to 15 roll into the next year rather than fail.
        licenseKeyCreationDate.set(Calendar.MONTH, tempByte);
        // The 5-bit day is split across bytes: the low 2 bits of byte 0 followed by the top 3 bits
        // of byte 1.
        tempByte = (byte) ((licenseKeyBuffer[0] << 3 & 0x0000001F) + ((licenseKeyBuffer[1] >> 5) & 0x07));
        licenseKeyCreationDate.set(Calendar.DATE, tempByte);
        tempByte = (byte) ((licenseKeyBuffer[1] << 2 & 0x07F) + ((licenseKeyBuffer[2] >> 6) & 0x003));
        // The 7-bit year is offset from 2000, so creation years range from 2000 to 2127.
        licenseKeyCreationDate.set(Calendar.YEAR, tempByte + 2000);
        concurrentUseForBundle = unpackBits(licenseKeyBuffer, 18, 31);

        // Records start at byte 4 (bit 32), directly after the 32-bit header.
        int byteOffset = 4;
        int bytesPerLic = 9;
        byte[] licArray = new byte[bytesPerLic];

        // The bundle is reset so licenses from a previous decode do not carry over. Skipped
        // records mean a license's bundle position can differ from its record slot.
        licenseBundle = null;
        for (int i = 0; i < MAX_LICENSES_PER_BUNDLE; i++) {
            System.arraycopy(licenseKeyBuffer, byteOffset, licArray, 0, licArray.length);
            License license = unpackLicense(licArray);
            if (license != null) {
                if (licenseBundle == null) {
                    licenseBundle = new ArrayList();
                }
                licenseBundle.add(license);
            }
            byteOffset += bytesPerLic;
        }

        return success;
    }

    protected License unpackLicense(byte[] buffer) {
        int year;
        int month;
        int day;
        int gradeBit;
        License license = null;
        // Record layout (MSB-first): bits 0 to 3 month, 4 to 8 day, 9 to 15 year, 16 to 31
        // concurrent users, 32 to 44 product code as an index into productList, 45 to 46 entity
        // type, 47 license type, and 48 to 62 grade bits.
        if (isValidProductCode(unpackBits(buffer, 32, 44))) {
            license = new License((String) productList.get(unpackBits(buffer, 32, 44)));
            license.entityType = unpackBits(buffer, 45, 46);
            // A record whose entity-type bits are 0 yields no license.
            if (license.entityType != PERPETUAL_LICENSE_TYPE) {
                month = unpackBits(buffer, 0, 3);
                license.expirationDate.set(Calendar.MONTH, month);
                day = unpackBits(buffer, 4, 8);
                license.expirationDate.set(Calendar.DATE, day);
                year = unpackBits(buffer, 9, 15);
                // Year 1 is kept as year 1, matching Constants.EXP_DATE_VAL_PERP. Any other value
                // is offset from 2000, so 25 becomes 2025.
                if (year != 1) {
                    year +=  2000;
                }
                license.expirationDate.set(Calendar.YEAR, year);
                license.concurrentUsers = unpackBits(buffer, 16, 31);
                license.type = unpackBits(buffer, 47, 47);
                // one bit per grade; the lowest and highest set bits give the range
                gradeBit = 48;
                // Start begins at the highest grade and end at the lowest, so each set bit narrows
                // the range. With no bits set, the range stays inverted (start 15, end 1).
                license.startGrade = ADULT_EDUCATION;
                license.endGrade = GRADE_PRE_K;
                for (int i = GRADE_PRE_K; i <= ADULT_EDUCATION; ++i) {
                    if (unpackBits(buffer, gradeBit, gradeBit) == 1) {
                        if (license.startGrade > i) {
                            license.startGrade = i;
                        }
                        if (license.endGrade < i) {
                            license.endGrade = i;
                        }
                    }
                    gradeBit += 1;
                }
                validKey = true;
            } else {
                license = null;
            }
        }
        return license;
    }

    /**
     * This is an inner class because its constructor reads the outer productList, so it needs an
     * enclosing LicenseKey.
     */
    public class License {
        public String entityName;           // product name
        public int entityCode;           // index of the product in the product list
        public int entityType;
        public int type;           // licensing vehicle
        public int concurrentUsers;
        public int startGrade;
        public int endGrade;
        public int expirationType;
        public Calendar expirationDate;

        /**
         *  Creates a license for the given product name.
         */
        public License(String productName) {
            entityName = productName;
            // productList must be non-null here. A product not in the list gets code -1.
            entityCode = productList.indexOf(productName);
            expirationDate = Calendar.getInstance();
        }

        /**
         * Describes the license.
         */
        @Override
        public String toString() {
            // The month is printed 0-based, so January shows as 0.
            return "Name: " + entityName + ", code: " + entityCode + ", type: " + entityType + ", license type: " + type + ", expiration date: " + expirationDate.get(Calendar.MONTH) + "/" + expirationDate.get(Calendar.DATE) + "/" + expirationDate.get(Calendar.YEAR) + ", concurrent users: " + concurrentUsers + ", start grade: " + startGrade + ", end grade: " + endGrade;
        }
    }


    /**
     * Find index of a character from the custom alphabet
     *
     * @param        c
     *            character to find
     * @return the index of 'c' in alphabet or -1 if not found
     */
    private int valueForBase64Character(char c) {
        // A character outside the alphabet returns -1.
        for (int i = 0; i < CUSTOM_ALPHABET.length; ++i) {
            if (c == CUSTOM_ALPHABET[i])
                return i;
        }
        return -1;
    }

    /**
     * Method to decode the base64 encoded key
     * @return the value returned is <b>true</b> if successful and <b>false</b> if not
     */
    private boolean base64Decode() {
        byte b1;
        byte b2;
        byte b3;
        byte b4;

        // Convert key to byte array of indexes to alphabet
        byte[] values = new byte[ENCODED_BUFFER_SIZE+4];
        // Keys longer than 60 characters are rejected. For shorter keys, the remaining slots stay
        // 0.
        if (licenseKey.length() > values.length)
            return false;

        for (int i = 0; i < licenseKey.length(); ++i) {
            // An unknown character stores -1, which ORs stray ones into the decoded bytes. The CRC
            // check is what rejects such keys.
            values[i] = (byte) valueForBase64Character(licenseKey.charAt(i));
        }

        // 60 values in groups of 4 give 15 groups of 3 bytes, which is 45 bytes. Only the first 42
        // are kept.
        byte[] tempEncryptedBuffer = new byte[BUFFER_SIZE+5];
        for(int i=0, j=0; i < values.length; i += 4, j += 3) {
            b1 = values[i] ;
            b2 = values[i + 1] ;
            b3 = values[i + 2] ;
            b4 = values[i + 3] ;

            // Four 6-bit values are packed into three bytes, most significant bits first.
            tempEncryptedBuffer[j] =  (byte) ((b1 << 2) | (b2 >> 4));
            tempEncryptedBuffer[j + 1] =  (byte) (((b2 & 15) << 4) | (b3 >> 2));
            tempEncryptedBuffer[j + 2] =  (byte) (((b3 & 3) << 6) | b4);
        }

        // Characters 57 to 60 only affect bytes 42 to 44, so they are discarded here.
        System.arraycopy(tempEncryptedBuffer, 0, crcLicenseKeyBuffer, 0, crcLicenseKeyBuffer.length);

        return true;
    }

    /**
     * extracts encrypted buffer from encoded key
     */

    protected void extractEncryptedKey(){
        // The first 2 bytes hold the CRC and the 40 encrypted bytes follow.
        System.arraycopy(crcLicenseKeyBuffer, 2, encryptedLicenseKeyBuffer, 0, encryptedLicenseKeyBuffer.length);
    }

    /**
     * decode the key
     * @return the value returned is true if successful and false if not
     */
    protected boolean decode() {
        validKey = false;
        base64EncodedBuffer = getKey().getBytes();

        // Extraction must come before validateKey, which checksums encryptedLicenseKeyBuffer. The
        // CRC is checked on the ciphertext, so a corrupt key fails before decryption.
        if(!base64Decode())
            return false;
        extractEncryptedKey();

        if (!validateKey())
            return false;
        if (!decryptKeyBuffer())
            return false;
        if (!unpackKeyBuffer())
            return false;
        return true;
    }

    /**
     * this routine packs bits into a byte array of the
     * specified size at locations {@code startBit} through {@code endBit}.
     * @return        the buffer, or null if the arguments are invalid
     */
    protected byte[] packBits(int valueToPack, byte[] buffer, int startBit, int endBit) {
        // This must be a positive number
        int length = endBit - startBit + 1;
        // Bits are numbered MSB-first: bit 0 is mask 0x80 of byte 0.
        int arraySize = buffer.length * 8;
        int maxValue = (int) Math.pow(2, length) - 1;

        if ((length < 1) || (startBit < 0) || (endBit > arraySize) || (valueToPack > maxValue)) {
            return null;
        }
        //Pack the number of bits necessary into the array from the bit specified to bit length
        int bit = startBit;
        while (length > 0) {
            // setBit only ORs, so this cannot clear bits. The target range must already be zero.
            // Example: packing 5 into bits 4 to 6 sets bits 4 and 6.
            buffer[bit / 8] = setBit(buffer[bit / 8], bit % 8, (valueToPack >> (length - 1)) & 0x01);
            bit += 1;
            length -= 1;
        }

        return buffer;
    }

    /**
     * this routine sets bit in given location
     * @return value of the byte
     */
    protected byte setBit(byte b, int bit, int value) {
        byte byteValue = 0;

        // A value other than 0 or 1, or a bit outside 0 to 7, leaves the byte unchanged.
        if ((value == 1) || (value == 0)) {
            switch (bit) {
                case 0:
                    byteValue = (byte) (value << 7);
                    break;
                case 1:
                    byteValue = (byte) (value << 6);
                    break;
                case 2:
                    byteValue = (byte) (value << 5);
                    break;
                case 3:
                    byteValue = (byte) (value << 4);
                    break;
                case 4:
                    byteValue = (byte) (value << 3);
                    break;
                case 5:
                    byteValue = (byte) (value << 2);
                    break;
                case 6:
                    byteValue = (byte) (value << 1);
                    break;
                case 7:
                    byteValue = (byte) value;
                    break;
            }
        }
        return (byte) (b | byteValue);
    }

    /**
     * this routine gets bit from a given location
     * @return bit value at the given location
     */
    protected int getBit(byte b, int bit) {
        int bitValue = 0;
        // The mask is applied before the shift, so the sign extension of a negative byte never
        // reaches the result.
        switch (bit) {
            case 0:
                bitValue = (b & 0x80) >> 7;
                break;
            case 1:
                bitValue = (b & 0x40) >> 6;
                break;
            case 2:
                bitValue = (b & 0x20) >> 5;
                break;
            case 3:
                bitValue = (b & 0x10) >> 4;
                break;
            case 4:
                bitValue = (b & 0x08) >> 3;
                break;
            case 5:
                bitValue = (b & 0x04) >> 2;
                break;
            case 6:
                bitValue = (b & 0x02) >> 1;
                break;
            case 7:
                bitValue = (b & 0x01);
                break;
        }
        return bitValue;
    }

    /**
     * This routine unpacks bits from a byte array at locations
     * {@code startBit} through {@code endBit}.
     * {@code endBit} must be less than the number of bits in the array.
     *
     * @return the unpacked value, or 0 if the arguments are invalid
     * @see LicenseKey#getBit
     */

    protected int unpackBits(byte[] buffer, int startBit, int endBit) {
        int value = 0;
        // Must be a positive number
        int length = endBit - startBit + 1;
        // End bit must be less than # of bits in byte array
        int arraySize = buffer.length * 8;
        // Maximum length is for an int
        int maxLength = 31;
        // Make sure the parameters are correct
        if ((length < 1) || (startBit < 0) || (endBit >= arraySize) || (length > maxLength)) {
            return value;
        }
        // Collect the bits from the bit specified to bit length
        int bit = startBit;

        while (length > 0) {
            // The first bit read becomes the most significant. Example: bits 0 to 3 of 0xA0 give
            // 1010, which is 10.
            value |= getBit(buffer[bit / 8], (bit % 8)) << (length - 1);
            bit += 1;
            length -= 1;
        }

        return value;
    }

    /**
     * this routine does the work of calculating the crc
     *
     * @return        the calculated checksum
     */
    protected short crc16(byte[] b){
        // The register starts at 0xFFFF, works MSB-first through the table, and has no final XOR.
        // The table index is the register's top byte XOR the data byte.
        int work = 0xFFFF;
        for(int i=0; i < b.length; i++){
            work = (( work << 8) ^ crcTable[(( work >>> 8) ^(b[i] & 0xFF ))& 0xFF]) & 0xFFFF;
        }
        // The cast keeps the low 16 bits, so results with the high bit set are negative.
        return (short)work;
    }

    /**
     * determines if the key is valid using the checksum stored in the key
     * @return        true if the checksum matches
     */
    protected boolean validateKey() {
        short crcValue;
        validKey = false;
        // The stored CRC is the first 16 bits of the CRC buffer, high byte first. Both sides are
        // cast to short, so their signs agree.
        crcValue = (short) unpackBits(crcLicenseKeyBuffer, 0, 15);
        // The checksum covers only the 40 encrypted bytes, not the 2 CRC bytes.
        if (crcValue == crc16(encryptedLicenseKeyBuffer))
            validKey = true;
        return validKey;
    }
}
