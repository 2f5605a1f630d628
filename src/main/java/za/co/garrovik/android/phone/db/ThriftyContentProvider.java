/*
 * Exposes ten SQLite tables, reached through DatabaseHelper, as one Android content provider so
 * other components can query, insert, bulk insert, update, delete and batch rows by URI. Each
 * operation first maps the URI's path through the shared static UriMatcher to a table name and
 * throws IllegalArgumentException for any path that is not registered. It then runs the matching
 * SQLiteDatabase call. Writes report changes through the ContentResolver, and query cursors are
 * tied to their URI so those reports can refresh them. onCreate must run first, since every
 * operation reads the dbHelper it stores.
 */
package za.co.garrovik.android.phone.db;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashSet;

import za.co.garrovik.android.phone.db.contracts.BookingContract;
import za.co.garrovik.android.phone.db.contracts.BranchContract;
import za.co.garrovik.android.phone.db.contracts.FAQContract;
import za.co.garrovik.android.phone.db.contracts.OptionalExtrasContract;
import za.co.garrovik.android.phone.db.contracts.RentalContract;
import za.co.garrovik.android.phone.db.contracts.SpecialsContract;
import za.co.garrovik.android.phone.db.contracts.StaticContentContract;
import za.co.garrovik.android.phone.db.contracts.UserDetailContract;
import za.co.garrovik.android.phone.db.contracts.VehicleCategoryContract;
import za.co.garrovik.android.phone.db.contracts.VehicleContract;

public class ThriftyContentProvider extends ContentProvider {
    /**
     * Authority part of every URI the matcher accepts, and the key each path is registered under
     * in the static block.
     */
    public final static String AUTHORITY = "za.co.garrovik.android.phone.db.ThriftyContentProvider";
    // Used for the UriMatcher
    private static final int BRANCH = 1;
    private static final int VEHICLE = 2;
    private static final int VEHICLE_CATEGORY = 3;
    private static final int BOOKING = 4;
    private static final int OPTIONAL_EXTRAS = 5;
    private static final int STATIC_CONTENT = 6;
    private static final int FAQS = 7;
    private static final int RENTALS = 8;
    private static final int USER_DETAILS = 9;
    private static final int SPECIALS = 10;


