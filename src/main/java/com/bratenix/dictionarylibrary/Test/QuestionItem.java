/*
 * Holds one multiple-choice question: its text, right answer, wrong answers and the answer the
 * user picked. Its state is derived on each call by comparing the user answer with the right
 * answer. At construction, the right answer gets a random slot from 0 to 4, drawn from one Random
 * shared by all items.
 */
package com.bratenix.dictionarylibrary.Test;

import java.util.Random;

public class QuestionItem {

    private static Random rnd = new Random();
    private String mQuestion;
    private String mRightAnswer;
    private String[] mWrongAnswers;
    private String mUserAnswer;
    private int mRightAnswerIndex;

    public String getQuestion() {
        return mQuestion;
    }

    public String getRightAnswer() {
        return mRightAnswer;
    }

    public String[] getWrongAnswers() {
        return mWrongAnswers;
    }

    public void setWrongAnswers(String[] value) {
        mWrongAnswers = value;
    }

    public String getUserAnswer() {
        return mUserAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        mUserAnswer = userAnswer;
    }

    /**
     * A null or empty user answer counts as unanswered; otherwise the match is an exact,
     * case-sensitive string comparison.
     */
    public QuestionStates getState() {
        if (mUserAnswer == null || mUserAnswer.isEmpty())
            return QuestionStates.Empty;
        else
            return mUserAnswer.equals(mRightAnswer) ? QuestionStates.Right : QuestionStates.Wrong;
    }

    public int getRightAnswerIndex() {
        return mRightAnswerIndex;
    }

    public QuestionItem(String question, String rightAnswer, String[] wrongAnswers) {
        mQuestion = question;
        mRightAnswer = rightAnswer;
        // nextInt(5) yields 0 to 4, matching QuestionPanel's five rows, which fill the other four
        // slots from wrongAnswers.
        mRightAnswerIndex = rnd.nextInt(5);
        mWrongAnswers = wrongAnswers;
    }
}
