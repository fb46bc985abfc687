/*
 * Stores favorites in one SQLite table, where word and meaning share a column joined by '|' and
 * the from- and to-language sit in their own columns. A static reference holds the most recently
 * built manager. The static methods create one on demand and use it, and each new constructor
 * closes the previous one before taking its place. Every method opens the database, does its work
 * and closes it before returning. Language filtering is a prefix match on the from-language
 * column, done in Java row by row.
 */
package com.bratenix.dictionarylibrary.Favorites;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.bratenix.eflatoolkit.helpers.SplitHelper;

import java.util.ArrayList;

public class FavoritesManager extends SQLiteOpenHelper {

    // region [ Static Constants ]
    private static FavoritesManager constant;
    // Database Version
    private static final int database_VERSION = 1;
    // Database Name
    private static final String database_NAME = "FavoritesDB";
    // Tables
    private static final String table_Favs = "favorites";
    // Fav Cols Names
    private static final String fav_ID = "id";
    private static final String fav_Word = "word";
    private static final String fav_FromLang = "fromLanguage";
    private static final String fav_ToLang = "toLanguage";
    // Columns
    private static final String[] COLUMNS = {fav_ID, fav_Word, fav_FromLang, fav_ToLang};
    // endregion

    public FavoritesManager(Context context) {
        super(context, database_NAME, null, database_VERSION);
        // Closing the old helper first leaves only one helper referenced here; any failure while
        // closing is logged and then ignored.
        if(constant !=null){try{constant.close();constant=null;}catch (Exception ex){Log.e("FavoritesManager","FavoritesManager: Constracter",ex);}}
        constant =this;
    }

    // region CreateDatabase
    @Override
    public void onCreate(SQLiteDatabase db) {

        // AUTOINCREMENT ids are never reused, so the id of a deleted favorite cannot later point
        // at a different row.
        String FavsTable = "CREATE TABLE " + table_Favs + " ( " +
                fav_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                fav_Word + " TEXT, " +
                fav_FromLang + " TEXT, " +
                fav_ToLang + " TEXT )";
        // create table
        db.execSQL(FavsTable);
    }

