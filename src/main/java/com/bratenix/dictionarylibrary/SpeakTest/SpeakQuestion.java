/*
 * Holds one speaking-test item: the word to say, its meaning, and the learner's recognized answer.
 * Answers are lowercased with the foreign language's culture and trimmed of punctuation and spaces
 * before storage, and the state compares them with the lowercased question.
 */
package com.bratenix.dictionarylibrary.SpeakTest;

import com.bratenix.dictionarylibrary.Test.QuestionStates;
import com.bratenix.dictionarylibrary.Training.TrainingItem;
import com.bratenix.eflatoolkit.helpers.SplitHelper;

import java.util.ArrayList;

public class SpeakQuestion {

    /**
     * Punctuation and space characters passed to SplitHelper.trim when an answer is stored.
     */
    private static final char[] TRIMCHARS = new char[] { '.', ',', '!', '?', ' ' };

    private String mQuestion;
    private String mAnswer;
    private String mMeaning;

    public String getAnswer() {
        return mAnswer;
    }

    public void setAnswer(String answer) {
        // A null answer is ignored, leaving any earlier answer in place.
        if (answer != null){
            mAnswer = SplitHelper.trim(answer.toLowerCase(SpeakTestPagePanel.getForeignLang().getCulture()), TRIMCHARS);
        }
    }

    public String getQuestion() {
        return mQuestion;
    }

    public String getMeaning() {
        return mMeaning;
    }

    public QuestionStates getState() {

        // Empty until an answer is stored; otherwise Right only on an exact match. The question is
        // only lowercased here, never trimmed.
        return mAnswer == null ? QuestionStates.Empty : mQuestion.toLowerCase(SpeakTestPagePanel.getForeignLang().getCulture()).equals(mAnswer) ? QuestionStates.Right : QuestionStates.Wrong;
    }

    public SpeakQuestion(String question, String meaning){

        mQuestion = question;
        mMeaning = meaning;
    }

    /**
     * The word whose language matches foreignLangCode becomes the question and the other becomes
     * its meaning; for example, with "en" and an item whose langCode2 is "en", word2 is asked. A
     * null foreignLangCode throws NullPointerException.
     */
    public static ArrayList<SpeakQuestion> getSpeakQuestions(ArrayList<TrainingItem> trainingItems, String foreignLangCode){

        ArrayList<SpeakQuestion> questions = new ArrayList<>();

        for (TrainingItem ti: trainingItems){

            if(foreignLangCode.equals(ti.getLangCode2())){
                questions.add(new SpeakQuestion(ti.getWord2(), ti.getWord1()));
            }
            else{
                questions.add(new SpeakQuestion(ti.getWord1(), ti.getWord2()));
            }
        }

        return questions;
    }
}
