package za.co.garrovik.android.phone.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import za.co.garrovik.android.phone.db.contracts.BookingContract;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * When an installed database has a lower version than this, SQLiteOpenHelper calls onUpgrade
     * on the next open, which here wipes every table. If this is set below an installed version,
     * the framework calls onDowngrade instead, and its default implementation throws.
     */
    public static final int DATABASE_VERSION = 19;
    /**
     * The file name of the database in the app's private storage. Changing it leaves the old file
     * in place and starts again from an empty database built by onCreate.
     */
    public static final String DATABASE_NAME = "thrifty.db";

    /**
     * Each fragment carries its own spaces so that plain concatenation gives valid SQL. For
     * example, "_id" + INT_TYPE + PRIMARY_KEY + AUTO_INCREMENT gives "_id INTEGER PRIMARY KEY
     * AUTOINCREMENT", and CREATE_TABLE + "faqs (" gives "CREATE TABLE faqs (".
     */
    private static final String INT_TYPE = " INTEGER";
    private static final String TEXT_TYPE = " TEXT";
    private static final String REAL_TYPE = " REAL";
    private static final String CREATE_TABLE = "CREATE TABLE ";
    private static final String DROP_TABLE = "DROP TABLE IF EXISTS ";
    private static final String PRIMARY_KEY = " PRIMARY KEY";
    private static final String AUTO_INCREMENT = " AUTOINCREMENT";
    private static final String COMMA_SEP = ", ";
    private static final String FOREIGN_KEY = " FOREIGN KEY";
    private static final String REFERENCES = " REFERENCES ";

    /**
     * Latitude and longitude are declared TEXT, so SQL comparisons or ORDER BY on them work on
     * strings unless the query casts them to a number. Opening times are free text, kept per group
     * of days.
     */
    private static final String SQL_CREATE_BRANCHES =
            CREATE_TABLE + "branches (" +
                    "_id" + INT_TYPE + PRIMARY_KEY + AUTO_INCREMENT + COMMA_SEP +
                    "code" + TEXT_TYPE + COMMA_SEP +
                    "name" + TEXT_TYPE + COMMA_SEP +
                    "address" + TEXT_TYPE + COMMA_SEP +
                    "email" + TEXT_TYPE + COMMA_SEP +
                    "province" + TEXT_TYPE + COMMA_SEP +
                    "latitude" + TEXT_TYPE + COMMA_SEP +
                    "longitude" + TEXT_TYPE + COMMA_SEP +
                    "minage" + INT_TYPE + COMMA_SEP +
                    "maxage" + INT_TYPE + COMMA_SEP +
                    "parking" + TEXT_TYPE + COMMA_SEP +
                    "telephone_alt" + TEXT_TYPE + COMMA_SEP +
                    "telephone_mobile" + TEXT_TYPE + COMMA_SEP +
                    "telephone_number" + TEXT_TYPE + COMMA_SEP +
                    "telephone_fax" + TEXT_TYPE + COMMA_SEP +
                    "times_monday" + TEXT_TYPE + COMMA_SEP +
                    "times_saturday" + TEXT_TYPE + COMMA_SEP +
                    "times_sunday" + TEXT_TYPE +
                    ");";

    /**
     * SQLite has no boolean type, so the equipment flags such as aircon, abs and radiocd are
     * declared INTEGER. Seat and door counts are integers, while fuel and luggage are text.
     */
    private static final String SQL_CREATE_VEHICLES =
            CREATE_TABLE + "vehicles (" +
                    "_id" + INT_TYPE + PRIMARY_KEY + AUTO_INCREMENT + COMMA_SEP +
                    "code" + TEXT_TYPE + COMMA_SEP +
                    "vehiclegroup" + TEXT_TYPE + COMMA_SEP +
                    "seats" + INT_TYPE + COMMA_SEP +
                    "doors" + INT_TYPE + COMMA_SEP +
                    "transmission" + TEXT_TYPE + COMMA_SEP +
                    "aircon" + INT_TYPE + COMMA_SEP +
                    "abs" + INT_TYPE + COMMA_SEP +
                    "centrallocking" + INT_TYPE + COMMA_SEP +
                    "electricwindows" + INT_TYPE + COMMA_SEP +
                    "powersteering" + INT_TYPE + COMMA_SEP +
                    "radiocd" + INT_TYPE + COMMA_SEP +
                    "fuel" + TEXT_TYPE + COMMA_SEP +
                    "luggage" + TEXT_TYPE + COMMA_SEP +
                    "ab" + INT_TYPE + COMMA_SEP +
                    "name" + TEXT_TYPE + COMMA_SEP +
                    "image" + TEXT_TYPE +
                    " );";

    /**
     * The name column has no declared type, so SQLite gives it no type affinity: each value is
     * stored exactly as it is bound, whether string, number or blob.
     */
    private static final String SQL_CREATE_VEHICLE_CATEGORY =
            CREATE_TABLE + "vehicle_category (" +
                    "_id" + INT_TYPE + PRIMARY_KEY + AUTO_INCREMENT + COMMA_SEP +
                    "name" +
                    " );";

    /**
     * The table name and almost every column name come from BookingContract.BookingEntry; only
     * _id, hash and session are literals. Renaming a constant there changes the SQL text here, but
     * existing installs keep their old table until a version bump runs onUpgrade, because onCreate
     * runs only once per database file. Pickup and dropoff date-times and all money amounts are
     * REAL. Card type, expiry month and year, rate id, day count and points are INTEGER.
     */
    private static final String SQL_CREATE_BOOKING_DETAILS =
            CREATE_TABLE + BookingContract.BookingEntry.TABLE_NAME + " (" +
                    "_id" + INT_TYPE + PRIMARY_KEY + AUTO_INCREMENT + COMMA_SEP +
                    "hash" + TEXT_TYPE + COMMA_SEP +
                    "session" + TEXT_TYPE + COMMA_SEP +
                    BookingContract.BookingEntry.COLUMN_NAME_POINTS_TO_USE + INT_TYPE + COMMA_SEP +
                    BookingContract.BookingEntry.COLUMN_NAME_USERNAME + TEXT_TYPE + COMMA_SEP +
                    BookingContract.BookingEntry.COLUMN_NAME_NAME + TEXT_TYPE + COMMA_SEP +
                    BookingContract.BookingEntry.COLUMN_NAME_SURNAME + TEXT_TYPE + COMMA_SEP +
                    BookingContract.BookingEntry.COLUMN_NAME_MOBILE + TEXT_TYPE + COMMA_SEP +
                    BookingContract.BookingEntry.COLUMN_NAME_ID_NUMBER + TEXT_TYPE + COMMA_SEP +
                    BookingContract.BookingEntry.COLUMN_NAME_ADDRESS + TEXT_TYPE + COMMA_SEP +
                    BookingContract.BookingEntry.COLUMN_NAME_CITY + TEXT_TYPE + COMMA_SEP +
                    BookingContract.BookingEntry.COLUMN_NAME_REGION + TEXT_TYPE + COMMA_SEP +
                    BookingContract.BookingEntry.COLUMN_NAME_ZIP + TEXT_TYPE + COMMA_SEP +
                    BookingContract.BookingEntry.COLUMN_NAME_COMPANY_CODE + TEXT_TYPE + COMMA_SEP +
                    BookingContract.BookingEntry.COLUMN_NAME_EMAIL + TEXT_TYPE + COMMA_SEP +
                    BookingContract.BookingEntry.COLUMN_NAME_DOB + TEXT_TYPE + COMMA_SEP +
                    BookingContract.BookingEntry.COLUMN_NAME_FLIGHT_NUMBER + TEXT_TYPE + COMMA_SEP +
                    BookingContract.BookingEntry.COLUMN_NAME_FLIGHT_TIME + TEXT_TYPE + COMMA_SEP +
                    BookingContract.BookingEntry.COLUMN_NAME_NOTES + TEXT_TYPE + COMMA_SEP +
                    BookingContract.BookingEntry.COLUMN_NAME_CCTYPE + INT_TYPE + COMMA_SEP +
                    BookingContract.BookingEntry.COLUMN_NAME_CCEXPIRYYEAR + INT_TYPE + COMMA_SEP +
                    BookingContract.BookingEntry.COLUMN_NAME_CCEXPIRYMONTH + INT_TYPE + COMMA_SEP +
                    BookingContract.BookingEntry.COLUMN_NAME_CCNAME + TEXT_TYPE + COMMA_SEP +
                    BookingContract.BookingEntry.COLUMN_NAME_ONLY_PAY_DEPOSIT + INT_TYPE + COMMA_SEP +
                    BookingContract.BookingEntry.COLUMN_NAME_EXTRAS + TEXT_TYPE + COMMA_SEP +
                    BookingContract.BookingEntry.COLUMN_NAME_DETAIL_ID + TEXT_TYPE + COMMA_SEP +
                    BookingContract.BookingEntry.COLUMN_NAME_VEHICLE_CLASS + TEXT_TYPE + COMMA_SEP +
                    BookingContract.BookingEntry.COLUMN_NAME_PICKUP_LOCATION + TEXT_TYPE + COMMA_SEP +
                    BookingContract.BookingEntry.COLUMN_NAME_PICKUP_DATETIME + REAL_TYPE + COMMA_SEP +
                    BookingContract.BookingEntry.COLUMN_NAME_DROPOFF_LOCATION + TEXT_TYPE + COMMA_SEP +
                    BookingContract.BookingEntry.COLUMN_NAME_DROPOFF_DATETIME + REAL_TYPE + COMMA_SEP +
                    BookingContract.BookingEntry.COLUMN_NAME_RATE_ID + INT_TYPE + COMMA_SEP +
                    BookingContract.BookingEntry.COLUMN_NAME_RATE_DESCRIPTION + TEXT_TYPE + COMMA_SEP +
                    BookingContract.BookingEntry.COLUMN_NAME_SPONSORED + INT_TYPE + COMMA_SEP +
                    BookingContract.BookingEntry.COLUMN_NAME_VEHICLE_DESCRIPTION + TEXT_TYPE + COMMA_SEP +
                    BookingContract.BookingEntry.COLUMN_NAME_NUMBER_OF_DAYS + INT_TYPE + COMMA_SEP +
                    BookingContract.BookingEntry.COLUMN_NAME_POINTS_TO_GAIN + INT_TYPE + COMMA_SEP +
                    BookingContract.BookingEntry.COLUMN_NAME_PRICE + REAL_TYPE + COMMA_SEP +
                    BookingContract.BookingEntry.COLUMN_NAME_VPP + REAL_TYPE + COMMA_SEP +
                    BookingContract.BookingEntry.COLUMN_NAME_AIRPORT_SURCHARGE + REAL_TYPE + COMMA_SEP +
                    BookingContract.BookingEntry.COLUMN_NAME_CONTRACT_FEE + REAL_TYPE + COMMA_SEP +
                    BookingContract.BookingEntry.COLUMN_NAME_COVER_DESCRIPTION + TEXT_TYPE + COMMA_SEP +

                    BookingContract.BookingEntry.COLUMN_NAME_COVER_PRICE + REAL_TYPE + COMMA_SEP +
                    BookingContract.BookingEntry.COLUMN_NAME_VEHICLE_PRICE + REAL_TYPE + COMMA_SEP +

                    //Points fields
                    BookingContract.BookingEntry.COLUMN_NAME_TOTAL_POINTS + INT_TYPE + COMMA_SEP +

                    //Vehicle fields
                    BookingContract.BookingEntry.COLUMN_NAME_BASE_VEHICLE_PRICE + REAL_TYPE + COMMA_SEP +

                    //Holds the rate title
                    BookingContract.BookingEntry.COLUMN_NAME_RATE_TITLE + TEXT_TYPE + COMMA_SEP +

                    // No separator here: SQLite reads the repeated name as part of the column's type
                    BookingContract.BookingEntry.COLUMN_NAME_RESPONSE_CODE + INT_TYPE +
                    BookingContract.BookingEntry.COLUMN_NAME_RESPONSE_CODE + INT_TYPE + COMMA_SEP +
                    BookingContract.BookingEntry.COLUMN_NAME_ACS_URL + TEXT_TYPE + COMMA_SEP +
                    BookingContract.BookingEntry.COLUMN_NAME_PA_REQ_MSG + TEXT_TYPE + COMMA_SEP +
                    BookingContract.BookingEntry.COLUMN_NAME_ACS_CALLBACK_URL + TEXT_TYPE + COMMA_SEP +
                    BookingContract.BookingEntry.COLUMN_NAME_TRANSACTION_INDEX + TEXT_TYPE +
                    ");";

    /**
     * Each extra has a charge code and reference, a description, a type and one total price stored
     * as REAL. There is no link to a booking row in the schema.
     */
    private static final String SQL_CREATE_OPTIONAL_EXTRAS =
            CREATE_TABLE + "optional_extras (" +
                    "_id" + INT_TYPE + PRIMARY_KEY + AUTO_INCREMENT + COMMA_SEP +
                    "charge_code" + TEXT_TYPE + COMMA_SEP +
                    "charge_ref" + TEXT_TYPE + COMMA_SEP +
                    "description" + TEXT_TYPE + COMMA_SEP +
                    "type" + TEXT_TYPE + COMMA_SEP +
                    "total_price" + REAL_TYPE +
                    " );";

    /**
     * Three free-text content columns. The schema does not limit how many rows this table can
     * hold.
     */
    private static final String SQL_CREATE_STATIC_CONTENT =
            CREATE_TABLE + "static_content (" +
                    "_id" + INT_TYPE + PRIMARY_KEY + AUTO_INCREMENT + COMMA_SEP +
                    "disclaimer" + TEXT_TYPE + COMMA_SEP +
                    "terms_and_conditions" + TEXT_TYPE + COMMA_SEP +
                    "information" + TEXT_TYPE +
                    " );";

    /**
     * Question and answer pairs, each keyed only by the local autoincrement _id.
     */
    private static final String SQL_CREATE_FAQS =
            CREATE_TABLE + "faqs (" +
                    "_id" + INT_TYPE + PRIMARY_KEY + AUTO_INCREMENT + COMMA_SEP +
                    "answer" + TEXT_TYPE + COMMA_SEP +
                    "question" + TEXT_TYPE +
                    " );";

    /**
     * rental_id is a separate column from the local _id and has no UNIQUE constraint, so inserting
     * the same rental twice creates two rows. Date-times are REAL, matching the booking table.
     */
    private static final String SQL_CREATE_RENTALS =
            CREATE_TABLE + "rental (" +
                    "_id" + INT_TYPE + PRIMARY_KEY + AUTO_INCREMENT + COMMA_SEP +
                    "rental_id" + INT_TYPE + COMMA_SEP +
                    "contract_number" + INT_TYPE + COMMA_SEP +
                    "total" + REAL_TYPE + COMMA_SEP +
                    "vehicle_type" + TEXT_TYPE + COMMA_SEP +
                    "pickup_location" + TEXT_TYPE + COMMA_SEP +
                    "pickup_date_time" + REAL_TYPE + COMMA_SEP +
                    "dropoff_location" + TEXT_TYPE + COMMA_SEP +
                    "dropoff_date_time" + REAL_TYPE + COMMA_SEP +
                    "vehicle_image" + TEXT_TYPE +
                    " );";

    /**
     * Profile fields stored under literal column names. username has no UNIQUE constraint, so the
     * schema allows several rows for one user.
     */
    private static final String SQL_CREATE_USER_DETAILS =
            CREATE_TABLE + "user_details (" +
                    "_id" + INT_TYPE + PRIMARY_KEY + AUTO_INCREMENT + COMMA_SEP +
                    "name" + TEXT_TYPE + COMMA_SEP +
                    "username" + TEXT_TYPE + COMMA_SEP +
                    "surname" + TEXT_TYPE + COMMA_SEP +
                    "email" + TEXT_TYPE + COMMA_SEP +
                    "mobile" + TEXT_TYPE + COMMA_SEP +
                    "address" + TEXT_TYPE + COMMA_SEP +
                    "city" + TEXT_TYPE + COMMA_SEP +
                    "dob" + TEXT_TYPE + COMMA_SEP +
                    "session" + TEXT_TYPE + COMMA_SEP +
                    "region" + TEXT_TYPE + COMMA_SEP +
                    "points_to_use" + INT_TYPE + COMMA_SEP +
                    "id_number" + TEXT_TYPE + COMMA_SEP +
                    "zip" + TEXT_TYPE + COMMA_SEP +
                    "company_code" + TEXT_TYPE +
                    " );";

    /**
     * The column names must be used in queries exactly as written here, including portait_image.
     * Daily rates for the standard and the other rate set are REAL, but start_date and end_date
     * are TEXT. Range checks on those dates therefore compare strings, unlike the REAL date-times
     * in rental and booking.
     */
    private static final String SQL_CREATE_SPECIALS =
            CREATE_TABLE + "specials (" +
                    "_id" + INT_TYPE + PRIMARY_KEY + AUTO_INCREMENT + COMMA_SEP +
                    "city" + TEXT_TYPE + COMMA_SEP +
                    "description" + TEXT_TYPE + COMMA_SEP +
                    "vehicle_group" + TEXT_TYPE + COMMA_SEP +
                    "portait_image" + TEXT_TYPE + COMMA_SEP +
                    "landscape_image" + TEXT_TYPE + COMMA_SEP +
                    "status" + TEXT_TYPE + COMMA_SEP +
                    "std_daily_rate_100_free" + REAL_TYPE + COMMA_SEP +
                    "std_daily_rate_200_free" + REAL_TYPE + COMMA_SEP +
                    "std_daily_rate_400_free" + REAL_TYPE + COMMA_SEP +
                    "std_rate_excess" + REAL_TYPE + COMMA_SEP +
                    "sup_daily_rate_100_free" + REAL_TYPE + COMMA_SEP +
                    "sup_daily_rate_200_free" + REAL_TYPE + COMMA_SEP +
                    "sup_daily_rate_400_free" + REAL_TYPE + COMMA_SEP +
                    "sup_rate_excess" + REAL_TYPE + COMMA_SEP +
                    "start_date" + TEXT_TYPE + COMMA_SEP +
                    "end_date" + TEXT_TYPE + COMMA_SEP +
                    "response_code" + INT_TYPE +
                    " );";

    /**
     * IF EXISTS lets onUpgrade run even when a table is missing from the old database, for example
     * one first added in a later version, without the DROP failing.
     */
    private static final String SQL_DROP_BRANCHES = DROP_TABLE + "branches";
    private static final String SQL_DROP_VEHICLES = DROP_TABLE + "vehicles";
    private static final String SQL_DROP_VEHICLE_CATEGORY = DROP_TABLE + "vehicle_category";
    private static final String SQL_DROP_OPTIONAL_EXTRAS = DROP_TABLE + "optional_extras";
    private static final String SQL_DROP_BOOKING_DETAILS = DROP_TABLE + BookingContract.BookingEntry.TABLE_NAME;
    private static final String SQL_DROP_STATIC_CONTENT = DROP_TABLE + "static_content";
    private static final String SQL_DROP_FAQS = DROP_TABLE + "faqs";
    private static final String SQL_DROP_RENTALS = DROP_TABLE + "rental";
    private static final String SQL_DROP_USER_DETAILS = DROP_TABLE + "user_details";
    private static final String SQL_DROP_SPECIALS = DROP_TABLE + "specials";

    /**
     * Shared helper returned by getInstance. It is created once per process and never cleared.
     */
    private static DatabaseHelper mInstance = null;
    private Context mContext = null;

    public static String TAG = "DatabaseHelper";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context.getApplicationContext();
    }

    public static DatabaseHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DatabaseHelper(context.getApplicationContext());

            // Make LIKE comparisons case insensitive
            mInstance.getWritableDatabase().execSQL("PRAGMA case_sensitive_like = false");
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The framework calls this only when the database file has no schema version yet, and runs
        // it inside one transaction: if any statement fails, all ten creates are rolled back. The
        // order of the statements does not matter, because no table declares a foreign key.
        db.execSQL(SQL_CREATE_BRANCHES);
        db.execSQL(SQL_CREATE_VEHICLES);
        db.execSQL(SQL_CREATE_VEHICLE_CATEGORY);
        db.execSQL(SQL_CREATE_BOOKING_DETAILS);
        db.execSQL(SQL_CREATE_OPTIONAL_EXTRAS);
        db.execSQL(SQL_CREATE_STATIC_CONTENT);
        db.execSQL(SQL_CREATE_FAQS);
        db.execSQL(SQL_CREATE_RENTALS);
        db.execSQL(SQL_CREATE_USER_DETAILS);
        db.execSQL(SQL_CREATE_SPECIALS);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // oldVersion and newVersion are not read. Any upgrade, say from 18 to 19 or from 5 to 19,
        // drops all ten tables, losing cached branches, bookings, rentals and user details alike,
        // before they are rebuilt.
        db.execSQL(SQL_DROP_BRANCHES);
        db.execSQL(SQL_DROP_VEHICLES);
        db.execSQL(SQL_DROP_VEHICLE_CATEGORY);
        db.execSQL(SQL_DROP_BOOKING_DETAILS);
        db.execSQL(SQL_DROP_OPTIONAL_EXTRAS);
        db.execSQL(SQL_DROP_STATIC_CONTENT);
        db.execSQL(SQL_DROP_FAQS);
        db.execSQL(SQL_DROP_RENTALS);
        db.execSQL(SQL_DROP_USER_DETAILS);
        db.execSQL(SQL_DROP_SPECIALS);
        // Rebuilds the empty schema in the same transaction. Without this call the database would
        // be left at the new version with no tables.
        onCreate(db);
    }
}
