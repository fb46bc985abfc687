/*
 * Holds one finished test or game result: its type code, question count, right and wrong counts,
 * points, time in seconds and a date value, with accessors for each. The int constants are type
 * codes used to tag and query results, and TEST_NAMES supplies their display names. toString()
 * formats the summary shown after a test.
 */
package com.bratenix.dictionarylibrary.Test;

import com.bratenix.eflatoolkit.classes.TimeSpan;

public class TestResult
{
    private int mId;
    private int mTestType;
    private int mQuestionCount;
    private int mRightAnswers;
    private int mWrongAnswers;
    private float mPoint;
    /**
     * Duration in seconds; toString() converts it with TimeSpan.fromSeconds.
     */
    private long mTime;
    /**
     * TestPagePanel fills this with TimeSpan.getCurrentTime().getTotalSeconds().
     */
    private long mDate;

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public int getQuestionCount() {
        return mQuestionCount;
    }

    public void setQuestionCount(int questionCount) {
        mQuestionCount = questionCount;
    }

    public int getRightAnswers() {
        return mRightAnswers;
    }

    public void setRightAnswers(int rightAnswers) {
        mRightAnswers = rightAnswers;
    }

    public int getWrongAnswers() {
        return mWrongAnswers;
    }

    public void setWrongAnswers(int wrongAnswers) {
        mWrongAnswers = wrongAnswers;
    }

    public float getPoint() {
        return mPoint;
    }

    public void setPoint(float point) {
        mPoint = point;
    }

    public long getTime() {
        return mTime;
    }

    public void setTime(long time) {
        mTime = time;
    }

    public long getDate() {
        return mDate;
    }

    public void setDate(long date) {
        mDate = date;
    }

    public int getTestType()
    {
        return mTestType;
    }

    public void setTestType(int testType)
    {
        mTestType = testType;
    }

    /**
     * Type codes. TestPagePanel stores its results under TEST, and TestResultPagePanel maps
     * spinner positions onto these values.
     */
    public static final int UNKNOWN = -1;
    public static final int TEST = 0;
    public static final int DUALGAME = 1;
    public static final int WRITING = 2;
    public static final int TOF = 3;
    public static final int LISTENINGTEST = 4;
    public static final int LISTENWRITE = 5;
    public static final int MATCHING = 6;
    public static final int FALLGAME = 7;
    public static final int MIXEDGAME = 8;
    public static final int GAPFILLING = 9;
    public static final int SPEAKING = 10;
    public static final int ALIGN = 11;
    public static final int FINDING = 12;

    /**
     * The results spinner's names, in type-code order through Speaking (10); ALIGN has no name, so
     * "Finding Words" at index 11 stands for FINDING.
     */
    public static final String[] TEST_NAMES = new String[]{
            "Test",
            "Dual Game",
            "Writing",
            "True or False",
            "Listening Test",
            "Listening Writing",
            "Matching Game",
            "Fall Game",
            "Mixed Game",
            "Gap Filling",
            "Speaking",
            "Finding Words"
    };

    /**
     * Leaves every field at zero, so callers fill it through the setters.
     */
    public TestResult(){
    }

    public TestResult(int testType, int questionCount, int rightAnswers, int wrongAnswers, float point, long time, long date) {
        mTestType = testType;
        mQuestionCount = questionCount;
        mRightAnswers = rightAnswers;
        mWrongAnswers = wrongAnswers;
        mPoint = point;
        mTime = time;
        mDate = date;
    }

    @Override
    public String toString()
    {
        // Multi-line summary aligned with tabs and shown in the result dialog; the time appears as
        // a TimeSpan string and the points as the raw float.
        return "Question count : \t" + mQuestionCount +
                "\nRight answers : \t" + mRightAnswers +
                "\nWrong answers : \t" +
                mWrongAnswers +
                "\nTime : \t\t" +
                TimeSpan.fromSeconds(mTime).toString() +
                "\nPoint : \t\t" +
                mPoint;
    }
}
