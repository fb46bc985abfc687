/*
 * Stores word pairs for vocabulary training in one SQLite table and serves them back as single
 * rows, random samples and multiple-choice questions. A static field keeps the most recently built
 * helper, which the static methods reuse and which every new constructor call closes and replaces.
 * installTrainingDB seeds the table once per process from a bundled asset file and hands the
 * parsed rows to the list overload of add. That overload inserts them on a background task while
 * driving a progress bar inside the given dialog. Question building sits on getRandomItems, which
 * leans on getRandomItem for filler rows, and most instance methods open the database, do their
 * work and close it before returning.
 */
package com.bratenix.dictionarylibrary.Training;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bratenix.dictionarylibrary.Test.QuestionItem;
import com.bratenix.eflatoolkit.dialog.MessageDialog;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;
import com.bratenix.eflatoolkit.helpers.SplitHelper;
import com.bratenix.eflatoolkit.widget.ProgressViewer;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

public class TrainingDBHelper  extends SQLiteOpenHelper {
    // Database Version
    private static final int database_VERSION = 1;
    // Database Name
    private static final String database_NAME = "TrainingDB";

    // Table name
    private static final String table_NAME = "trainingItems";

    // Table column names
    private static final String item_ID = "id";
    private static final String item_LangCode1 = "langCode1";
    private static final String item_LangCode2 = "langCode2";
    private static final String item_Word1 = "word1";
    private static final String item_Word2 = "word2";
    private static final String item_AskingCount = "askingCount";
    private static final String item_CorrectCount = "correctCount";
    private static final String item_Memorized = "memorized";

    /**
     * The order matches the positions 0 to 7 read back by index in get, and the CREATE TABLE order
     * that the SELECT * readers rely on.
     */
    private static final String[] COLUMNS = {item_ID, item_Word1, item_Word2, item_LangCode1, item_LangCode2, item_AskingCount, item_CorrectCount, item_Memorized};

    /**
     * Latest helper built; the constructor closes any earlier one, so one shared instance is in
     * use at a time, and the static methods create it on first use.
     */
    private static TrainingDBHelper constant = null;
    /**
     * Set on the first installTrainingDB call of the process, so later calls only hide the dialog
     * and never re-check or re-seed.
     */
    private static boolean isDBChecked = false;

    /**
     * Picks which of the five sampled items becomes the asked word in the question builders.
     */
    private Random mRnd = new Random();

    /**
     * Each construction closes the previous shared helper and becomes the one the static methods
     * use; a failure while closing is only logged.
     */
    public TrainingDBHelper(Context context) {
        super(context, database_NAME, null, database_VERSION);

        if(constant!=null){
            try {
                constant.close();
                constant = null;
            }catch (Exception ex){
                Log.e("TrainingDBHelper", "TrainingDBHelper: Constracter", ex);
            }
        }
        constant = this;
    }

    /**
     * Counts all rows through the shared helper, creating it from the context when none exists
     * yet.
     */
    public static long getItemsCount(Context cnt){
        if(constant==null) new TrainingDBHelper(cnt);
        return DatabaseUtils.queryNumEntries(constant.getReadableDatabase(), table_NAME);
    }

