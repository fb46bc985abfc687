/*
 * Stores translation history as rows of an SQLite table and turns those rows back into Translate
 * objects. Each new instance replaces a single static instance, and the static add method writes
 * through that instance, creating one on demand when none exists. The instance methods read,
 * delete or clear rows on the helper they are called on. Every operation opens the database, does
 * its work and closes it again, so no connection is held between calls.
 */
package com.bratenix.dictionarylibrary.Histories;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.bratenix.dictionarylibrary.Classes.Language;
import com.bratenix.dictionarylibrary.Translator.Translate;

import java.util.ArrayList;

public class HistoriesManager extends SQLiteOpenHelper {

    /**
     * Most recently constructed helper; the constructor sets it and add uses it.
     */
    private static HistoriesManager constant;

    private static final String database_NAME = "HistoriesDB";
    private static final int    database_VERSION = 1;

    private final static String table_Histories = "histories";

    private final static  String history_ID = "id";
    private final static  String history_fromSentence = "fromSentence";
    private final static  String history_toSentence = "toSentence";
    private final static  String history_fromLang = "fromLanguage";
    private final static  String history_toLang = "toLanguage";

    /**
     * Order matters: get reads cursor columns by index 0 to 4 in exactly this order (id, source
     * sentence, translations, source language, target language).
     */
    private final static  String[] COLUMNS = {
            history_ID,
            history_fromSentence,
            history_toSentence,
            history_fromLang,
            history_toLang,
    };


    public HistoriesManager(Context context) {
        super(context, database_NAME , null, database_VERSION);

        // A new helper supersedes any earlier one by closing it first; a failure while closing is
        // only logged, so construction still completes.
        if (constant != null) {
            try {
                constant.close();
                constant = null;
            } catch (Exception e) {
                Log.e("HistoriesManager", "HistoriesManager: Constracter", e);
            }
        }

        constant = this;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // AUTOINCREMENT makes SQLite hand out ids that are not reused after deletes or clear, so
        // an id held by a Translate never points at a different, later row.
        String historiesTable = "CREATE TABLE " + table_Histories + " ( "
                + history_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + history_fromSentence + " TEXT, "
                + history_toSentence + " TEXT, "
                + history_fromLang + " TEXT, "
                + history_toLang + " TEXT )";

        sqLiteDatabase.execSQL(historiesTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {}

    /**
     * Needs a context only when no helper exists yet; otherwise the context argument is ignored
     * and the latest helper is used.
     */
    public static void add(Context context, Translate translate) {
        // The result of new is not kept because the constructor itself stores the instance in
        // constant.
        if (constant == null)
            new HistoriesManager(context);

        SQLiteDatabase db = constant.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(history_fromSentence, translate.getFromSentence());
        // All translations go into one text column through Translate.getTranslationsLine; readers
        // rebuild the list with Translate.addTranslations.
        values.put(history_toSentence, Translate.getTranslationsLine(translate));
        // Languages are stored as strings from Language.getAsString and turned back with
        // Language.getAsLanguage when read.
        values.put(history_fromLang, Language.getAsString(translate.getFromLanguage()));
        values.put(history_toLang, Language.getAsString(translate.getToLanguage()));

        db.insert(table_Histories, null, values);

        db.close();
    }

    /**
     * Returns the row whose id matches, or null when there is none; the id is bound as a query
     * argument rather than pasted into the SQL.
     */
    public Translate get(int id) {
        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.query(table_Histories, COLUMNS, " id = ?",
                new String[] { String.valueOf(id) }, null, null, null, null);

        if (cursor != null && cursor.moveToFirst()) {
            Translate translate = new Translate();
            translate.setId(cursor.getInt(0));
            translate.setFromSentence(cursor.getString(1));
            Translate.addTranslations(translate, cursor.getString(2));
            translate.setFromLanguage(Language.getAsLanguage(cursor.getString(3)));
            translate.setToLanguage(Language.getAsLanguage(cursor.getString(4)));

            cursor.close();
            db.close();
            return translate;
        }
        else {
            cursor.close();
            db.close();
            return null;
        }
    }

    public ArrayList<Translate> getTranslations() {
        ArrayList<Translate> translates = new ArrayList<>();
        // SELECT * relies on the column order from onCreate matching the indexes 0 to 4 read
        // below.
        String sqlQuery = "SELECT  * FROM " + table_Histories;

        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(sqlQuery, null);

        // moveToFirst is false for an empty table, so an empty list is returned.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                Translate translate = new Translate();
                translate.setId(cursor.getInt(0));
                translate.setFromSentence(cursor.getString(1));
                Translate.addTranslations(translate, cursor.getString(2));
                translate.setFromLanguage(Language.getAsLanguage(cursor.getString(3)));
                translate.setToLanguage(Language.getAsLanguage(cursor.getString(4)));

                translates.add(translate);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return translates;
    }




    public void delete(Translate translate) {
        if (translate != null) {
            SQLiteDatabase db = getWritableDatabase();
            db.delete(table_Histories, "id = ?", new String[]{String.valueOf(translate.getId())});
            db.close();
        }
    }

    /**
     * Deletes one row per item by id, all on a single open database; a null or empty list opens
     * nothing, and ids with no row simply delete nothing.
     */
    public void delete(ArrayList<Translate> translates) {
        if (translates != null && translates.size() != 0) {
            SQLiteDatabase db = getWritableDatabase();
            for (Translate translate : translates)
                db.delete(table_Histories, "id = ?", new String[]{String.valueOf(translate.getId())});
            db.close();
        }
    }

    public void clear() {
        SQLiteDatabase db = getWritableDatabase();
        // A null where clause removes every row.
        db.delete(table_Histories, null, null);
        db.close();
    }
}
