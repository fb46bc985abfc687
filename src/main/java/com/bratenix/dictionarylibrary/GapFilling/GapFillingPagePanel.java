/*
 * Runs a timed gap-filling test page: a timer and a question counter sit in a row above a question
 * panel, and the app-bar buttons and horizontal swipes drive it. start() resets the question list,
 * timer and counter. nextQuestion() then either moves forward through questions already made or
 * asks GapQuestionMaker for a new one when the current question is the last in the list, while
 * previousQuestion() only walks back through stored questions. The list mQuestions is shared by
 * these methods and stays null until start() runs, so navigation and scoring do nothing before a
 * test begins. finish() stops the timer and locks the panel, then scores, shows and saves the
 * result.
 */
package com.bratenix.dictionarylibrary.GapFilling;

import android.app.Activity;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bratenix.dictionarylibrary.Classes.Language;
import com.bratenix.dictionarylibrary.Common.CountView;
import com.bratenix.dictionarylibrary.Dictionary.DatabaseHelper;
import com.bratenix.dictionarylibrary.Test.QuestionItem;
import com.bratenix.dictionarylibrary.Test.QuestionPanel;
import com.bratenix.dictionarylibrary.Test.QuestionStates;
import com.bratenix.dictionarylibrary.Test.TestResult;
import com.bratenix.dictionarylibrary.Test.TestResultsDB;
import com.bratenix.eflatoolkit.appBar.IApplicationBarItem;
import com.bratenix.eflatoolkit.appBar.OnAppBarItemClickListener;
import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.classes.TimeSpan;
import com.bratenix.eflatoolkit.dialog.MessageDialog;
import com.bratenix.eflatoolkit.helpers.LocalizingHelper;
import com.bratenix.eflatoolkit.helpers.Settings;
import com.bratenix.eflatoolkit.panels.PagePanel;
import com.bratenix.eflatoolkit.timers.TimerView;

import java.util.ArrayList;