    /**
     * Adds a progress bar to msgDlg and seeds the table from the bundled asset. The dialog is
     * hidden at once instead when this already ran in this process, when settings mark the data
     * installed, or when the table holds more than 1000 rows.
     */
    public static void installTrainingDB(Context cnt, MessageDialog msgDlg){
        if(isDBChecked){
            msgDlg.hide();
            return;
        }

        isDBChecked = true;

        if(Settings.isTrainingDBInstalled() || getItemsCount(cnt)>1000) {
            msgDlg.hide();
            return;
        }

        // The pixel value returned for 10 sets the side and bottom margins, and twice it sets the
        // bar height.
        int pixels = PixelHelper.getPixels(cnt, 10);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        layoutParams.height = pixels*2;
        layoutParams.setMargins(pixels, 0, pixels, pixels);

        ProgressViewer pv = new ProgressViewer(cnt);
        pv.setFrontColor(Color.argb(255, 255, 255, 255));
        pv.setBackColor(Color.argb(170, 240, 240, 240));
        pv.setTextColor(Color.argb(240, 30, 30, 30));

        pv.setLayoutParams(layoutParams);

        // The bar is appended as the dialog layout's last child; onProgressUpdate in add finds it
        // by that position, so nothing else should be added after it before the inserts finish.
        msgDlg.getMainLayout().addView(pv);


        // Becomes the shared helper, closing the previous one.
        TrainingDBHelper trainingDBHelper = new TrainingDBHelper(cnt);
        ArrayList<TrainingItem> trainingItems = new ArrayList<>();

        // Any exception while reading or splitting is caught outside the loop, so reading stops
        // there and only the lines parsed before it go on to be inserted.
        try {
            AssetManager assetManager = cnt.getAssets();
            InputStream ins = assetManager.open("Database/trai.mer");

            if(ins==null)
            {
                msgDlg.setMessage("Training data file cannot found.");
                msgDlg.setTitle("Error!");
            }

            InputStreamReader r = new InputStreamReader(ins);
            BufferedReader br = new BufferedReader(r);

            String line = null;
            String[] spParts = null;
            String[] wParts1 = null;
            String[] wParts2 = null;
            TrainingItem ti;

            // Each non-empty line holds two pairs split by '|', each pair a language code and a
            // word split by '=', e.g. "en=cat|de=Katze" gives langCode1 en, word1 cat, langCode2
            // de, word2 Katze.
            while ((line = br.readLine()) != null) {
                if(!line.isEmpty()) {
                    spParts = SplitHelper.split(line, '|');

                    wParts1 = SplitHelper.split(spParts[0], '=');
                    wParts2 = SplitHelper.split(spParts[1], '=');

                    ti = new TrainingItem();

                    ti.setLangCode1(wParts1[0]);
                    ti.setWord1(wParts1[1]);

                    ti.setLangCode2(wParts2[0]);
                    ti.setWord2(wParts2[1]);

                    trainingItems.add(ti);
                }
            }
            br.close();

        } catch (Exception ex) {
        }

        // Nothing is inserted when no line was parsed. The installed flag is set as soon as the
        // background insert has been started, before its rows are written.
        if(trainingItems.size()>0) {

            trainingDBHelper.add(trainingItems, msgDlg);

            Settings.setIsTrainingDBInstalled(true);

        }
    }

    /**
     * The column order here fixes the positions 0 to 7 that every cursor read uses, since the
     * readers fetch by index after SELECT *.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        String itemsTable = "CREATE TABLE " + table_NAME + " ( " +
                item_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                item_Word1 + " TEXT, " +
                item_Word2 + " TEXT, " +
                item_LangCode1 + " TEXT, " +
                item_LangCode2 + " TEXT, " +
                item_AskingCount + " INTEGER, " +
                item_CorrectCount + " INTEGER, " +
                item_Memorized + " INTEGER )";

        db.execSQL(itemsTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Inserts one item with all fields while AUTOINCREMENT assigns the id; the memorized boolean
     * goes through ContentValues as the integer 1 or 0 that getItems and the random queries filter
     * on.
     */
    public void add(TrainingItem trainingItem){
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put(item_Word1, trainingItem.getWord1());
        values.put(item_Word2, trainingItem.getWord2());
        values.put(item_LangCode1, trainingItem.getLangCode1());
        values.put(item_LangCode2, trainingItem.getLangCode2());
        values.put(item_AskingCount, trainingItem.getAskingCount());
        values.put(item_CorrectCount, trainingItem.getCorrectCount());
        values.put(item_Memorized, trainingItem.isMemorized());


        db.insert(table_NAME, null, values);

        db.close();
    }

