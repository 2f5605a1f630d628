/*
 * Reads one named column from the cursor's current row as a boxed value, or returns null without
 * reading when the cursor is already closed. Each getter looks up the column index by name and
 * then calls the matching typed Cursor accessor. Booleans are read from integer columns and dates
 * from columns of epoch milliseconds.
 */
package za.co.garrovik.android.phone.util;

import android.database.Cursor;

import org.joda.time.DateTime;

public class CursorUtils {

    /**
     * The cursor must already be positioned on a row, since the value is read from whatever row it
     * currently points at.
     */
    public static String getString(Cursor cursor, String columnName) {
        if (!cursor.isClosed()) {
            int columnIndex = cursor.getColumnIndex(columnName);
            return cursor.getString(columnIndex);
        } else {
            return null;
        }
    }

    public static Integer getInteger(Cursor cursor, String columnName) {
        if (!cursor.isClosed()) {
            int columnIndex = cursor.getColumnIndex(columnName);
            return cursor.getInt(columnIndex);
        } else {
            return null;
        }
    }

    public static Double getDouble(Cursor cursor, String columnName) {
        if (!cursor.isClosed()) {
            int columnIndex = cursor.getColumnIndex(columnName);
            return cursor.getDouble(columnIndex);
        } else {
            return null;
        }
    }

    public static Long getLong(Cursor cursor, String columnName) {
        if (!cursor.isClosed()) {
            int columnIndex = cursor.getColumnIndex(columnName);
            return cursor.getLong(columnIndex);
        } else {
            return null;
        }
    }

    public static Float getFloat(Cursor cursor, String columnName) {
        if (!cursor.isClosed()) {
            int columnIndex = cursor.getColumnIndex(columnName);
            return cursor.getFloat(columnIndex);
        } else {
            return null;
        }
    }

    /**
     * Any nonzero integer reads as true, so 1 and -1 both give true and only 0 gives false.
     */
    public static Boolean getBoolean(Cursor cursor, String columnName) {
        if (!cursor.isClosed()) {
            int columnIndex = cursor.getColumnIndex(columnName);
            return cursor.getInt(columnIndex) != 0;
        } else {
            return null;
        }
    }

    /**
     * The column holds milliseconds since the epoch, and DateTime(long) places them in the default
     * time zone, so 0 becomes the start of 1970 UTC shown in local time.
     */
    public static DateTime getDate(Cursor cursor, String columnName) {
        if (!cursor.isClosed()) {
            final int columnIndex = cursor.getColumnIndex(columnName);
            return new DateTime(cursor.getLong(columnIndex));
        } else {
            return null;
        }
    }

}