public class GapFillingPagePanel
extends PagePanel 
{
	private final Context mContext;
	private final Language mForeignLang;
	private final CountView mCountView;
	private final TimerView mTimerView;
	private final QuestionPanel mQuestionPanel;
	private final GapQuestionMaker mGapQuestionMaker;
		
	/**
	 * Null until start() is called; next, previous and showResult test it as the sign that a test
	 * has begun, and it holds the questions in the order they were first shown.
	 */
	private ArrayList<QuestionItem> mQuestions;
    private GestureDetector mGestureDetector; 
	
	public GapFillingPagePanel(Activity activity, String pageName, Language foreignLang) 
	{
		super(activity, pageName);

		mContext = activity.getApplicationContext();
		mForeignLang = foreignLang;
		mGapQuestionMaker = new GapQuestionMaker(mContext);
		
		// A clickable panel takes the ACTION_DOWN of a touch, so the later move and up events that
		// the gesture detector needs to see a fling keep arriving.
		getContentPanel().setClickable(true);
		
		mGestureDetector = new GestureDetector(mContext, onGestureListener);
				
		// Init title panel
		RelativeLayout.LayoutParams llParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		llParams.setMargins(0, 5, 0, 5);
		llParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		llParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		
		LinearLayout linearLayout = new LinearLayout(mContext);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		// The generated id is what the question panel's BELOW rule refers to, which places the
		// panel under this row.
		linearLayout.setId(View.generateViewId());
		linearLayout.setLayoutParams(llParams);
		
		LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		infoParams.setMargins(20, 0, 20, 0);
		
		mTimerView = new TimerView(mContext);
		mTimerView.setLayoutParams(infoParams);
		
		mCountView = new CountView(mContext);
		mCountView.setLayoutParams(infoParams);
		
		linearLayout.addView(mTimerView);
		linearLayout.addView(mCountView);
		
		getContentPanel().addView(linearLayout);
		
		
		RelativeLayout.LayoutParams questionPanelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		questionPanelParams.addRule(RelativeLayout.BELOW, linearLayout.getId());		
				
		mQuestionPanel = new QuestionPanel(mContext);
		mQuestionPanel.setLayoutParams(questionPanelParams);
		mQuestionPanel.setIsGapQuestion(true);
		mQuestionPanel.setOnQuestionChangedListener(new QuestionPanel.OnQuestionChangedListener() {                            
			@Override
            public void questionChanged(QuestionPanel questionPanel, QuestionItem question) 
            {
            	// The null check covers the empty question that start() sets first; the size
            	// check covers the moment before the first question is added.
            	if(null != question && mQuestions.size() > 0)
            	{
    				// The counter shows the 1-based position of the question in the list, so the
    				// third stored question shows 3. Previous is disabled only at 1, and next is
    				// disabled once the position reaches the configured number of questions.
    				mCountView.setCounts(mQuestions.indexOf(question) + 1, Settings.getTestQuestionsCount());    							
    				getApplicationBar().getItem("previous").setEnabled(mCountView.getCount() != 1);
    				getApplicationBar().getItem("next").setEnabled(mCountView.getCount() < Settings.getTestQuestionsCount());
            	}
            }				
        });
		mQuestionPanel.setOnAnswerMarkedListener(new QuestionPanel.OnAnswerMarkedListener() {                                            
			@Override
            public void mark() 
            {
				// When auto changing is on, marking an answer moves straight on, subject to the
				// same limit as the next button.
				if(Settings.isAutoQuestionChanging())
				{
					nextQuestion();
				}
            }        		
        });
				
		getContentPanel().addView(mQuestionPanel);
		
		getApplicationBar().addMenuItem(Symbols.Refresh, LocalizingHelper.getNativeString(mContext, "start"), "start");
		getApplicationBar().addMenuItem(Symbols.Stop, LocalizingHelper.getNativeString(mContext, "finish"), "finish");
		getApplicationBar().addButton(Symbols.Previous, LocalizingHelper.getNativeString(mContext, "previous"), "previous");
		getApplicationBar().addButton(Symbols.Next, LocalizingHelper.getNativeString(mContext, "next"), "next");
		
		getApplicationBar().setOnAppBarItemClickListener(new OnAppBarItemClickListener() {								
			@Override
			public void onClick(IApplicationBarItem flatButton, String tag) 
			{
				if("previous".equals(tag))
				{
					previousQuestion();
				}
				else if("next".equals(tag))
				{						
					nextQuestion();
				}
				else if("start".equals(tag))
				{						
					start();
				}
				else if("finish".equals(tag))
				{						
					finish();
				}
			}
		});
		
		getApplicationBar().getItem("previous").setEnabled(false);		

		getContentPanel().setOnTouchListener(new View.OnTouchListener() {										
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				mGestureDetector.onTouchEvent(event);
				// Returning false leaves the event to the panel's own handling, so the detector
				// only watches touches.
				return false;
			}
		});
		
		// Without sample sentences for the language no question can be made, so the bar is
		// disabled and mQuestions stays null, which leaves swipes without effect.
		if(DatabaseHelper.hasSentences(mContext, mForeignLang.getCode()))
		{
			start();
		}
		else
		{
			getApplicationBar().setEnabled(false);
			
			MessageDialog.display(getAsView(), 
					"This feature is not supported for " + mForeignLang.getName(), 
					"You can changed your native language from the app settings.");
		}
		
		loadInterstitialAd();
	}
	
	// Swipe left for the next question, swipe right for the previous one
	private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.OnGestureListener() {
		
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}
		
		@Override
		public void onShowPress(MotionEvent e) {
		}
		
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			return false;
		}
		
		@Override
		public void onLongPress(MotionEvent e) {
		}
		
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) 
		{
			boolean result = true;
								
			// atan2 gives the fling direction in radians from -π to π, with 0 pointing right. For
			// velocityX -1000 and velocityY 100 it is about 3.04, above 0.75π (about 2.36), so a
			// mostly leftward fling goes on. A direction within 45 degrees of rightward goes back,
			// and steeper flings are not consumed.
			double orientationRadius = Math.atan2(velocityY, velocityX);
			
			if(Math.abs(orientationRadius) > Math.PI * 0.75)								
				nextQuestion();
			
			else if(orientationRadius > -Math.PI * 0.25 && orientationRadius < Math.PI * 0.25)
				previousQuestion();
			
			else
				result = false;
			
            return result;
		}
		
		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}
	};
		
	private void start()
	{
		getApplicationBar().getItem("start").setEnabled(false);
		getApplicationBar().getItem("finish").setEnabled(true);
		
		mTimerView.start();	    
	    
		// Each test starts with an empty list, so the nextQuestion call below must create the
		// first question.
		mQuestions = new ArrayList<QuestionItem>();
		
		mQuestionPanel.setQuestion(null, QuestionPanel.NEXT_QUESTION);
		mQuestionPanel.setIsEnable(true);
		// The counter of a finished test is cleared, or nextQuestion would stop at its old count.
		mCountView.setCounts(0, Settings.getTestQuestionsCount());
		
		nextQuestion();			    
	}
	
	private void finish()
	{
		getApplicationBar().getItem("start").setEnabled(true);
		getApplicationBar().getItem("finish").setEnabled(false);
		
		mTimerView.stop();
						
		mQuestionPanel.setIsEnable(false);
		
		showResult();
	}
			
	private void nextQuestion()
	{
		if(null != mQuestions)
		{			
			// The limit is checked against the counter, not the list size, so it relies on the
			// counter being reset in start() and updated as questions are shown.
			if(mCountView.getCount() < Settings.getTestQuestionsCount()) 
			{			
				// Before the first question the panel holds null, and indexOf gives -1, which
				// equals size - 1 of the empty list, so a new question is made. After going back,
				// say to the second of five, index 1 is not 4, so the stored third question is
				// shown again instead of a new one.
				int index = mQuestions.indexOf(mQuestionPanel.getQuestion());
				
				if(index == mQuestions.size() - 1)
				{
					QuestionItem qi = mGapQuestionMaker.getRandomQuestion(mForeignLang.getCode());
					
					// If the maker returns null, nothing is added, the index then equals the size
					// and the current question stays, so another press tries again.
					if(null != qi)
						mQuestions.add(qi);
				}
				
				index++;			
				
				if(index < mQuestions.size())
					mQuestionPanel.setQuestion(mQuestions.get(index), QuestionPanel.NEXT_QUESTION);	
			}
		}
	}
	
	private void previousQuestion()
	{
		if(null != mQuestions)
		{
			int index = mQuestions.indexOf(mQuestionPanel.getQuestion());				
			
			// With the first question (index 0) or the initial null (index -1) shown, the result
			// is below 0 and nothing changes.
			index--;			
			
			if(index > -1)
				mQuestionPanel.setQuestion(mQuestions.get(index), QuestionPanel.PREVIOUS_QUESTION);	
		}
	}
	
	// show the test result for user
	private void showResult()
	{			
		int right = 0, wrong = 0;
		float per1, extPoint = 0, point = 0;
		TestResult result;
		
		if(null != mQuestions)
		{			
			// Questions in any state other than Right or Wrong, such as unanswered ones, count
			// toward neither total.
			for(QuestionItem qi : mQuestions)
			{
				if(qi.getState() == QuestionStates.Right)
					right++;
				
				else if(qi.getState() == QuestionStates.Wrong)
					wrong++;
			}
			
			// Bonus points
			if(right + wrong != 0)
			{
				// A non-zero right + wrong means the list is not empty, so the divisor here is
				// never zero. For example, 60 seconds over 10 questions gives per1 6, and 8 right
				// gives round(14 × 8) = 112 bonus; with 2 wrong the total is 80 - 5 + 112 = 187.
				per1 = 1f * mTimerView.getElapsedTime().getTotalSeconds() / mQuestions.size();
				extPoint = Math.round((20f - per1) * right);
				
				// An average above 20 seconds per question would make the bonus negative, so it is
				// held at 0 instead of lowering the score.
				if(extPoint < 0)
					extPoint = 0;
			}
			
			// calculate result
			point = right * 10 - wrong * 2.5f + extPoint;
		
			// create result item to show and save
			result = new TestResult(TestResult.GAPFILLING,
					Settings.getTestQuestionsCount(), 
					right, 
					wrong, 
					point, 
					mTimerView.getElapsedTime().getTotalSeconds(),	
					TimeSpan.getCurrentTime().getTotalSeconds());
			
			String message = "";
			
			// The maximum is read before TestResultsDB.add below, so the new score is compared
			// only against earlier tests, and an equal score is not announced as a new high.
			if(point > TestResultsDB.getMaxPoint(mContext, TestResult.GAPFILLING))
				message += "\n\n\t\tCongratulations!\n\t\tNew high score!";
			
			// show result
			MessageDialog.display(getContentPanel(), 
					"Test result", 					
					result.toString() + message);
			
			// add result to database
			TestResultsDB.add(mContext, result);			
		}
	}
}
