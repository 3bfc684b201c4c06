/*
 * Keeps per-item user marks and unsent dialog drafts in a local SQLite database behind one shared
 * helper instance. The franchising table holds a row per integer id with a favorite flag, a
 * request flag and a note text, while messages_not_send holds draft text keyed by a dialog id
 * string. Each setter first reads the row's state through the matching getState method, then
 * inserts when no row exists or updates it otherwise, and after an update prunes rows left with
 * nothing to keep. Setters also raise static change flags that the isNew methods report once and
 * then reset.
 */
package ru.galrivik.franchising.tools;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import ru.galrivik.franchising.models.FranchiseStatus;

public class DBHelper extends SQLiteOpenHelper {

    /**
     * Created lazily by getInstance and reused for the life of the process, so every caller shares
     * one SQLiteOpenHelper and one open database.
     */
    private static DBHelper mInstance = null;
    private static final String TAG = "DBHelper";
    private static final String DATABASE_NAME = "ru.galrivik.franchising";
    /**
     * When this is higher than the version stored on the device, SQLiteOpenHelper calls onUpgrade
     * on the next open instead of onCreate.
     */
    private static final int DATABASE_VERSION = 11;

    /**
     * Columns are id, favorite, request and note; the schema has no primary key or unique
     * constraint, so one row per id holds only because the setters insert solely in the NOT_EXISTS
     * case.
     */
    private static final String TABLE_NAME = "franchising";
    private static final String KEY_ID = "id";
    private static final String KEY_FAVORITE = "favorite";
    private static final String KEY_REQUEST = "request";
    private static final String KEY_NOTE = "note";

    private static final String MNS_TABLE_NAME = "messages_not_send";
    private static final String MNS_KEY_ID = "dialog_id";
    private static final String MNS_KEY_TEXT = "text";

    /**
     * Tri-state result of the getState methods: a row exists with its mark set, a row exists with
     * the mark cleared, or no row matches the key.
     */
    public static final int EXISTS_AND_ON = 1;
    public static final int EXISTS_AND_OFF = 0;
    public static final int NOT_EXISTS = -1;

    /**
     * Static, so they are shared by the whole process rather than tied to the instance; each is
     * set by its setter and cleared by the first isNew call that reads it.
     */
    private static boolean newFavorite = false;
    private static boolean newNote = false;
    private static boolean newRequest = false;
    private static boolean newMNS = false;

