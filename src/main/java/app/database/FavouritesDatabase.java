package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.model.params.ConnectionParams;

import java.util.ArrayList;

/**
 * Stores translation entries in the table "words" of the named database ("History.db" or
 * "Favourites.db"), one text column per ConnectionParams field. All values are passed to SQLite
 * as arguments, so texts containing quotes are stored as they are.
 */
public class FavouritesDatabase extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String TABLE = "words";

    // Columns in ConnectionParams constructor order.
    private static final String TEXT = "text";
    private static final String TRANSLATION = "translation";
    private static final String SRC_FLAG = "src_flag";
    private static final String TARGET_FLAG = "target_flag";
    private static final String SRC_NAME = "src_name";
    private static final String TARGET_NAME = "target_name";
    private static final String SRC_CODE = "src_code";
    private static final String TARGET_CODE = "target_code";
    private static final String[] COLUMNS = {TEXT, TRANSLATION, SRC_FLAG, TARGET_FLAG, SRC_NAME, TARGET_NAME, SRC_CODE, TARGET_CODE};

    /**
     * An entry is identified by its text, translation and both language codes; a null value
     * matches null or "".
     */
    private static final String SAME_ENTRY = "COALESCE(" + TEXT + ",'') = ? AND COALESCE(" + TRANSLATION + ",'') = ? AND COALESCE("
            + SRC_CODE + ",'') = ? AND COALESCE(" + TARGET_CODE + ",'') = ?";

    public FavouritesDatabase(Context context, String dbName) {
        super(context, dbName, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (" + TEXT + " TEXT, " + TRANSLATION + " TEXT, " + SRC_FLAG + " TEXT, "
                + TARGET_FLAG + " TEXT, " + SRC_NAME + " TEXT, " + TARGET_NAME + " TEXT, " + SRC_CODE + " TEXT, "
                + TARGET_CODE + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    public void insert(ConnectionParams item) {
        ContentValues values = new ContentValues();
        values.put(TEXT, item.text);
        values.put(TRANSLATION, item.translation);
        values.put(SRC_FLAG, item.sourceFlag);
        values.put(TARGET_FLAG, item.targetFlag);
        values.put(SRC_NAME, item.sourceLanguageName);
        values.put(TARGET_NAME, item.targetLanguageName);
        values.put(SRC_CODE, item.sourceLanguageCode);
        values.put(TARGET_CODE, item.targetLanguageCode);
        getWritableDatabase().insert(TABLE, null, values);
    }

    /**
     * Removes every stored row that is the same entry as item.
     */
    public void delete(ConnectionParams item) {
        getWritableDatabase().delete(TABLE, SAME_ENTRY, entryArgs(item));
    }

    public boolean exists(ConnectionParams item) {
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{TEXT}, SAME_ENTRY, entryArgs(item),
                null, null, null, "1");
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    /**
     * All entries, oldest first.
     */
    public ArrayList<ConnectionParams> getAll() {
        ArrayList<ConnectionParams> items = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE, COLUMNS, null, null, null, null, "rowid");
        try {
            while (cursor.moveToNext()) {
                items.add(new ConnectionParams(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6),
                        cursor.getString(7)));
            }
        } finally {
            cursor.close();
        }
        return items;
    }

    public void deleteAllRecords() {
        getWritableDatabase().delete(TABLE, null, null);
    }

    private static String[] entryArgs(ConnectionParams item) {
        return new String[]{orEmpty(item.text), orEmpty(item.translation), orEmpty(item.sourceLanguageCode), orEmpty(item.targetLanguageCode)};
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }
}
