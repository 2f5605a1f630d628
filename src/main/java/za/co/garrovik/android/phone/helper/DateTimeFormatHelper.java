/*
 * Converts between Joda DateTime values and rental date strings, using static pattern formatters
 * that every method shares. The parsing methods that build their own input add a fixed +0200
 * offset so the string fits a pattern ending in Z. The print methods render a DateTime in one
 * pattern. seperateDateString accepts a month-name date or an all-numeric date and sends both
 * through bookingDateFormat to split them into parts.
 */
package za.co.garrovik.android.phone.helper;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Class to help format Dates, and Times, utilises joda time
 */
public class DateTimeFormatHelper {
    private static DateTimeFormatter dayMonthYearFormatter = DateTimeFormat.forPattern("dd MMM yyyy");
    private static DateTimeFormatter timeFormatter = DateTimeFormat.forPattern("HH':'mm");
    private static DateTimeFormatter fullDateTimeFormatter = DateTimeFormat.forPattern("dd-MM-yyyy HH:mm:ss Z");
    private static DateTimeFormatter bookingDateFormatter = DateTimeFormat.forPattern("dd-MM-yyyy");

    private static DateTimeFormatter checkoutDateTimeFormatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss Z");
    private static DateTimeFormatter yearMonthDayFormatter = DateTimeFormat.forPattern("yyyy-MM-dd");

    /**
     * Lowercases a "dd MMM yyyy" string, parses it and prints it as yyyy-MM-dd, so "05 Mar 2021"
     * becomes "2021-03-05".
     */
    public String yearMonthDay(String dateStr) {
        dateStr = dateStr.toLowerCase();
        DateTime dateTime = DateTime.parse(dateStr,  dayMonthYearFormatter);
        return dateTime.toString(yearMonthDayFormatter);
    }

    public static String dayMonthYear(DateTime dateTime) {
        return dateTime.toString(dayMonthYearFormatter);
    }

    public static String time(DateTime dateTime) {
        return dateTime.toString(timeFormatter);
    }

    public static DateTime DayMonthYearTimeZone(String date, String time) {
        // The time is expected as "HH:mm". Seconds and a fixed +0200 offset are appended to match
        // fullDateTimeFormatter. For example, "05-03-2021" and "14:30" become
        // "05-03-2021 14:30:00 +0200".
        String fullDate = String.format("%s %s:00 +0200", date, time);
        return fullDateTimeFormatter.parseDateTime(fullDate);
    }

    public static DateTime checkoutDateTime(int year, int month, int day, int hour, int min, int sec) {
        // The int fields are inserted with %s and so get no zero padding: 2021, 3, 5, 9, 7, 0
        // becomes "2021-3-5 9:7:0 +0200" before parsing.
        String date = String.format("%s-%s-%s %s:%s:%s +0200", year, month, day, hour, min, sec);
        return checkoutDateTimeFormatter.parseDateTime(date);

    }

    public static String checkoutStringDateTime(DateTime dateTime) {
        return dateTime.toString(checkoutDateTimeFormatter);
    }

    public static DateTime fullDateTime(String date) {
        return fullDateTimeFormatter.parseDateTime(date);
    }
    public static String bookingDateFormat(DateTime dateTime) {
        return dateTime.toString(bookingDateFormatter);
    }


    /**
     * used to seperate date from string and stores into a string array
     */
    public static String[] seperateDateString(String dateStr) {
        int count = 0;
        boolean isSpace = false;
        DateTime dateTime = new DateTime();
        // Only the first space found matters: every space then becomes '/', so "05 Mar 2021" is
        // parsed as "05/mar/2021 00:00:00" and the loop stops.
        while ((!isSpace) && (count < dateStr.length())) {

            if (dateStr.charAt(count) == ' ') {
                dateStr = dateStr.replace(' ', '/');
                isSpace = true;
                dateTime = DateTime.parse(dateStr.toLowerCase() + " 00:00:00",
                        DateTimeFormat.forPattern("dd/MMM/yyyy HH:mm:ss"));

            }
            count++;
        }

        // With no space, dashes become slashes, so "05-03-2021" is parsed as dd/MM/yyyy at
        // midnight.
        if (isSpace == false) {
            dateStr = dateStr.replace('-', '/');
            dateTime = DateTime.parse(dateStr + " 00:00:00",
                    DateTimeFormat.forPattern("dd/MM/yyyy HH:mm:ss"));
        }

        // Printing as dd-MM-yyyy and splitting on '-' gives {day, month, year}, for example {"05",
        // "03", "2021"}.
        return bookingDateFormat(dateTime).split("-");
    }
}
