/*
 * Saves quiz results as rows of one SQLite table and reads them back as TestResult objects,
 * filtered by id or test type, along with the best score per test type. The static add and
 * getMaxPoint share a single instance that is created from the given context on first use, and
 * each new instance closes and replaces the previously shared one. Each method opens the database,
 * runs one insert, delete or query, and closes it again before returning. Cursor reads go by fixed
 * column positions, so the order in COLUMNS and in the CREATE TABLE statement must stay in step.
 */
package com.bratenix.dictionarylibrary.Test;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class TestResultsDB extends SQLiteOpenHelper {

    private static final String table_Results = "testresults";

    private static final int database_VERSION = 1;
    private static final String database_NAME = "testresultsdb";

    private static final String result_ID = "id";
    private static final String result_TestType = "testtype";
    private static final String result_QuestionCount = "questioncount";
    private static final String result_RightAnswers = "rightanswers";
    private static final String result_WrongAnswers = "wronganswers";
    private static final String result_Point = "point";
    private static final String result_Time = "time";
    private static final String result_Date = "date";

    /**
     * The order here fixes the cursor indices 0 to 7 that every reader uses: 0 id, 1 test type, 5
     * point and 7 date, for example.
     */
    private static final String[] COLUMNS = {result_ID, result_TestType, result_QuestionCount, result_RightAnswers, result_WrongAnswers, result_Point, result_Time, result_Date};


    /**
     * A new helper becomes the shared instance and closes the previous one first. A failure while
     * closing is only logged, so construction still succeeds.
     */
    public TestResultsDB(Context context) {
        super(context, database_NAME, null, database_VERSION);

        if (constant != null) {
            try {
                constant.close();
                constant = null;
            } catch (Exception e) {
                Log.e("TestResultsDB", "TestResultsDB: Constracter", e);
            }
        }

        constant = this;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created. The id autoincrements, so inserts
        // leave it out and SQLite assigns it. Point is the only REAL column and is read back with
        // getFloat.
        String resultsTable = "CREATE TABLE " + table_Results +
                " ( " + result_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    result_TestType + " INTEGER, " +
                    result_QuestionCount + " INTEGER, " +
                    result_RightAnswers + " INTEGER, " +
                    result_WrongAnswers + " INTEGER, " +
                    result_Point + " REAL, " +
                    result_Time + " INTEGER, " +
                    result_Date + " INTERGER )";
        db.execSQL(resultsTable);
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { }

    /**
     * The instance the static methods use; the constructor replaces it whenever a helper is
     * created.
     */
    private static TestResultsDB constant;

    /**
     * Creates the shared helper on first call, because the constructor stores itself in constant.
     * The id is not put, so the row gets a new generated id and the TestResult passed in is not
     * updated with it.
     */
    public static void add(Context container, TestResult testResult) {
        if (constant == null) new TestResultsDB(container);
        SQLiteDatabase db = constant.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(result_TestType, testResult.getTestType());
        values.put(result_QuestionCount, testResult.getQuestionCount());
        values.put(result_RightAnswers, testResult.getRightAnswers());
        values.put(result_WrongAnswers, testResult.getWrongAnswers());
        values.put(result_Point, testResult.getPoint());
        values.put(result_Time, testResult.getTime());
        values.put(result_Date, testResult.getDate());

        db.insert(table_Results, null, values);

        db.close();
    }

    /**
     * Returns the row with the given id, or null when none matches. The cursor and database are
     * closed on both paths before returning.
     */
    public TestResult get(int id) {

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(table_Results, COLUMNS, " " + result_ID + " = ?", new String[]{String.valueOf(id)}, null, null, null, null);

        if (cursor != null &&
            cursor.moveToFirst()) {
            TestResult result = new TestResult();

            result.setId(cursor.getInt(0));
            result.setTestType(cursor.getInt(1));
            result.setQuestionCount(cursor.getInt(2));
            result.setRightAnswers(cursor.getInt(3));
            result.setWrongAnswers(cursor.getInt(4));
            result.setPoint(cursor.getFloat(5));
            result.setTime(cursor.getInt(6));
            result.setDate(cursor.getInt(7));

            cursor.close();
            db.close();

            return result;
        } else {
            cursor.close();
            db.close();
            return null;
        }
    }

    /**
     * Returns all results of one test type in the order the query returns them, or an empty list
     * when there are none. Column 1 is checked against testType again before each row is added.
     */
    public ArrayList<TestResult> getResults(int testType) {
        ArrayList<TestResult> results = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(table_Results, COLUMNS, " " + result_TestType + " = ?", new String[]{String.valueOf(testType)}, null, null, null, null);

        if (cursor != null &&
            cursor.moveToFirst()) {
            do {
                if (cursor.getInt(1) == testType) {
                    TestResult testResult = new TestResult();

                    testResult.setId(cursor.getInt(0));
                    testResult.setTestType(cursor.getInt(1));
                    testResult.setQuestionCount(cursor.getInt(2));
                    testResult.setRightAnswers(cursor.getInt(3));
                    testResult.setWrongAnswers(cursor.getInt(4));
                    testResult.setPoint(cursor.getFloat(5));
                    testResult.setTime(cursor.getInt(6));
                    testResult.setDate(cursor.getInt(7));

                    results.add(testResult);
                }
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return results;
    }

    /**
     * SELECT * returns columns in table-definition order, which matches the indices used below
     * only because onCreate declares them in the same order as COLUMNS.
     */
    public ArrayList<TestResult> getAllResults() {
        ArrayList<TestResult> results = new ArrayList<>();

        String query = "SELECT  * FROM " + table_Results;

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(query, null);

        if (cursor != null &&
            cursor.moveToFirst()) {
            do {
                TestResult testResult = new TestResult();

                testResult.setId(cursor.getInt(0));
                testResult.setTestType(cursor.getInt(1));
                testResult.setQuestionCount(cursor.getInt(2));
                testResult.setRightAnswers(cursor.getInt(3));
                testResult.setWrongAnswers(cursor.getInt(4));
                testResult.setPoint(cursor.getFloat(5));
                testResult.setTime(cursor.getInt(6));
                testResult.setDate(cursor.getInt(7));

                results.add(testResult);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return results;
    }

    /**
     * Static entry point that creates the shared helper on first use and then delegates to the
     * instance method.
     */
    public static float getMaxPoint(Context container, int testType) {
        if (constant == null) new TestResultsDB(container);
        return constant.getMaxPoint(testType);
    }

    /**
     * Scans the rows of the type and keeps the largest point. The start value is 0, so with no
     * rows, or only points of 0 or below, the result is 0; points 2.5, 4.0 and 3.0 give 4.0.
     */
    public float getMaxPoint(int testType) {
        float maxPoint = 0;

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(table_Results, COLUMNS, " " + result_TestType + " = ?", new String[]{String.valueOf(testType)}, null, null, null, null);

        if (cursor != null &&
            cursor.moveToFirst()) {
            do {
                if (cursor.getInt(1) == testType &&
                    cursor.getFloat(5) > maxPoint) {
                    maxPoint = cursor.getFloat(5);
                }
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return maxPoint;
    }

    /**
     * Deletes by the result's id; a null result does nothing.
     */
    public void delete(TestResult testResult) {
        if (testResult != null) {
            SQLiteDatabase db = this.getWritableDatabase();

            db.delete(table_Results, result_ID + " = ?",
                    new String[] {String.valueOf(testResult.getId())});

            db.close();
        }
    }

    /**
     * Issues one delete per item on a single open connection, then closes it; a null list does
     * nothing and an empty list just opens and closes.
     */
    public void delete(ArrayList<TestResult> testResults) {
        if (testResults != null) {
            SQLiteDatabase db = this.getWritableDatabase();

            for (TestResult testResult : testResults) {
                db.delete(table_Results, result_ID + " = ?",
                        new String[] {String.valueOf(testResult.getId())});
            }

            db.close();
        }
    }

    /**
     * Removes every row, but the table itself stays, so later inserts still work.
     */
    public void clear() {
        SQLiteDatabase db = this.getWritableDatabase();

        db.delete(table_Results, null, null);

        db.close();
    }
}
