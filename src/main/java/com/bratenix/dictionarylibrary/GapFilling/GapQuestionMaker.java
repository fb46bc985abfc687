package com.bratenix.dictionarylibrary.GapFilling;

import android.content.Context;

import com.bratenix.dictionarylibrary.Dictionary.DatabaseHelper;
import com.bratenix.dictionarylibrary.Dictionary.SampleSentence;
import com.bratenix.dictionarylibrary.Test.QuestionItem;
import com.bratenix.dictionarylibrary.Training.TrainingDBHelper;
import com.bratenix.dictionarylibrary.Training.TrainingItem;
import com.bratenix.eflatoolkit.helpers.SplitHelper;

import java.util.ArrayList;
import java.util.Random;

class GapQuestionMaker 
{
	private final Context mContext;
	private final TrainingDBHelper mTrainingDB;
	private final Random mRnd;
	private static final char[] chars = new char[] {',', '.', '?', '!', '-'};
	
	public GapQuestionMaker(Context context)
	{
		this.mContext = context;
		mTrainingDB = new TrainingDBHelper(mContext);		
		mRnd = new Random();
	}
	
	/**
	 * Returns null when no sentence is available, no training items are returned or the picked
	 * answer is empty; callers skip null questions.
	 */
	public QuestionItem getRandomQuestion(String foreignLangCode)
	{
		String answer, question;
		QuestionItem item = null;
		SampleSentence sampleSentence = DatabaseHelper.getRandomSentence(mContext, foreignLangCode);
		
		if(null != sampleSentence && null != sampleSentence.getSentence())
		{
			String[] ssParts = SplitHelper.split(sampleSentence.getSentence(), ' ');
			
			ArrayList<String> haveList = new ArrayList<String>();			
			for(int i = 0; i < ssParts.length; i++)
			{				
				// Punctuation is trimmed so a word next to a comma or full stop can still match a
				// training entry.
				String word = SplitHelper.trim(ssParts[i], chars);
				if(mTrainingDB.doesExist(foreignLangCode, word))
					haveList.add(word);
			}
						
			// Words the user is training are preferred as the answer; otherwise any word of the
			// sentence is picked.
			if(haveList.size() != 0)
				answer = haveList.get(mRnd.nextInt(haveList.size()));			
			else
				answer = SplitHelper.trim(ssParts[mRnd.nextInt(ssParts.length)], chars);
						
			ArrayList<TrainingItem> items = mTrainingDB.getRandomItems(5, false);
			
			// A part that trims to nothing (a double space or a lone dash) can't be the gap: no
			// question is made, as getQuestion would search for the empty string forever.
			if(null != items && !answer.isEmpty())
			{			
				ArrayList<String> wrongAnswers = new ArrayList<String>();
				
				for(TrainingItem ti : items)
				{
					String word;
					
					// The distractor is taken from whichever side of the training pair is in the
					// foreign language, so it matches the answer's language.
					if(ti.getLangCode1().equals(foreignLangCode))
						word = ti.getWord1();					
					else
						word = ti.getWord2();
					
					// Duplicates and the answer itself are dropped, and at most 4 distractors are
					// kept out of the 5 items fetched.
					if(!wrongAnswers.contains(word) && !word.equals(answer))
						wrongAnswers.add(word);
					
					if(wrongAnswers.size() == 4)
						break;
				}
				
				question = getQuestion(sampleSentence.getSentence(), answer);
				item = new QuestionItem(question, answer, wrongAnswers.toArray(new String[4]));
			}			
		}
		
		return item;
	}
	
	// Replaces every whole-word occurrence of the answer with a gap
	private String getQuestion(String sentence,	String answer) 
	{		
		int endIndex = 0;
		int startExt = 0;
		StringBuilder sb = new StringBuilder();
		
		while(true)
		{
			int startIndex;
			
			// Find index of answer
			if(endIndex < sentence.length() - 1)
			{
				startIndex = sentence.indexOf(answer, endIndex + startExt);
				startExt = 0;
			}	
			else
			{
				startIndex = -1;
			}
			
			// No more occurrences of the answer
			if (startIndex == -1)
			{
				sb.append(sentence.substring(endIndex, sentence.length()));
				break;
			}
			
			sb.append(sentence.substring(endIndex, startIndex));
			
			endIndex = startIndex + answer.length();
			
			// Match is part of a longer word, search again one character further
			if(startIndex > 0 && Character.isLetter(sentence.charAt(startIndex - 1)))
			{
				// The text before the rejected match was already appended, so endIndex restarts at
				// the match and startExt moves the next search one character on, preventing the
				// same hit from being found again.
				endIndex = startIndex; 
				startExt = 1;
				continue;				
			}
			
			if(endIndex < sentence.length() && Character.isLetter(sentence.charAt(endIndex)))
			{
				endIndex = startIndex; 
				startExt = 1;
				continue;
			}
			
			sb.append("_____");			
		}
		
		return sb.toString();
	}
}
