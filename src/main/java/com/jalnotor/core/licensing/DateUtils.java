package com.jalnotor.core.licensing;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *
 * This class provides utility APIs used to manipulate date objects.
 * It also has a method which validates a date string.
 */

public final class DateUtils {

    /**
     * Private constructor to not let the object be Instantiable.
     */
    private DateUtils() {
    }

    /**
     * This method is used to verify whether the date passed as parameter has valid date in order to parse it
     * successfully, and in addition matches the date pattern which is MM/dd/yyyy
     *
     * @param objDateString
     *            The String which is to be verified for Date pattern and validate the date if it is parsable with
     *            DateFormat(MM/dd/yyyy) or not
     *            @return TRUE : If the given String follows the specified date format.
     *            FALSE : If the given String doesn't follow the specified date format.
     */
    public static boolean isValidDate(String objDateString) {
        // The anchored pattern rejects single-digit fields and trailing text that
        // DateFormat.parse(String) would still accept. The non-lenient parse then rejects
        // impossible dates such as 02/30/2024. Both checks must pass.
        return (matchDatePattern(objDateString) && isDate(objDateString));
    }

    private static boolean matchDatePattern(String objDateString) {
        boolean isValid = false;
        if (objDateString != null) {
            Pattern locPattern = Pattern.compile(Constants.datePattern);
            Matcher locMatcher = locPattern.matcher(objDateString);
            isValid = locMatcher.matches();
        }
        return isValid;
    }

    private static boolean isDate(String objDateString) {
        boolean isDate = false;
        // A null input returns false here instead of reaching parseDate.
        if (objDateString != null) {

            try {
                parseDate(objDateString);
                isDate = true;
            } catch (ParseException e) {

                isDate = false;
            }
        }
        return isDate;
    }

    /**
     * This method checks whether the date is today or later.
     *
     * @param inputDateStr
     *            The date String in the format MM/dd/yyyy
     *            @return TRUE : If the date is today or in the future
     *            FALSE : If the date is in the past or the input date string is invalid.
     */

    public static boolean isValidExpirationDate(String inputDateStr) {
        boolean isValid = false;
        try {
            // The format-then-parse round trip drops the time of day. Today's date therefore
            // compares equal and counts as valid, rather than as a moment already past.
            Date currentDate = parseDate(formatDate(new Date()));
            // An unparseable string throws ParseException here, and the method returns false.
            Date inputDate = parseDate(inputDateStr);
            // The pattern is still checked because parsing alone accepts trailing text and
            // single-digit fields.
            isValid = matchDatePattern(inputDateStr) && (currentDate.compareTo(inputDate) <= 0);
        } catch (ParseException e) {
            isValid = false;
        }
        return isValid;
    }

    /**
     * This method is used to parse a date String in to Date object in (DateUtil.DATE_FORMAT)
     *
     * @param strDate
     *            The date String to parse.
     * @return The parsed Date object.
     * @throws ParseException
     *             if the date format is invalid.
     */
    public static Date parseDate(String strDate) throws ParseException {
        return getDateFormat().parse(strDate);
    }

    /**
     * This method is used to format a date Object in to String object in (DateUtil.DATE_FORMAT)
     *
     * @param objDate
     *            The date object to format.
     * @return The formatted String object.
     */
    public static String formatDate(Date objDate) {
        return getDateFormat().format(objDate);
    }

    /**
     * This method returns the DateFormat instance for the (DateUtil.DATE_FORMAT).
     *
     * @return DateFormat
     */
    public static DateFormat getDateFormat() {
        // A new instance is created per call because SimpleDateFormat is not thread-safe.
        // Non-lenient mode makes out-of-range fields fail instead of rolling over, for example
        // 13/01/2024.
        final DateFormat dfLoc = new SimpleDateFormat(Constants.DATE_FORMAT, Locale.US);
        dfLoc.setLenient(false);
        return dfLoc;
    }

    /**
     * This method returns the Calendar instance of the date String passed.
     * If the String cannot be parsed it will return null.
     *
     * @param dateStr
     *            The String which is to be parsed to a Calendar object
     * @return Calendar instance of the date.
     */
    public static Calendar getDateAsCalender(String dateStr) {
        Calendar locCalendar = null;
        try {
            locCalendar = GregorianCalendar.getInstance();
            // clear the old value
            locCalendar.clear();
            // set the parsed date
            locCalendar.setTime(parseDate(dateStr));
        } catch (ParseException e) {
            // Callers must handle null for any string that does not parse.
            locCalendar = null;
        }
        return locCalendar;
    }
}
