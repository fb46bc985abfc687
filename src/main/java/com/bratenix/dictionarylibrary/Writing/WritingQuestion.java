/*
 * One quiz item: a prompt word, the expected answer in the foreign language, and whatever the
 * player has typed. The TrainingItem constructor decides which side of the word pair is the answer
 * by matching the language code. getState grades the typed text against that answer.
 */
package com.bratenix.dictionarylibrary.Writing;

import com.bratenix.dictionarylibrary.Training.TrainingItem;

import java.util.Locale;

public class WritingQuestion {

    //region Private Fields
    private String mAnswer;
    private String mQuestion;
    private String mUserAnswer;
    //endregion

    //region Getters/Setters
    public String getQuestion() {
        return mQuestion;
    }
    public void setQuestion(String question) {
        mQuestion = question;
    }

    public String getAnswer() {
        return mAnswer;
    }
    public void setAnswer(String answer) {
        mAnswer = answer;
    }

    public int getState(){
        if(mUserAnswer != null && !mUserAnswer.isEmpty()) {
            // Returns 1 for an exact match, -1 for any other non-empty input, and 0 when nothing
            // was typed. Case and spacing must match exactly.
            return mAnswer.equals(mUserAnswer) ? 1 : -1;
        } else {
            return 0;
        }
    }

    public void setUserAnswer(String userAnswer){
        mUserAnswer = userAnswer;
    }
    public String getUserAnswer(){
        return mUserAnswer;
    }
    //endregion

    //region Constructors
    public WritingQuestion() {

    }

    public WritingQuestion(TrainingItem trainingItem, String foreignLangCode){
        if(foreignLangCode.equals(trainingItem.getLangCode1())){
            // The answer is lowercased using the foreign language's locale, while the prompt keeps
            // its original case.
            mAnswer = trainingItem.getWord1().toLowerCase(new Locale(foreignLangCode));
            mQuestion = trainingItem.getWord2();
        }else{
            mAnswer = trainingItem.getWord2().toLowerCase(new Locale(foreignLangCode));
            mQuestion = trainingItem.getWord1();
        }
    }
    //endregion
}
