/*
 * Shared licensing constants: argument offsets, list selectors, help names, string return codes,
 * and the MM/dd/yyyy rules that DateUtils checks dates against.
 */
package com.jalnotor.core.licensing;

public final class Constants {
    //Private constructor to not let the object Instantiable.
    private Constants() {
    }

    //Argument Offsets
    public static final int ARG_CONC_BNDL = 2;
    public static final int ARG_PROD_LST = 3;
    public static final int ARG_LIC_TYP = 4;
    public static final int ARG_ENT_TYP = 5;
    public static final int ARG_EXP_DAT = 6;
    public static final int ARG_CON_USR = 7;
    public static final int ARG_STA_GRD = 8;
    public static final int ARG_END_GRD = 9;

    //Description of search list options.
    public static final int LIST_LIC = 0;
    public static final int LIST_ENTITY = 1;
    public static final int LIST_GRADE = 2;
    public static final int LIST_PRODUCTS = 3;
    public static final int LIST_MODES = 4;

    //Names of the help strings
    public static final String HLP_KEYUSAGE = "keyus";
    public static final String HLP_PRODLIST = "prodli";
    public static final String HLP_LICENSE_TYP = "lictypeli";
    public static final String HLP_GRADE_LST = "grdli";
    public static final String HLP_ENTITY_TYP = "prdtypeli";
    public static final String HLP_MODE_LST = "mode";

    //Return codes to collaborating applications.
    public static final String INVALID_PRODUCT = "1";
    public static final String INVALID_START_GRADE = "2";
    public static final String INVALID_END_GRADE = "3";
    public static final String INVALID_LICENSE_TYPE = "4";
    public static final String INVALID_ENTITY_TYPE = "5";
    public static final String INVALID_CONCURRENT_USER = "6";
    public static final String INVALID_EXPIRATION_DATE = "7";
    public static final String INVALID_BUNDLE_USER = "8";
    public static final String INVALID_ARGUMENTS = "0";

    //Constants used for date formatting
    public static String datePattern = "^\\d{2}/\\d{2}/\\d{4}$";
    /**
     * DateUtils parses with this in Locale.US with lenient off, so "02/30/2024" is rejected even
     * though it matches datePattern.
     */
    public static final String DATE_FORMAT = "MM/dd/yyyy";

    //License conversion Constants
    public static final String EXP_DATE_VAL_PERP = "01/01/0001";
    /**
     * This string matches datePattern but fails strict parsing, since month 00 is out of range, so
     * DateUtils.isValidDate returns false for it.
     */
    public static final String INPUT_STR_PER = "00/00/0000";
    public static final String LIC_TYP_PERPETUAL = "Perpetual";

}