    /**
     * Starts with NO_MATCH as the root code, so match returns that value for any URI not
     * registered below, and each switch then falls to its default and throws.
     */
    private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Only bare table paths are registered, with no trailing id segment, so a URI such as
        // .../branches/5 does not match and is rejected with IllegalArgumentException rather than
        // addressing one row.
        sUriMatcher.addURI(AUTHORITY, "branches", BRANCH);
        sUriMatcher.addURI(AUTHORITY, "vehicles", VEHICLE);
        sUriMatcher.addURI(AUTHORITY, "vehicle_category", VEHICLE_CATEGORY);
        sUriMatcher.addURI(AUTHORITY, BookingContract.BookingEntry.TABLE_NAME, BOOKING);
        sUriMatcher.addURI(AUTHORITY, "optional_extras", OPTIONAL_EXTRAS);
        sUriMatcher.addURI(AUTHORITY, "static_content", STATIC_CONTENT);
        sUriMatcher.addURI(AUTHORITY, "faqs", FAQS);
        sUriMatcher.addURI(AUTHORITY, "rental", RENTALS);
        sUriMatcher.addURI(AUTHORITY, "user_details", USER_DETAILS);
        sUriMatcher.addURI(AUTHORITY, "specials", SPECIALS);
    }

    /**
     * Set once in onCreate from the shared DatabaseHelper instance; every operation gets its
     * database handle through it.
     */
    private DatabaseHelper dbHelper;

    @Override
    public boolean onCreate() {
        // No database handle is requested here; each operation below asks for a readable or
        // writable one when it runs.
        dbHelper = DatabaseHelper.getInstance(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String
            sortOrder) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        String tableName = null;
        switch (sUriMatcher.match(uri)) {
            case VEHICLE:
                tableName = "vehicles";
                break;

            case BRANCH:
                tableName = "branches";
                break;

            case VEHICLE_CATEGORY:
                tableName = "vehicle_category";
                break;

            case BOOKING:
                tableName = BookingContract.BookingEntry.TABLE_NAME;
                break;

            case OPTIONAL_EXTRAS:
                tableName = "optional_extras";
                break;
            case STATIC_CONTENT:
                tableName = "static_content";
                break;

            case FAQS:
                tableName = "faqs";
                break;

            case RENTALS:
                tableName = "rental";
                break;

            case USER_DETAILS:
                tableName = "user_details";
                break;

            case SPECIALS:
                tableName = "specials";
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // The builder gets only a table name, so the caller's projection, selection and sort order
        // pass through unchanged, and selectionArgs bind to the ? placeholders in selection.
        queryBuilder.setTables(tableName);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String groupBy = null;
        // Grouping and having are both null, so rows come back ungrouped.
        Cursor cursor = queryBuilder.query(db, projection, selection, selectionArgs, groupBy, null, sortOrder);
        // Registers the cursor on the request URI, so a later notifyChange on that same URI from
        // update, delete, bulkInsert or applyBatch tells the cursor its data changed.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(final Uri uri) {
        // No implementation at the moment
        return null;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] valueSet) {
        int rowsAdded = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        switch (sUriMatcher.match(uri)) {
            case VEHICLE:
                rowsAdded = insertGeneric("vehicles", db, valueSet);
                break;
            case BRANCH:
                rowsAdded = insertGeneric("branches", db, valueSet);
                break;
            case VEHICLE_CATEGORY:
                rowsAdded = insertGeneric("vehicle_category", db, valueSet);
                break;
            case BOOKING:
                rowsAdded = insertGeneric(BookingContract.BookingEntry.TABLE_NAME, db, valueSet);
                break;
            case OPTIONAL_EXTRAS:
                rowsAdded = insertGeneric("optional_extras", db, valueSet);
                break;
            case STATIC_CONTENT:
                rowsAdded = insertGeneric("static_content", db, valueSet);
                break;
            case FAQS:
                rowsAdded = insertGeneric("faqs", db, valueSet);
                break;
            case RENTALS:
                rowsAdded = insertGeneric("rental", db, valueSet);
                break;
            case USER_DETAILS:
                rowsAdded = insertGeneric("user_details", db, valueSet);
                break;
            case SPECIALS:
                rowsAdded = insertGeneric("specials", db, valueSet);
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Notification is sent only when at least one row was counted, so an empty valueSet sends
        // none. For example, three values with one failed insert return 2 and notify once.
        if (rowsAdded > 0) {
            getContext().getContentResolver().notifyChange(uri, null);

        }
        return rowsAdded;

    }

    /**
     * All rows go into one transaction, so they are committed together when the loop finishes
     * without an SQLException. If one is thrown, the transaction is not marked successful and
     * endTransaction rolls back every insert made in this call.
     */
    private int insertGeneric(String tableName, SQLiteDatabase db, ContentValues[] valueSet) {
        int rowsAdded = 0;
        try {
            db.beginTransaction();
            for (ContentValues values : valueSet) {
                // A null entry becomes an empty ContentValues, and a non-null one is copied so the
                // caller's object is not handed to insert. insert returns -1 when the row is not
                // written, so only positive row ids are counted.
                long id = db.insert(tableName, null, values == null ? new ContentValues() : new ContentValues(values));
                if (id > 0) {
                    rowsAdded++;
                }
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            // Runs in finally so the transaction is always closed, whether the loop completed, an
            // SQLException was caught, or another exception is on its way out.
            db.endTransaction();
        }
        return rowsAdded;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        String tableName = null;
        Uri resultUri = null;

        switch (sUriMatcher.match(uri)) {
            case BRANCH:
                tableName = "branches";
                break;
            case VEHICLE:
                tableName = "vehicles";
                break;
            case VEHICLE_CATEGORY:
                tableName = "vehicle_category";
                break;
            case BOOKING:
                tableName = BookingContract.BookingEntry.TABLE_NAME;
                break;
            case OPTIONAL_EXTRAS:
                tableName = "optional_extras";
                break;
            case STATIC_CONTENT:
                tableName = "static_content";
                break;
            case FAQS:
                tableName = "faqs";
                break;
            case RENTALS:
                tableName = "rental";
                break;
            case USER_DETAILS:
                tableName = "user_details";
                break;
            case SPECIALS:
                tableName = "specials";
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Same null-to-empty and copy handling as insertGeneric, so the caller's ContentValues
        // never reaches the database.
        ContentValues initialValues;
        if (contentValues != null) {
            initialValues = new ContentValues(contentValues);
        } else {
            initialValues = new ContentValues();
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Unlike bulkInsert, this runs without a transaction of its own, so when called from
        // applyBatch it joins the batch's transaction.
        long rowId = db.insert(tableName, null, initialValues);
        // A positive row id means the row was written, and the result is the contract's content
        // URI with that id appended. For example, row id 12 for a branch gives the branch contract
        // URI followed by /12. On failure null is returned and nothing is notified.
        if (rowId > 0) {
            // The URI is matched a second time. It already passed the first switch, so one of
            // these cases always applies and resultUri is set before notifyChange.
            switch (sUriMatcher.match(uri)) {
                case BRANCH:
                    resultUri = ContentUris.withAppendedId(BranchContract.getContentURI(), rowId);
                    break;
                case VEHICLE:
                    resultUri = ContentUris.withAppendedId(VehicleContract.getContentURI(), rowId);
                    break;
                case VEHICLE_CATEGORY:
                    resultUri = ContentUris.withAppendedId(VehicleCategoryContract.getContentURI(), rowId);
                    break;
                case BOOKING:
                    resultUri = ContentUris.withAppendedId(BookingContract.getContentURI(), rowId);
                    break;
                case OPTIONAL_EXTRAS:
                    resultUri = ContentUris.withAppendedId(OptionalExtrasContract.getContentURI(), rowId);
                    break;
                case STATIC_CONTENT:
                    resultUri = ContentUris.withAppendedId(StaticContentContract.getContentURI(), rowId);
                    break;
                case FAQS:
                    resultUri = ContentUris.withAppendedId(FAQContract.getContentURI(), rowId);
                    break;
                case RENTALS:
                    resultUri = ContentUris.withAppendedId(RentalContract.getContentURI(), rowId);
                    break;
                case USER_DETAILS:
                    resultUri = ContentUris.withAppendedId(UserDetailContract.getContentURI(), rowId);
                    break;

                case SPECIALS:
                    resultUri = ContentUris.withAppendedId(SpecialsContract.getContentURI(), rowId);
                    break;
            }
            // Observers are told about the new row's URI, not the request URI.
            getContext().getContentResolver().notifyChange(resultUri, null);
        }
        return resultUri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String tableName = null;
        // The handle is requested before the match, so an unknown URI opens the database and then
        // throws.
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        switch (sUriMatcher.match(uri)) {
            case BRANCH:
                tableName = "branches";
                break;
            case VEHICLE:
                tableName = "vehicles";
                break;
            case VEHICLE_CATEGORY:
                tableName = "vehicle_category";
                break;
            case BOOKING:
                tableName = BookingContract.BookingEntry.TABLE_NAME;
                break;
            case OPTIONAL_EXTRAS:
                tableName = "optional_extras";
                break;
            case STATIC_CONTENT:
                tableName = "static_content";
                break;
            case FAQS:
                tableName = "faqs";
                break;
            case RENTALS:
                tableName = "rental";
                break;
            case USER_DETAILS:
                tableName = "user_details";
                break;
            case SPECIALS:
                tableName = "specials";
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // A null selection deletes every row of the table; count is the number of rows removed.
        int count = db.delete(tableName, selection, selectionArgs);
        // Unlike update and bulkInsert, the change is announced even when no row was deleted.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;

    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        String tableName = null;
        switch (sUriMatcher.match(uri)) {
            case BRANCH:
                tableName = "branches";
                break;
            case VEHICLE:
                tableName = "vehicles";
                break;
            case VEHICLE_CATEGORY:
                tableName = "vehicle_category";
                break;
            case BOOKING:
                tableName = BookingContract.BookingEntry.TABLE_NAME;
                break;
            case OPTIONAL_EXTRAS:
                tableName = "optional_extras";
                break;
            case STATIC_CONTENT:
                tableName = "static_content";
                break;
            case FAQS:
                tableName = "faqs";
                break;
            case RENTALS:
                tableName = "rental";
                break;
            case USER_DETAILS:
                tableName = "user_details";
                break;
            case SPECIALS:
                tableName = "specials";
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Copied as in insert, so the caller's ContentValues is not passed to the database.
        ContentValues initialValues;
        if (contentValues != null) {
            initialValues = new ContentValues(contentValues);
        } else {
            initialValues = new ContentValues();
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // selection and selectionArgs restrict the rows like a WHERE clause, so a null selection
        // updates every row; rowsAffected is the number of rows changed.
        int rowsAffected = db.update(tableName, initialValues, selection, selectionArgs);
        if (rowsAffected > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return rowsAffected;

    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {

        // Stays null when the database is unavailable; a failed batch is rolled back and its
        // exception handed to the caller, with no change notifications.
        ContentProviderResult[] results = null;
        // Opened up front so the whole batch can be wrapped in one transaction.
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        if (db != null) {
            // super.applyBatch calls this provider's insert, update and delete for each operation.
            // None of them starts its own transaction, so all their writes join this one and are
            // committed or rolled back together. Each of those calls still sends its own
            // notifications as it runs, before the commit.
            db.beginTransaction();

            try {
                results = super.applyBatch(operations);
                // Marked successful only after every operation has returned; an exception leaves
                // it unmarked, so endTransaction rolls everything back.
                db.setTransactionSuccessful();
            } catch (OperationApplicationException e) {
                e.printStackTrace();
                // Rethrown after logging so the caller still receives the
                // OperationApplicationException.
                throw e;
            } finally {
                db.endTransaction();
            }
        }

        // Collect each distinct uri touched by the batch
        HashSet<Uri> uris = new HashSet<Uri>();
        // A HashSet drops repeated URIs, so a batch of five inserts into branches notifies that
        // URI once here.
        for (ContentProviderOperation operation : operations) {
            uris.add(operation.getUri());
        }

        // Notify uris of change for UI updates
        for (Uri uri : uris) {
            // A failed batch has thrown before this point, so these notifications follow a commit.
            getContext().getContentResolver().notifyChange(uri, null);
        }

        // Holds one result per operation, in the order super.applyBatch produced them.
        return results;
    }

}