    /**
     * Synchronized so two threads cannot both see null and build two helpers; the application
     * context is stored so the singleton does not keep an Activity alive.
     */
    public static synchronized DBHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DBHelper(context.getApplicationContext());
        }
        return mInstance;
    }

    private DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Unset columns take their defaults, so a favorite-only insert yields request 0 and note
        // '' and is later matched by clearEmptyRow once favorite returns to 0.
        String CREATE_FRANCHISING_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + KEY_ID + " INTEGER, "
                + KEY_FAVORITE + " INTEGER DEFAULT 0, "
                + KEY_REQUEST + " INTEGER DEFAULT 0, "
                + KEY_NOTE + " TEXT DEFAULT '');";

        // dialog_id is NOT NULL, so an insert through setMNS with a null dialog id is rejected by
        // SQLite.
        String CREATE_MNS_TABLE = "CREATE TABLE IF NOT EXISTS " + MNS_TABLE_NAME + " ("
                + MNS_KEY_ID + " TEXT NOT NULL, "
                + MNS_KEY_TEXT + " TEXT DEFAULT '');";

        db.execSQL(CREATE_FRANCHISING_TABLE);
        db.execSQL(CREATE_MNS_TABLE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // This re-runs the same CREATE statements as a fresh install; they skip tables that exist.
        // No rows are dropped or copied here.
        onCreate(db);
    }

    public void startMigration(){
    }


    // check state during the switching
    public int getStateFavorite(int idStatus) {

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME, new String[]{KEY_FAVORITE}, KEY_ID + "=?",
                new String[]{String.valueOf(idStatus)}, null, null, null, null);

        // Only the first matching row is inspected; a favorite value other than 1, including NULL
        // read as 0, counts as EXISTS_AND_OFF.
        if(cursor != null && !cursor.isClosed() && cursor.getCount() > 0){
            cursor.moveToFirst();
            if( cursor.getInt(0) == 1 ){
                cursor.close();
                return EXISTS_AND_ON; // exists and select
            }
            else {
                cursor.close();
                return EXISTS_AND_OFF; // exists and not select
            }
        } else {
            if ( cursor != null )
                cursor.close();
            return NOT_EXISTS; //not exists
        }
    }

    // add or delete from favorites
    public void setFavorite(int idStatus) {
        // The state read and the following write are separate database calls, not one transaction.
        int oldState = getStateFavorite(idStatus);
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // No row yet means the toggle can only switch the favorite on, so a new row is inserted
        // with favorite 1 and defaults elsewhere.
        if( oldState == NOT_EXISTS ){
            values.put(KEY_ID, idStatus);
            values.put(KEY_FAVORITE, 1);
            db.insert(TABLE_NAME, null, values);
        } else {
            // Flips the stored flag; for example, a row (7, favorite 1, request 0, note '')
            // becomes favorite 0.
            if (oldState == EXISTS_AND_ON)
                values.put(KEY_FAVORITE, 0);
            else
                values.put(KEY_FAVORITE, 1);
            db.update(TABLE_NAME, values, KEY_ID + " = ?", new String[]{String.valueOf(idStatus)});
            // After the flip, a row with no favorite, no request and an empty or NULL note is
            // deleted, so in the example above row 7 disappears and the next getStateFavorite(7)
            // returns NOT_EXISTS.
            clearEmptyRow();
        }
        newFavorite = true;
    }

    // fetch-all-fav
    public ArrayList<Integer> getFavorites() {
        ArrayList<Integer> ListOfFavorites = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();
        // Returns ids in whatever order SQLite yields them; an empty table gives an empty list
        // rather than null.
        Cursor cursor = db.query(TABLE_NAME, new String[]{KEY_ID},
                "favorite = 1 ",
                null, null, null, null, null);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                ListOfFavorites.add(cursor.getInt(0));
            } while (cursor.moveToNext());
        }
        // closing cursor
        cursor.close();
        return ListOfFavorites;
    }

    //request
    public int getStateRequest(int idStatus) {

        // Same tri-state logic as getStateFavorite, applied to the request column.
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME, new String[]{KEY_REQUEST}, KEY_ID + "=?",
                new String[]{String.valueOf(idStatus)}, null, null, null, null);

        if(cursor != null && !cursor.isClosed() && cursor.getCount() > 0){
            cursor.moveToFirst();
            if( cursor.getInt(0) == 1 ){
                cursor.close();
                return EXISTS_AND_ON; // exists and select
            }
            else {
                cursor.close();
                return EXISTS_AND_OFF; // exists and not select
            }
        } else {
            if ( cursor != null )
                cursor.close();
            return NOT_EXISTS; //not exists
        }
    }

    public void setRequest(int idStatus){
        // Toggles the request flag exactly as setFavorite toggles favorite: insert with 1 when
        // absent, otherwise flip and prune empty rows, so withdrawing the only mark on an id
        // deletes its row.
        int oldState = getStateRequest(idStatus);
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        if( oldState == NOT_EXISTS ){
            values.put(KEY_ID, idStatus);
            values.put(KEY_REQUEST, 1);
            db.insert(TABLE_NAME, null, values);
        } else {
            if (oldState == EXISTS_AND_ON)
                values.put(KEY_REQUEST, 0);
            else
                values.put(KEY_REQUEST, 1);
            db.update(TABLE_NAME, values, KEY_ID + " = ?", new String[]{String.valueOf(idStatus)});
            clearEmptyRow();
        }
        newRequest = true;
    }

    public ArrayList<Integer> getRequests() {
        ArrayList<Integer> ListOfRequests = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();
        // Collects every id whose request flag is 1, in cursor order, with an empty list when none
        // match.
        Cursor cursor = db.query(TABLE_NAME, new String[]{KEY_ID},
                "request = 1 ",
                null, null, null, null, null);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                ListOfRequests.add(cursor.getInt(0));
            } while (cursor.moveToNext());
        }
        // closing cursor
        cursor.close();
        return ListOfRequests;
    }

    // note
    public int getStateNote(int idStatus) {

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME, new String[]{KEY_NOTE}, KEY_ID + "=?",
                new String[]{String.valueOf(idStatus)}, null, null, null, null);

        if(cursor != null && !cursor.isClosed() && cursor.getCount() > 0){
            cursor.moveToFirst();
            // A stored note of '' counts as EXISTS_AND_OFF, while any non-empty text counts as on;
            // getString on a NULL note would return null here.
            if( cursor.getString(0).length() > 0 ){
                cursor.close();
                return EXISTS_AND_ON; // exists and select
            }
            else {
                cursor.close();
                return EXISTS_AND_OFF; // exists and not select
            }
        } else {
            if ( cursor != null )
                cursor.close();
            return NOT_EXISTS; //not exists
        }
    }

    public void setNote(int idStatus, String note) {
        // The note must not be null because trim is called on it; whitespace-only input is stored
        // as the empty string.
        int oldState = getStateNote(idStatus);
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        String note_new = note.trim();
        // On the insert path no pruning runs, so setNote(3, "  ") for a new id leaves a row (3, 0,
        // 0, '') until some later clearEmptyRow call removes it.
        if( oldState == NOT_EXISTS ){
            values.put(KEY_ID, idStatus);
            values.put(KEY_NOTE, note_new);
            db.insert(TABLE_NAME, null, values);
        } else {
            values.put(KEY_NOTE, note_new);
            db.update(TABLE_NAME, values, KEY_ID + " = ?", new String[]{String.valueOf(idStatus)});
            // Clearing a note on a row with no other marks deletes the row, so a later getNote
            // returns "" through the NOT_EXISTS branch.
            clearEmptyRow();
        }
        newNote = true;
    }

    // get note
    public String getNote(int idStatus) {
        // Reads the state first so a missing row yields "" without touching an empty cursor; a
        // present row is then queried a second time to fetch the text.
        if (getStateNote(idStatus) == NOT_EXISTS){
            return "";
        }
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME, new String[]{KEY_NOTE}, KEY_ID + "=?",
                new String[]{String.valueOf(idStatus)}, null, null, null, null);
        cursor.moveToFirst();
        String resultNote = cursor.getString(0);
        cursor.close();
        return resultNote;
    }

    // get all non-empty notes
    public Map<Integer,String> getAllNotes() {
        Map<Integer, String> listOfNotes = new HashMap<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Rows whose note is NULL are skipped because comparing NULL with '' is not true in SQL;
        // if two rows shared an id, the later one's note would replace the earlier one in the map.
        Cursor cursor = db.query(TABLE_NAME, new String[]{KEY_ID,KEY_NOTE},
                "note <> '' ",
                null, null, null, null, null);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                listOfNotes.put(cursor.getInt(0), cursor.getString(1));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return listOfNotes;
    }

    public ArrayList<Integer> getNotes() {
        ArrayList<Integer> listOfNotesId = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Filters NULL in SQL and empty text in Java, giving the ids of all rows with a non-empty
        // note.
        Cursor cursor = db.query(TABLE_NAME, new String[]{KEY_ID,KEY_NOTE},
                "note is NOT NULL ",
                null, null, null, null, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                if (cursor.getString(1).length() > 0) listOfNotesId.add(cursor.getInt(0));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return listOfNotesId;
    }

    public FranchiseStatus getFranchiseStatus(int idStatus) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME,
                new String[]{KEY_FAVORITE,KEY_REQUEST,KEY_NOTE},
                KEY_ID + "=?", new String[]{String.valueOf(idStatus)}, null, null, null, null);

        // When no row matches, the result carries id 0 and zeroed values, not the requested id, so
        // callers cannot tell the id from this default alone.
        FranchiseStatus resultStatus = new FranchiseStatus(0,0,0,"");
        if(cursor != null && !cursor.isClosed() && cursor.getCount() > 0){
            cursor.moveToFirst();
            // Values are passed in the query's column order: id, favorite, request, then note.
            resultStatus = new FranchiseStatus(idStatus, cursor.getInt(0), cursor.getInt(1), cursor.getString(2));
        }
        if ( cursor != null )
            cursor.close();

        return resultStatus;
    }

    // deleting rows with zero values on factors
    public void clearEmptyRow() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Matches rows with favorite 0, request 0 and a note that is '' or NULL; rows with any
        // mark set are kept.
        db.delete(TABLE_NAME,
                KEY_FAVORITE + " = ? AND " + KEY_REQUEST + " = ? AND ( " + KEY_NOTE + " = ? OR " + KEY_NOTE + " is NULL )",
                new String[]{String.valueOf(0), String.valueOf(0), ""} );
    }

    public void clearAllRow(){
        SQLiteDatabase db = this.getWritableDatabase();
        // Empties the franchising table without touching the messages table or resetting the
        // change flags.
        db.delete(TABLE_NAME, null,null );
    }

    public void clearFavorites(){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_FAVORITE, 0);
        // Only the favorite column is reset and no pruning follows, so rows with no other mark
        // stay as (id, 0, 0, '') and report EXISTS_AND_OFF until removed.
        db.update(TABLE_NAME, values, KEY_FAVORITE + " = ?", new String[]{String.valueOf(1)});
    }

    public void clearRequest(){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_REQUEST, 0);
        db.update(TABLE_NAME, values, KEY_REQUEST + " = ?", new String[]{String.valueOf(1)});
    }

    public void clearNotes(){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_NOTE, "");
        // Blanks every non-NULL note but keeps the rows, leaving the favorite and request flags
        // untouched.
        db.update(TABLE_NAME, values,  KEY_NOTE + " is NOT NULL" , null);
    }

    // change flags, reset after being read
    public boolean isNewFavorite() {
        // Read-and-reset: if two screens poll this after one setFavorite, only the first sees
        // true.
        if (newFavorite) {
            newFavorite = false;
            return true;
        } else return false;
    }

    public boolean isNewNote() {
        if (newNote) {
            newNote = false;
            return true;
        } else return false;
    }

    public boolean isNewRequest() {
        if (newRequest) {
            newRequest = false;
            return true;
        } else return false;
    }


    // debug table output
    public void showTable() {
        // Выберем все записи
        SQLiteDatabase db = this.getReadableDatabase();
        // A null projection returns every column, so each index is looked up by name rather than
        // assumed from position; all rows are written to the debug log.
        Cursor c = db.query(TABLE_NAME, null, null, null, null, null, null);

        // Выведем содержимое
        if (c.moveToFirst()) {
            // определяем номера столбцов по имени в выборке
            int indexID = c.getColumnIndex(KEY_ID);
            int indexFavorite = c.getColumnIndex(KEY_FAVORITE);
            int indexNote = c.getColumnIndex(KEY_NOTE);
            int indexRequest = c.getColumnIndex(KEY_REQUEST);

            do {
                Log.d("GOODCAT",
                        "ID = "  + c.getInt(indexID) +
                                ", favorite = " + c.getInt(indexFavorite) +
                                ", comment = " + c.getString(indexNote) +
                                ", request = " + c.getInt(indexRequest));
            } while (c.moveToNext());
        }
        c.close();
    }

    // MESSAGES NOT SEND HELPER

    // check state during the switching
    public int getStateMNS(String dialogId) {

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(MNS_TABLE_NAME, new String[]{MNS_KEY_TEXT}, MNS_KEY_ID + "=?",
                new String[]{dialogId}, null, null, null, null);

        if(cursor != null && !cursor.isClosed() && cursor.getCount() > 0){
            cursor.moveToFirst();
            // Same tri-state logic as the note check, keyed by the dialog id string: a row with ''
            // text counts as EXISTS_AND_OFF.
            if( cursor.getString(0).length() > 0){
                cursor.close();
                return EXISTS_AND_ON; // exists and select
            }
            else {
                cursor.close();
                return EXISTS_AND_OFF; // exists and not select
            }
        } else {
            if ( cursor != null )
                cursor.close();
            return NOT_EXISTS; //not exists
        }
    }

    public void setMNS(String dialog_id, String text) {

        // The dialog id is passed as a string bind argument; the text must not be null because
        // trim is called on it.
        int oldState = getStateMNS(dialog_id);
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        String notSendMessage = text.trim();
        if( oldState == NOT_EXISTS ){
            values.put(MNS_KEY_ID, dialog_id);
            values.put(MNS_KEY_TEXT, notSendMessage);

            db.insert(MNS_TABLE_NAME, null, values);
        } else {
            values.put(MNS_KEY_TEXT, notSendMessage);
            db.update(MNS_TABLE_NAME, values, MNS_KEY_ID + " = ?", new String[]{dialog_id});
            // Saving blank text over an existing draft deletes the row, so setMNS("d1", "  ")
            // followed by getMNS("d1") returns "" through the NOT_EXISTS branch.
            clearEmptyRowMNS();
        }
        newMNS = true;
    }

    // get message
    public String getMNS(String dialog_id) {
        // Missing rows yield "" without a second query; otherwise the stored draft text is fetched
        // and returned as is.
        if (getStateMNS(dialog_id) == NOT_EXISTS){
            return "";
        }
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(MNS_TABLE_NAME, new String[]{MNS_KEY_TEXT}, MNS_KEY_ID + "=?",
                new String[]{dialog_id}, null, null, null, null);
        cursor.moveToFirst();
        String resultNote = cursor.getString(0);
        cursor.close();
        return resultNote;
    }

    // get all non-empty unsent messages
    public Map<String,String> getAllMNS() {
        Map<String, String> listOfNotes = new HashMap<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Maps each dialog id to its non-empty draft text; NULL text is excluded by the SQL
        // comparison.
        Cursor cursor = db.query(MNS_TABLE_NAME, new String[]{MNS_KEY_ID,MNS_KEY_TEXT},
                "text <> '' ",
                null, null, null, null, null);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                listOfNotes.put(cursor.getString(0), cursor.getString(1));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return listOfNotes;
    }

    public ArrayList<String> getMNSId() {
        ArrayList<String> listOfNotesId = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // NULL text is filtered in SQL and empty text in Java, giving the ids of dialogs with a
        // non-empty draft.
        Cursor cursor = db.query(MNS_TABLE_NAME, new String[]{MNS_KEY_ID,MNS_KEY_TEXT},
                "text is NOT NULL ",
                null, null, null, null, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                if (cursor.getString(1).length() > 0) listOfNotesId.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return listOfNotesId;
    }

    // deleting rows with empty text
    public void clearEmptyRowMNS() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Unlike clearEmptyRow, only the text matters here, so any row with '' or NULL text is
        // deleted.
        db.delete(MNS_TABLE_NAME,
                MNS_KEY_TEXT + " = ? OR " + MNS_KEY_TEXT + " is NULL",
                new String[]{""} );
    }

    public void clearAllRowMNS(){
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes every draft row and leaves the newMNS flag as it was.
        db.delete(MNS_TABLE_NAME, null,null );
    }

    public void clearMNS(){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(MNS_KEY_TEXT, "");
        // Blanks every non-NULL draft but keeps the rows, which getStateMNS then reports as
        // EXISTS_AND_OFF until clearEmptyRowMNS removes them.
        db.update(MNS_TABLE_NAME, values,  MNS_KEY_TEXT + " is NOT NULL" , null);
    }

    public boolean isNewMNS() {
        // Read-and-reset like isNewFavorite: one setMNS call makes this return true once.
        if (newMNS) {
            newMNS = false;
            return true;
        } else return false;
    }

    // debug table output
    public void showTableMNS() {
        // Выберем все записи
        SQLiteDatabase db = this.getReadableDatabase();
        // Logs every draft row with its dialog id and text, looking up column indices by name.
        Cursor c = db.query(MNS_TABLE_NAME, null, null, null, null, null, null);

        // Выведем содержимое
        if (c.moveToFirst()) {
            // определяем номера столбцов по имени в выборке
            int indexID = c.getColumnIndex(MNS_KEY_ID);
            int indexText = c.getColumnIndex(MNS_KEY_TEXT);

            do {
                Log.d("GOODCAT",
                        "id = "  + c.getString(indexID) +
                                ", text = " + c.getString(indexText));
            } while (c.moveToNext());
        }
        c.close();
    }
}

// END OF CLASS