    /**
     * Empty; with the version fixed at 1, no upgrade ever runs.
     */
    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion){}
    // endregion

    // region [ CRUD Methods ]

    public static void add(Context context, final Favorite fav) {
        // The constructor assigns itself to constant, so the next line finds it set.
        if( constant ==null) new FavoritesManager(context);
        SQLiteDatabase db = constant.getWritableDatabase();
        ContentValues values = new ContentValues();
        // Word and meaning are joined with '|' into one column; readers split the value back at
        // the same character.
        values.put(fav_Word, fav.getWord()+"|"+fav.getMeaning());
        values.put(fav_FromLang, fav.getFromLanguage());
        values.put(fav_ToLang, fav.getToLanguage());
        db.insert(table_Favs,null, values);
        db.close();
    }
    public static boolean doesExist(Context context, String langName, String word){

        if( constant ==null) new FavoritesManager(context);
        SQLiteDatabase db = constant.getReadableDatabase();

        // Matches rows whose stored value is the word followed by '|' and anything after it, so
        // 'cat' matches 'cat|…' but not 'catch|…'.
        Cursor cursor = db.query(table_Favs, // a. table
                COLUMNS, // b. column names
                fav_Word+" LIKE ?", // c. selections
                new String[]{word+"|%"}, // d. selections args
                null, // e. group by
                null, // f. having
                null, // g. order by
                null); // h. limit
        if (cursor == null) {
            db.close();
            return false;
        }
        if (cursor.moveToFirst()) {
            do {
                // Column 2 is fromLanguage. Each row is checked in turn, and the first one whose
                // value starts with langName returns true.
                if(cursor.getString(2).startsWith(langName)) {
                    cursor.close();
                    db.close();
                    return true;
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return false;
    }
    /**
     * Returns null when no row has this id; unlike the static methods, it uses this instance
     * rather than constant.
     */
    public Favorite get(final int id) {

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(table_Favs, // a. table
                COLUMNS, // b. column names
                fav_ID + " = ?", // c. selections
                new String[]{String.valueOf(id)}, // d. selections args
                null, // e. group by
                null, // f. having
                null, // g. order by
                null); // h. limit

        Favorite fav;

        // if we got results get the first one
        if (cursor == null) {
            db.close();
            return null;
        }
        if (cursor.moveToFirst()) {
            fav =new Favorite();
            fav.setId(cursor.getInt(0));
            String[] wm= SplitHelper.split(cursor.getString(1),'|');
            fav.setWord(wm[0]);
            // Rows with no '|' keep a null meaning.
            if(wm.length>1)fav.setMeaning(wm[1]);
            fav.setFromLanguage(cursor.getString(2));
            fav.setToLanguage(cursor.getString(3));
            cursor.close();
            db.close();
        } else {
            cursor.close();
            db.close();
            return null;
        }
        // return
        return fav;
    }
    /**
     * Reads the whole table and keeps the rows whose fromLanguage starts with langName; if nothing
     * matches, an empty list comes back.
     */
    public ArrayList<Favorite> getFavs(String langName){
        ArrayList<Favorite> favs =new ArrayList<>();

        // Build query
        String query = "SELECT  * FROM " + table_Favs;

        // Get reference to readable DB
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        // if results returned
        if (cursor == null) {
            db.close();
            return favs;
        }
        if (cursor.moveToFirst()) {

            Favorite fav;

            do{
                if(cursor.getString(2).startsWith(langName)){
                    fav =new Favorite();
                    fav.setId(cursor.getInt(0));
                    String[] wm= SplitHelper.split(cursor.getString(1),'|');
                    fav.setWord(wm[0]);
                    if(wm.length>1)fav.setMeaning(wm[1]);
                    fav.setFromLanguage(cursor.getString(2));
                    fav.setToLanguage(cursor.getString(3));
                    favs.add(fav);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return favs;
    }

    public void delete(final Favorite fav) {
        if(fav!=null) {
            SQLiteDatabase db = getWritableDatabase();
            db.delete(table_Favs, fav_ID + " = ?",
                    new String[]{String.valueOf(fav.getId())});
            db.close();
        }
    }
    /**
     * A null list does nothing; otherwise each item is removed by id while one database stays
     * open, and ids with no matching row change nothing.
     */
    public void delete(ArrayList<Favorite> favorites){
        if(favorites!=null) {
            SQLiteDatabase db = getWritableDatabase();
            for(Favorite fav: favorites) {
                db.delete(table_Favs, fav_ID + " = ?",
                        new String[]{String.valueOf(fav.getId())});
            }
            db.close();
        }
    }
    /**
     * Removes every row; AUTOINCREMENT keeps counting from the old highest id.
     */
    public void clear(){
        SQLiteDatabase db = getWritableDatabase();
        db.delete(table_Favs, null,null);
        db.close();
    }

    /**
     * Rewrites all three stored columns of the row that has this favorite's id; the id 0 that
     * getAsFavorite leaves matches no row, because AUTOINCREMENT ids start at 1.
     */
    public void update(Favorite fav) {
        // Get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();

        // create ContentValues to add key "column"/value
        ContentValues values = new ContentValues();
        values.put(fav_Word, fav.getWord()+"|"+fav.getMeaning());
        values.put(fav_FromLang, fav.getFromLanguage());
        values.put(fav_ToLang, fav.getToLanguage());

        // Update
        db.update(table_Favs, // table
                values, // column/value
                fav_ID + " = ?", // selections
                new String[]{String.valueOf(fav.getId())}); // selection arg

        db.close();
    }
    public static Favorite getRandomFav(Context context) {
        // Build query
        String query = "SELECT * FROM " + table_Favs + " ORDER BY RANDOM()";

        if( constant ==null) new FavoritesManager(context);
        SQLiteDatabase db = constant.getWritableDatabase();

        // Cursor to point to rows
        Cursor cursor = db.rawQuery(query, null);
        // if we got results get the first one
        if (cursor == null) {
            db.close();
            return null;
        }
        if (cursor.moveToFirst()) {
            Favorite fav =new Favorite();
            fav.setId(cursor.getInt(0));
            String[] wm= SplitHelper.split(cursor.getString(1),'|');
            fav.setWord(wm[0]);
            if(wm.length>1)fav.setMeaning(wm[1]);
            fav.setFromLanguage(cursor.getString(2));
            fav.setToLanguage(cursor.getString(3));
            cursor.close();
            db.close();
            return fav;
        } else {
            cursor.close();
            db.close();
            return null;
        }
    }

    // endregion

}