    /**
     * Inserts the list on an AsyncTask over one writable connection, so the call returns at once;
     * a failing row is logged and skipped, and msgDlg is hidden after every row has been tried.
     */
    public void add(ArrayList<TrainingItem> items, MessageDialog msgDlg) {
        AsyncTask task = new AsyncTask() {

            @Override
            protected Object doInBackground(Object... params) {
                SQLiteDatabase db = TrainingDBHelper.this.getWritableDatabase();

                TrainingItem trainingItem;

                for (int i=0; i<items.size(); i++){

                    try {
                        trainingItem = items.get(i);

                        ContentValues values = new ContentValues();

                        values.put(item_Word1, trainingItem.getWord1());
                        values.put(item_Word2, trainingItem.getWord2());
                        values.put(item_LangCode1, trainingItem.getLangCode1());
                        values.put(item_LangCode2, trainingItem.getLangCode2());
                        values.put(item_AskingCount, trainingItem.getAskingCount());
                        values.put(item_CorrectCount, trainingItem.getCorrectCount());
                        values.put(item_Memorized, trainingItem.isMemorized());

                        db.insert(table_NAME, null, values);
                    }
                    catch (Exception ex){
                        Log.e("TrainingDBHelper", "doInBackground: for- " + i, ex);
                    }

                    //Update ProgressBar
                    if (i % 20 == 0){
                        // The percentage is whole-numbered from the row index, e.g. with 1000
                        // items i = 500 gives 50; the last push is at i = 980, giving 98, so the
                        // bar does not show 100 before the dialog hides.
                        publishProgress((int)((i * 100.0f) / items.size()));
                    }
                }

                db.close();

                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                if (msgDlg!=null){
                    msgDlg.hide();
                }

            }

            @Override
            protected void onProgressUpdate(Object... values) {

                if(values.length > 0){
                    // Runs on the UI thread; takes the dialog layout's last child, which
                    // installTrainingDB made the ProgressViewer, and only touches it when it
                    // really is one.
                    View v = msgDlg.getMainLayout().getChildAt(msgDlg.getMainLayout().getChildCount() - 1);

                    if (v instanceof ProgressViewer){
                        ProgressViewer pv = (ProgressViewer)v;
                        pv.setPercent((Integer)values[0]);
                    }
                }

                super.onProgressUpdate(values);
            }
        };

        task.execute();
    }

    /**
     * Looks up one row by primary key; returns null when no row has that id.
     */
    public TrainingItem get(int id){
        TrainingItem trainingItem = null;

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(table_NAME, COLUMNS, " id = ?", new String[]{ String.valueOf(id) }, null, null, null, null);

        if (cursor == null){
            db.close();

        }else if (cursor.moveToFirst()) {
            trainingItem = new TrainingItem ();

            trainingItem.setId(cursor.getInt(0));
            trainingItem.setWord1(cursor.getString(1));
            trainingItem.setWord2(cursor.getString(2));
            trainingItem.setLangCode1(cursor.getString(3));
            trainingItem.setLangCode2(cursor.getString(4));
            trainingItem.setAskingCount(cursor.getInt(5));
            trainingItem.setCorrectCount(cursor.getInt(6));
            trainingItem.setMemorized(cursor.getInt(7));

            cursor.close();
            db.close();

        }else{
            cursor.close();
            db.close();
        }

        return trainingItem;
    }

    /**
     * Reads every row into a new list; an empty table yields an empty list.
     */
    public ArrayList<TrainingItem> getAllItems(){
        ArrayList<TrainingItem> trainingItems = new ArrayList<>();
        String query = "SELECT * FROM " + table_NAME;
        TrainingItem trainingItem;

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(query, null);

        if (cursor == null){
            db.close();
            return trainingItems;
        }

        if (cursor.moveToFirst()) {
            do {
                trainingItem = new TrainingItem();

                trainingItem.setId(cursor.getInt(0));
                trainingItem.setWord1(cursor.getString(1));
                trainingItem.setWord2(cursor.getString(2));
                trainingItem.setLangCode1(cursor.getString(3));
                trainingItem.setLangCode2(cursor.getString(4));
                trainingItem.setAskingCount(cursor.getInt(5));
                trainingItem.setCorrectCount(cursor.getInt(6));
                trainingItem.setMemorized(cursor.getInt(7));

                trainingItems.add(trainingItem);

            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return trainingItems;
    }

    /**
     * Filters on the stored 1 or 0 memorized value; no match yields an empty list.
     */
    public ArrayList<TrainingItem> getItems(boolean isMemorized){
        ArrayList<TrainingItem> trainingItems = new ArrayList<>();
        String query = "SELECT * FROM " + table_NAME + " WHERE " + item_Memorized + "=" + String.valueOf(isMemorized ? 1 : 0);
        TrainingItem trainingItem;

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(query, null);

        if (cursor == null){
            db.close();
            return trainingItems;
        }

        if (cursor.moveToFirst()) {
            do {
                trainingItem = new TrainingItem();

                trainingItem.setId(cursor.getInt(0));
                trainingItem.setWord1(cursor.getString(1));
                trainingItem.setWord2(cursor.getString(2));
                trainingItem.setLangCode1(cursor.getString(3));
                trainingItem.setLangCode2(cursor.getString(4));
                trainingItem.setAskingCount(cursor.getInt(5));
                trainingItem.setCorrectCount(cursor.getInt(6));
                trainingItem.setMemorized(cursor.getInt(7));

                trainingItems.add(trainingItem);

            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return trainingItems;
    }

    /**
     * Returns count items. When too few rows match, the gap is filled with items of the opposite
     * memorized state; these can repeat. When neither state has rows, the list stays short.
     */
    public ArrayList<TrainingItem> getRandomItems(int count, boolean isMemorized){
        ArrayList<TrainingItem> trainingItems = new ArrayList<>();
        // SQLite returns up to count rows of the requested state in random order, so no row
        // repeats within this part.
        String query = "SELECT * FROM " + table_NAME + " WHERE " + item_Memorized + "=" + String.valueOf(isMemorized ? 1 : 0) + " ORDER BY RANDOM() LIMIT " + String.valueOf(count);
        TrainingItem trainingItem;

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(query, null);

        if (cursor!=null && cursor.moveToFirst()) {
            do {
                trainingItem = new TrainingItem();

                trainingItem.setId(cursor.getInt(0));
                trainingItem.setWord1(cursor.getString(1));
                trainingItem.setWord2(cursor.getString(2));
                trainingItem.setLangCode1(cursor.getString(3));
                trainingItem.setLangCode2(cursor.getString(4));
                trainingItem.setAskingCount(cursor.getInt(5));
                trainingItem.setCorrectCount(cursor.getInt(6));
                trainingItem.setMemorized(cursor.getInt(7));

                trainingItems.add(trainingItem);

            } while (cursor.moveToNext());
        }

        if(trainingItems.size() < count){

            while(trainingItems.size() < count){
                // getRandomItem switches to the other state when its first one has no rows, so
                // with the opposite state empty the fillers are random rows of the requested state
                // again; e.g. 3 memorized rows, none unmemorized and count 5 give those 3 plus 2
                // repeats of them. A null filler means the table is empty and ends the loop.
                TrainingItem filler = getRandomItem(!isMemorized, 0);
                if(filler == null) break;
                trainingItems.add(filler);
            }
        }

        if(cursor!=null) {
            cursor.close();
        }
        db.close();

        return trainingItems;
    }

    /**
     * sqLiteExceptionCount acts as a depth counter: callers pass 0, each switch to the other state
     * adds 1, and above 1 the method returns null without a query, so each state is tried once.
     * Null therefore means neither state has rows.
     */
    public TrainingItem getRandomItem(boolean isMemorized, int sqLiteExceptionCount){
        TrainingItem trainingItem = null;

        if(sqLiteExceptionCount<=1){
            // There is no LIMIT, so the whole filtered set is shuffled and only its first row is
            // read.
            String query = "SELECT * FROM " + table_NAME + " WHERE " + item_Memorized + "=" + String.valueOf(isMemorized ? 1 : 0) + " ORDER BY RANDOM()";

            SQLiteDatabase db = this.getReadableDatabase();

            Cursor cursor = db.rawQuery(query, null);

            if (cursor == null){
                db.close();

                //Try other type.
                trainingItem = getRandomItem(!isMemorized, sqLiteExceptionCount + 1);

                return trainingItem;
            }

            if (cursor.moveToFirst()) {
                trainingItem = new TrainingItem();

                trainingItem.setId(cursor.getInt(0));
                trainingItem.setWord1(cursor.getString(1));
                trainingItem.setWord2(cursor.getString(2));
                trainingItem.setLangCode1(cursor.getString(3));
                trainingItem.setLangCode2(cursor.getString(4));
                trainingItem.setAskingCount(cursor.getInt(5));
                trainingItem.setCorrectCount(cursor.getInt(6));
                trainingItem.setMemorized(cursor.getInt(7));

                cursor.close();
                db.close();
            }else{
                cursor.close();
                db.close();

                //Try other type.
                trainingItem = getRandomItem(!isMemorized, sqLiteExceptionCount + 1);
            }
        }

        return trainingItem;
    }

    /**
     * Counts by fetching every matching row and taking the cursor's row count; returns 0 when the
     * cursor is null.
     */
    public int getItemsCount(boolean isMemorized) {
        String query = "SELECT * FROM " + table_NAME + " WHERE " + item_Memorized + "=" + String.valueOf(isMemorized ? 1 : 0);

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(query, null);

        int count = 0;
        if(cursor!=null){
            count = cursor.getCount();
            cursor.close();
            db.close();
        }

        return count;
    }

    /**
     * Null does nothing; otherwise the row with the item's id is removed if it exists.
     */
    public void delete(TrainingItem trainingItem) {
        if(trainingItem!=null) {
            SQLiteDatabase db = this.getWritableDatabase();

            db.delete(table_NAME, item_ID + " = ?", new String[]{String.valueOf(trainingItem.getId())});

            db.close();
        }
    }

    /**
     * Deletes each item's row by id over one connection; ids with no row are ignored and a null
     * list does nothing.
     */
    public void delete(ArrayList<TrainingItem> trainingItems){
        if(trainingItems!=null) {
            SQLiteDatabase db = this.getWritableDatabase();

            for (TrainingItem trainingItem : trainingItems) {
                db.delete(table_NAME, item_ID + " = ?", new String[]{String.valueOf(trainingItem.getId())});
            }

            db.close();
        }
    }

    /**
     * Overwrites every column of the row whose id matches the item; with no matching id no row
     * changes.
     */
    public void update(TrainingItem trainingItem) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put(item_Word1, trainingItem.getWord1());
        values.put(item_Word2, trainingItem.getWord2());
        values.put(item_LangCode1, trainingItem.getLangCode1());
        values.put(item_LangCode2, trainingItem.getLangCode2());
        values.put(item_AskingCount, trainingItem.getAskingCount());
        values.put(item_CorrectCount, trainingItem.getCorrectCount());
        values.put(item_Memorized, trainingItem.isMemorized());

        db.update(table_NAME, values, " id = ?", new String[]{String.valueOf(trainingItem.getId())});

        db.close();
    }

    /**
     * Same update through the shared helper, creating it from the context first if none exists.
     */
    public static void update(Context cnt, TrainingItem trainingItem) {
        if(constant==null) new TrainingDBHelper(cnt);
        constant.update(trainingItem);
    }

    /**
     * Removes all rows but keeps the table; AUTOINCREMENT keeps counting new ids up from the old
     * ones.
     */
    public void clear(){
        SQLiteDatabase db = this.getWritableDatabase();

        db.delete(table_NAME, null, null);

        db.close();
    }

    /**
     * Builds one multiple-choice question from five random items of the given state, returning
     * null when fewer than five come back; one item is the asked word and the others supply the
     * wrong answers.
     */
    public QuestionItem getRandomQuestion(String nativeLangCode, boolean isMemorized){
        ArrayList<TrainingItem> trainingItems = getRandomItems(5, isMemorized);

        if(trainingItems.size()!=5) return null;

        String question;
        String answer;
        ArrayList<String> wrong = new ArrayList<>(4);

        TrainingItem ti = trainingItems.get(mRnd.nextInt(trainingItems.size()));

        // When the chosen item's first language is the native one, word2 is shown and word1 is
        // expected; otherwise word1 is shown and word2 expected, e.g. native "en" with
        // en=cat|de=Katze asks "Katze" and expects "cat".
        if(nativeLangCode.equals(ti.getLangCode1())){
            question = ti.getWord2();

            answer = ti.getWord1();

            for (int i = 0; i<trainingItems.size(); i++){
                if(trainingItems.get(i).getId()!=ti.getId()){
                    // Each wrong answer is the word on its item's native side, chosen per item
                    // since pairs can be stored in either order. Items sharing the chosen id are
                    // skipped, so repeated fillers can leave fewer than four and the unused slots
                    // of the String[4] stay null.
                    wrong.add(nativeLangCode.equals(trainingItems.get(i).getLangCode1()) ? trainingItems.get(i).getWord1() : trainingItems.get(i).getWord2());
                }
            }

        }else{
            question = ti.getWord1();

            answer = ti.getWord2();

            for (int i = 0; i<trainingItems.size(); i++){
                if(trainingItems.get(i).getId()!=ti.getId()){
                    wrong.add(nativeLangCode.equals(trainingItems.get(i).getLangCode1()) ? trainingItems.get(i).getWord1() : trainingItems.get(i).getWord2());
                }
            }
        }

        return new QuestionItem (question, answer, wrong.toArray(new String[4]));
    }

    /**
     * Builds questions the same way until questionCount exist or a draw returns fewer than five
     * items, which ends with the shorter list. Each draw is independent, so a word can be asked
     * more than once; a count of zero or less gives an empty list.
     */
    public ArrayList<QuestionItem> getRandomQuestions(String nativeLangCode, int questionCount, boolean isMemorized){
        ArrayList<QuestionItem> qiList = new ArrayList<>(questionCount);

        QuestionItem qi = null;

        while(qiList.size()<questionCount){

            ArrayList<TrainingItem> trainingItems = getRandomItems(5, isMemorized);

            if(trainingItems.size()!=5) break;

            String question;
            String answer;
            ArrayList<String> wrong = new ArrayList<>(4);

            TrainingItem ti = trainingItems.get(mRnd.nextInt(trainingItems.size()));

            if(nativeLangCode.equals(ti.getLangCode1())){
                question = ti.getWord2();

                answer = ti.getWord1();

                for (int i = 0; i<trainingItems.size(); i++){
                    if(trainingItems.get(i).getId()!=ti.getId()){
                        wrong.add(nativeLangCode.equals(trainingItems.get(i).getLangCode1()) ? trainingItems.get(i).getWord1() : trainingItems.get(i).getWord2());
                    }
                }

            }else{
                question = ti.getWord1();

                answer = ti.getWord2();

                for (int i = 0; i<trainingItems.size(); i++){
                    if(trainingItems.get(i).getId()!=ti.getId()){
                        wrong.add(nativeLangCode.equals(trainingItems.get(i).getLangCode1()) ? trainingItems.get(i).getWord1() : trainingItems.get(i).getWord2());
                    }
                }
            }

            qi = new QuestionItem (question, answer, wrong.toArray(new String[4]));

            qiList.add(qi);
        }

        return qiList;
    }

    /**
     * Tells whether word is stored under langCode on either side of any pair, with apostrophes
     * removed from word first. AND binds tighter than OR, so the condition reads (word1 and
     * langCode1 match) or (word2 and langCode2 match). LIKE without wildcards acts as equality
     * ignoring ASCII case, though % or _ inside word or langCode still act as wildcards.
     */
    public boolean doesExist(String langCode, String word){
        boolean does = false;
        word = word.replace("'", "");
        String query = "SELECT " + item_ID + " FROM " + table_NAME + " WHERE " + item_Word1 + " LIKE ?" +
                " AND " + item_LangCode1 + " LIKE ?" +
                " OR " + item_Word2 + " LIKE ? AND " + item_LangCode2 +
                " LIKE ?" ;

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(query, new String[]{word, langCode, word, langCode});

        if (cursor != null){
            if(cursor.moveToFirst()) does = true;

            cursor.close();
        }

        db.close();

        return does;
    }
}
