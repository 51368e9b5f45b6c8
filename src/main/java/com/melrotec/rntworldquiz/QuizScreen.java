/*
 * Runs one quiz session as an Android screen: it loads each question for the type and level passed
 * in the starting intent, shows it either as four image buttons or as four radio choices, and
 * scores the player's pick. The submit button works in two phases, first stopping the chronometer
 * and marking the answer, then restarting the clock and loading the next question until totalQues
 * is reached, when the high score in shared preferences is updated and a summary dialog shows.
 * Per-answer times come from the running chronometer total minus the total at the previous
 * submission, and only correct answers are stored for the fastest, slowest and average figures.
 * The daily-question mode loads one question chosen in its own preferences, hides the clock and
 * score, and closes the screen on the second press of the button or when the screen stops.
 */
package com.melrotec.rntworldquiz;

import android.app.Activity;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RemoteViews;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.Random;

public class QuizScreen extends Activity {
	
	/**
	 * Summary dialog built by showFinalDialog; the retry button clears this reference after
	 * calling resetLevel.
	 */
	private Dialog dialog;
	
	/**
	 * Quiz category read from the starting intent's "quizType" extra; it selects the heading, the
	 * question source and the high-score key.
	 */
	private int quizType;
	private int quizLevel;
	
	/**
	 * Number of the question on screen, counting from 1 once nextQuestion has run; the score line
	 * shows it minus one before submission and as is after, so with 3 of the first 3 right it
	 * reads "3/3" while question 4 waits and "3/4" or "4/4" after it is checked.
	 */
	private int currentQuesIndex = 0;
	private int quesAnsweredCorrect = 0;
	/**
	 * Question count for this type and level from QuizConfig; nextQuestion loads nothing once
	 * currentQuesIndex passes it, and the submit handler ends the quiz when the two are equal.
	 */
	private int totalQues;
	/**
	 * submittedAnswer and correctAnswer are option letters "a" to "d" compared without case;
	 * quesType is field 0 of the question data and picks the image or radio layout.
	 */
	private String submittedAnswer, correctAnswer, quesType;
	/**
	 * The last selected radio button or image button, kept so its highlight can be cleared when
	 * the choice changes and its mark drawn on submission.
	 */
	private RadioButton radioButtonSubmitted;
	private ImageButton buttonOption1, buttonOption2, buttonOption3, buttonOption4, buttonOptionSubmitted;
	
	private Button buttonSubmitAnswer;
	private TextView textScore;
	private RadioGroup radioGroupOptions;
	private Chronometer  mStopWatch;
	/**
	 * Chronometer base minus the current time when the clock was stopped, so it is zero or
	 * negative; adding it to the current time gives a base that resumes the clock at the same
	 * reading.
	 */
	private long pauseTime;
	private long elapsedTime = 0;		//Total time taken (when "next" button is pressed... and in the end for gameover)
	private long lastTime = 0;			//time previously saved
	/**
	 * Index of the next free slot in mTimeScore; it only advances on correct answers.
	 */
	private int mCount = 0;
	/**
	 * Milliseconds per correctly answered question, in answer order; unused slots stay 0, which
	 * minTime and avgTime skip.
	 */
	private long[] mTimeScore = new long[10];	//For storing time taken value
	
	/**
	 * False while the player is choosing, true from the first press of the submit button until
	 * resetQuestionDisplay; it decides what the next press does and whether onPause and onResume
	 * touch the clock.
	 */
	boolean answerSubmitted = false;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quizscreen);
        // Sets the home-screen widget title each time this screen is created, for every quiz type.
        changewidgetIcon();
        mTimeScore[0]=0;
       
		Bundle extras = this.getIntent().getExtras();
		
		quizType = extras.getInt("quizType");
		quizLevel = extras.getInt("level");
		// A missing or non-positive level falls back to QuizConfig.LEVEL1, so the question lookups
		// and the high-score key always get a level.
		quizLevel = (quizLevel > 0) ? quizLevel : QuizConfig.LEVEL1;
		
		// totalQues must be set before nextQuestion, which loads nothing when currentQuesIndex
		// exceeds it; with totalQues still 0 the first question would never appear.
		GetQuestionStats(quizType, quizLevel);
		nextQuestion(quizType, quizLevel);

		// Display type of quiz and current level
		TextView textQuizType = (TextView) findViewById(R.id.textView_Type);
		switch (quizType) {
			case QuizConfig.COUNTRIES:
				textQuizType.setText("Countries: " + quizLevel);
				break;
			case QuizConfig.FLAGS:
				textQuizType.setText("Flags: " + quizLevel);
				break;
			case QuizConfig.MONUMENTS:
				textQuizType.setText("Monuments: " + quizLevel);
				break;
			case QuizConfig.MISC:
				textQuizType.setText("Miscellaneous: " + quizLevel);
				break;				
			case QuizConfig.DAILY:
				textQuizType.setText("Daily Question");
				break;				
			default:
				textQuizType.setText("Countries");
				break;
		}
		
		Button buttonMenu = (Button) findViewById(R.id.button_menu);
		buttonMenu.setOnClickListener(mButtonListenerMenu);

		buttonSubmitAnswer = (Button) findViewById(R.id.button_submit);
		buttonSubmitAnswer.setOnClickListener(mButtonListenerSubmitAnswer);

		textScore = (TextView) findViewById(R.id.textView_Score);
		// nextQuestion has already raised currentQuesIndex to 1, so this starts at "Score: 0/0".
		textScore.setText("Score: " + quesAnsweredCorrect + "/"+ (currentQuesIndex-1));
		
		radioGroupOptions = (RadioGroup) findViewById(R.id.radioGroup_Options);
		radioGroupOptions.setOnCheckedChangeListener(mRadioGroupListenerOptions);

		buttonOption1 = (ImageButton) findViewById(R.id.button_option1);
		buttonOption1.setOnClickListener(mButtonListenerImgOptions);

		buttonOption2 = (ImageButton) findViewById(R.id.button_option2);
		buttonOption2.setOnClickListener(mButtonListenerImgOptions);

		buttonOption3 = (ImageButton) findViewById(R.id.button_option3);
		buttonOption3.setOnClickListener(mButtonListenerImgOptions);
		
		buttonOption4 = (ImageButton) findViewById(R.id.button_option4);
		buttonOption4.setOnClickListener(mButtonListenerImgOptions);

		mStopWatch = (Chronometer)findViewById(R.id.chronometer);
		// Started after the first question is loaded; every answer's time is read from this one
		// running total.
		mStopWatch.start();

		// The daily question shows neither the clock nor the score, though the clock still runs.
		if (quizType == QuizConfig.DAILY) {
			dailyQSettings();
		}
	}
	public void dailyQSettings() {
		mStopWatch.setVisibility(View.INVISIBLE);
		textScore.setVisibility(View.INVISIBLE);
	}
	public void changewidgetIcon() {
		Log.d("QuizScreen.java", " Normal");
		// Pushes a RemoteViews built from widget_layout to all widgets of MyWidgetProvider,
		// setting only the title text.
		ComponentName thisWidget = new ComponentName(getBaseContext(), MyWidgetProvider.class);
		RemoteViews remoteViews = new RemoteViews(getBaseContext().getPackageName(), R.layout.widget_layout);
		AppWidgetManager appMgr = AppWidgetManager.getInstance(this);
		remoteViews.setTextViewText(R.id.widget_title, "Daily Question");
		appMgr.updateAppWidget(thisWidget, remoteViews);	
	}		

	public void onStop() {
		// Leaving the screen ends a daily question instead of keeping it for later, while other
		// quiz types keep their state.
		switch (quizType){
			case QuizConfig.DAILY:
				finish();
				break;
			default:
				break;

		}
		super.onStop();
	}
	@Override
	public void onPause() {
		// For example, 12 s on the clock gives pauseTime -12000 and elapsedTime 12000. While a
		// result is shown the clock is already stopped at the submission, so nothing changes.
		if (!answerSubmitted) {
			pauseTime = mStopWatch.getBase() - SystemClock.elapsedRealtime();
			mStopWatch.stop();
			elapsedTime = pauseTime*-1;
		}
		super.onPause();
	}
	@Override
	public void onResume() {
		// Moves the base 12000 ms into the past in that example, so the clock resumes at the same
		// reading. next restarts the clock after a result.
		if (!answerSubmitted) {
			mStopWatch.setBase(SystemClock.elapsedRealtime() + pauseTime);
			mStopWatch.start();
		}
		super.onResume();
	}
	/**
	 * Reads the best score stored under "<quizType>_<quizLevel>", for example "2_3" for type 2 and
	 * level 3, writes the current score only if it is higher, and returns whichever is larger.
	 */
	private int updateScore() {
		SharedPreferences myPrefs = getSharedPreferences("com.melrotec.rntworldquiz", MODE_PRIVATE);
		int highScore = myPrefs.getInt(Integer.toString(quizType) + "_" +Integer.toString(quizLevel), 0);
		if (quesAnsweredCorrect > highScore) {
			highScore = quesAnsweredCorrect;
			SharedPreferences.Editor editor = myPrefs.edit();
			editor.putInt(Integer.toString(quizType) + "_" + Integer.toString(quizLevel),highScore);
			editor.commit();
		}
		return highScore;
	}
	/**
	 * Score is the high score from updateScore; the player's own score comes from
	 * quesAnsweredCorrect.
	 */
	private void showFinalDialog(int Score) {
		dialog = new Dialog(this);
		dialog.setContentView(R.layout.final_dialog);
		dialog.setTitle("  Quiz " + quizLevel + " completed!  ");
		// Back cancels the dialog, which dismisses it and so reaches the dismiss listener below,
		// ending the screen; taps outside the dialog are ignored.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);

		TextView textView_Fastest = (TextView) dialog.findViewById(R.id.textView_Fastest);
		TextView textView_Average = (TextView) dialog.findViewById(R.id.textView_Average);
		TextView textView_Slowest = (TextView) dialog.findViewById(R.id.textView_Slowest);
		// Times exist only for correct answers, so with none the lines are left without values and
		// the min, max and average helpers are not called.
		if (quesAnsweredCorrect > 0) {
			textView_Fastest.setText("Fastest  : " + minTime() + " seconds");
			textView_Slowest.setText("Slowest  : " + maxTime() + " seconds");
			textView_Average.setText("Average  : " + avgTime() + " seconds");
		}else {
			textView_Fastest.setText("Fastest  : ");
			textView_Slowest.setText("Slowest  : ");
			textView_Average.setText("Average  : ");
			
		}
		TextView textView_Score = (TextView) dialog.findViewById(R.id.textView_NewScore);
		textView_Score.setText("Your Score: " + Integer.toString(quesAnsweredCorrect));
		
		TextView textView_HighScore = (TextView) dialog.findViewById(R.id.textView_HighScore);
		textView_HighScore.setText("HighScore: " + Integer.toString(Score));

		Button buttonRestart = (Button) dialog.findViewById(R.id.button_retry);
		// Restarts this screen with the same intent, so type and level carry over and all counters
		// start again.
		buttonRestart.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				resetLevel();
				dialog = null;
			}
		});
		
		Button buttonShare = (Button) dialog.findViewById(R.id.button_share);
		buttonShare.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "World Quiz");
				sharingIntent.putExtra(Intent.EXTRA_TEXT,"https://market.android.com/details?id=com.melrotec.rntworldquiz");
				startActivity(Intent.createChooser(sharingIntent, "Share with: "));				
			}
		});				
		// The levels and exit buttons set the same result codes as the menus before finishing.
		Button button_levels = (Button) dialog.findViewById(R.id.button_levels);
		button_levels.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {		
				setResult(1);			
				finish();
			}
		});
		Button button_exit= (Button) dialog.findViewById(R.id.button_exit);
		button_exit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setResult(RESULT_OK);
				finish();
			}
		});
		
		// Any dismissal ends the screen, so the player never stays on a finished quiz.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				finish();
			}
		});
		dialog.show();
	}
	/**
	 * Scans all ten slots; zero slots never exceed a real time, so they do not change the result.
	 * The value is cast to int and integer-divided, so 7900 ms shows as 7 seconds.
	 */
	private int maxTime() {
		int maxValue = (int) mTimeScore[0];
		for (int i=1; i<mTimeScore.length; i++) {
			if (mTimeScore[i] > maxValue) {
				maxValue = (int) mTimeScore[i];
			}
		}
		return maxValue/1000;
	}
	/**
	 * Slot 0 holds the first correct answer's time and seeds the search; later zero slots are
	 * skipped as unused. With 7000 and 3000 ms stored the result is 3.
	 */
	private  int minTime() {
		int minValue = (int) mTimeScore[0];
		for (int i=1; i<mTimeScore.length; i++) {
			if (mTimeScore[i] < minValue && mTimeScore[i] > 0) {
				minValue = (int) mTimeScore[i];
			}
		}
		return minValue/1000;
	}		
	/**
	 * Sums the nonzero slots and divides by the correct count before converting to seconds, so
	 * 7000 and 3000 ms over 2 answers give 5; the check avoids dividing by zero.
	 */
	private int avgTime() {
		int mTotalTime = 0;
		for (int i=0; i<mTimeScore.length; i++) {
			if (mTimeScore[i] > 0) {
				mTotalTime += mTimeScore[i];
			}
		}
		return (quesAnsweredCorrect > 0) ? mTotalTime/quesAnsweredCorrect/1000 : 0;
	}	
	/**
	 * elapsedTime is the chronometer total at this submission and lastTime the total at the
	 * previous one, so 15000 now and 9000 before store 6000 ms in the next slot.
	 */
	private void timeTaken() {
		mTimeScore[mCount] = elapsedTime - lastTime;
		lastTime = elapsedTime;
		if (mCount < mTimeScore.length) mCount++;
	}
	/**
	 * Called once per question from the submit handler after elapsedTime is updated, which
	 * timeTaken relies on.
	 */
	public void checkAnswerRadioGroup() {
		if (submittedAnswer.equalsIgnoreCase(correctAnswer)) {
			quesAnsweredCorrect++;
			radioButtonSubmitted.setButtonDrawable(R.drawable.radio_correct);
			timeTaken();
		}
		else {
			// Moving lastTime forward on a wrong answer keeps that question's time out of the next
			// correct answer's figure.
			lastTime = elapsedTime;
			radioButtonSubmitted.setButtonDrawable(R.drawable.radio_wrong);

			//Show correct answer
			if (correctAnswer.equalsIgnoreCase("a")){
				RadioButton radioButtonCorrect = (RadioButton) findViewById(R.id.Radio_a);
				radioButtonCorrect.setButtonDrawable(R.drawable.radio_off_correct);
			}
			if (correctAnswer.equalsIgnoreCase("b")){
				RadioButton radioButtonCorrect = (RadioButton) findViewById(R.id.Radio_b);
				radioButtonCorrect.setButtonDrawable(R.drawable.radio_off_correct);
			}
			if (correctAnswer.equalsIgnoreCase("c")){
				RadioButton radioButtonCorrect = (RadioButton) findViewById(R.id.Radio_c);
				radioButtonCorrect.setButtonDrawable(R.drawable.radio_off_correct);
			}
			if (correctAnswer.equalsIgnoreCase("d")){
				RadioButton radioButtonCorrect = (RadioButton) findViewById(R.id.Radio_d);
				radioButtonCorrect.setButtonDrawable(R.drawable.radio_off_correct);
			}		
		}
		// After checking, the total is the current question number itself, not minus one.
		textScore.setText("Score: " + quesAnsweredCorrect + "/"+ currentQuesIndex);
		
		// Disabling all four choices keeps the selection and drawables fixed until resetRadioGroup
		// enables them.
		RadioButton rd = (RadioButton) findViewById(R.id.Radio_a);
		rd.setEnabled(false);
		RadioButton rd1 = (RadioButton) findViewById(R.id.Radio_b);
		rd1.setEnabled(false);
		RadioButton rd2 = (RadioButton) findViewById(R.id.Radio_c);
		rd2.setEnabled(false);
		RadioButton rd3 = (RadioButton) findViewById(R.id.Radio_d);
		rd3.setEnabled(false);
	}
	/**
	 * Same flow as checkAnswerRadioGroup, but marks are drawn onto the option images instead of
	 * swapping radio drawables.
	 */
	public void checkAnswerImgOptions() {
		if (submittedAnswer.equalsIgnoreCase(correctAnswer)) {
			quesAnsweredCorrect++;
			overlayImage_Correct(buttonOptionSubmitted);
			
			timeTaken();			
		}
		else {
			lastTime = elapsedTime;
			overlayImage_Wrong(buttonOptionSubmitted);
			if (correctAnswer.equalsIgnoreCase("a")){
				overlayImage_Correct(buttonOption1);
			}
			if (correctAnswer.equalsIgnoreCase("b")){
				overlayImage_Correct(buttonOption2);
			}
			if (correctAnswer.equalsIgnoreCase("c")){
				overlayImage_Correct(buttonOption3);
			}
			if (correctAnswer.equalsIgnoreCase("d")){
				overlayImage_Correct(buttonOption4);
			}
		}
		textScore.setText("Score: " + quesAnsweredCorrect + "/"+ currentQuesIndex);
		buttonOption1.setEnabled(false);
		buttonOption2.setEnabled(false);
		buttonOption3.setEnabled(false);
		buttonOption4.setEnabled(false);
	}
	/**
	 * The tag holds the drawable id nextQuestion set for this button, so it must be set before an
	 * answer is checked. The decoded bitmap is copied as mutable ARGB_8888 because a Canvas can
	 * only draw into a mutable bitmap; the mark is drawn at the top-left corner and stays until
	 * nextQuestion sets a new image.
	 */
	private void overlayImage_Correct(ImageButton imgBtn) {
		int resID = (Integer) imgBtn.getTag();
		
		Bitmap bottomImage = BitmapFactory.decodeResource(getResources(), resID).copy(Bitmap.Config.ARGB_8888, true);
		Bitmap topImage = BitmapFactory.decodeResource(getResources(), R.drawable.image_correct);
		
		Canvas canvas = new Canvas(bottomImage);
		
		canvas.drawBitmap(topImage, 0, 0, null);
		imgBtn.setImageBitmap(bottomImage);
	}

	/**
	 * Same steps as overlayImage_Correct, drawing the wrong-answer mark instead.
	 */
	private void overlayImage_Wrong(ImageButton imgBtn) {
		int resID = (Integer) imgBtn.getTag();
		
		Bitmap bottomImage = BitmapFactory.decodeResource(getResources(), resID).copy(Bitmap.Config.ARGB_8888, true);
		Bitmap topImage = BitmapFactory.decodeResource(getResources(), R.drawable.image_wrong);
		
		Canvas canvas = new Canvas(bottomImage);
		canvas.drawBitmap(topImage, 0, 0, null);
		imgBtn.setImageBitmap(bottomImage);
	}
	
	/**
	 * Any choice enables submit; the previous button's background is restored before the new
	 * letter and button are recorded and shaded grey.
	 */
	private RadioGroup.OnCheckedChangeListener mRadioGroupListenerOptions = new RadioGroup.OnCheckedChangeListener() {
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			buttonSubmitAnswer.setEnabled(true);
			//Reset previous submitted colour
			if (radioButtonSubmitted != null) {
				radioButtonSubmitted.setBackgroundColor(Color.rgb(251, 231, 230));
			}
			
			// clearCheck in resetRadioGroup calls this with checkedId -1, which falls to default
			// and leaves the previous button and letter in place; resetRadioGroup then repaints
			// all backgrounds.
			switch(checkedId) {
				case R.id.Radio_a:
					submittedAnswer = "a";
					radioButtonSubmitted = (RadioButton) findViewById(R.id.Radio_a);
					break;
				case R.id.Radio_b:
					submittedAnswer = "b";
					radioButtonSubmitted = (RadioButton) findViewById(R.id.Radio_b);
					break;
				case R.id.Radio_c:
					submittedAnswer = "c";
					radioButtonSubmitted = (RadioButton) findViewById(R.id.Radio_c);
					break;
				case R.id.Radio_d:
					submittedAnswer = "d";
					radioButtonSubmitted = (RadioButton) findViewById(R.id.Radio_d);
					break;
				default:
					break;
			}
			radioButtonSubmitted.setBackgroundColor(Color.rgb(164, 159, 159));
		}
	};	
	/**
	 * Image counterpart of the radio listener: enables submit, removes the tint from the previous
	 * choice and records the clicked button and its letter.
	 */
	private View.OnClickListener mButtonListenerImgOptions = new View.OnClickListener() {
		public void onClick(View v) {
			buttonSubmitAnswer.setEnabled(true);
			
			//Reset previous submitted colour
			if (buttonOptionSubmitted != null) {
				buttonOptionSubmitted.clearColorFilter();
			}

			switch(v.getId()) {
				case R.id.button_option1:
					submittedAnswer = "a";
					buttonOptionSubmitted = buttonOption1;
					break;
				case R.id.button_option2:
					submittedAnswer = "b";
					buttonOptionSubmitted = buttonOption2;
					break;
				case R.id.button_option3:
					submittedAnswer = "c";
					buttonOptionSubmitted = buttonOption3;
					break;
				case R.id.button_option4:
					submittedAnswer = "d";
					buttonOptionSubmitted = buttonOption4;
					break;
				default:
					break;					
			}
			// Red at alpha 100 of 255 drawn SRC_ATOP tints only the image's own pixels, marking
			// the chosen option.
			buttonOptionSubmitted.setColorFilter(Color.argb(100,255, 0, 0), PorterDuff.Mode.SRC_ATOP);	
		}
	};
    /**
     * One button serves both phases: with answerSubmitted false it checks the choice, with it true
     * it moves on or, for the daily question, closes the screen.
     */
    private View.OnClickListener mButtonListenerSubmitAnswer = new View.OnClickListener() {
		public void onClick(View v) {
			if (answerSubmitted == true) {
				switch(quizType) {
					case QuizConfig.DAILY: 
						finish();
						break;
					default:
						// Restarts the clock at the reading saved at submission, so time spent
						// looking at the result is not counted.
						mStopWatch.setBase(SystemClock.elapsedRealtime() + pauseTime);
						mStopWatch.start();
						
						// The last question has been checked, so the stored high score is updated
						// before the dialog shows it, and the clock is stopped again since no
						// question follows.
						if (currentQuesIndex == totalQues) {
							int highScore = updateScore();
							showFinalDialog(highScore);
							mStopWatch.stop();
						}
						else {
							// Reset comes before nextQuestion so the new question's options are
							// drawn onto cleared, enabled controls.
							resetQuestionDisplay();
							nextQuestion(quizType, quizLevel);
							textScore.setText("Score: " + quesAnsweredCorrect + "/"+ (currentQuesIndex-1));						
						}
						break;						
				}
			}
			else {
				// Same reading as onPause: the negated offset is the total time since the quiz
				// began, which timeTaken compares with lastTime.
				pauseTime = mStopWatch.getBase() - SystemClock.elapsedRealtime();
				mStopWatch.stop();
				elapsedTime = pauseTime*-1; //Total time taken (when "next" button is pressed)
				
				switch(quizType) {
					case QuizConfig.DAILY:
						buttonSubmitAnswer.setText(R.string.done);
						break;
					default:
						buttonSubmitAnswer.setText(R.string.next);
						break;
				}
				// Set before the answer is checked, so a pause from here on leaves the stopped
				// clock alone.
				answerSubmitted = true;
				// Image-option questions are checked against the image buttons; every other type
				// uses the radio group.
				if (quesType.equalsIgnoreCase(QuizConfig.QTEXT_OIMG)){
					checkAnswerImgOptions();
				}
				else{
					checkAnswerRadioGroup();
				}				
			}
			
		}
    };
    private View.OnClickListener mButtonListenerMenu = new View.OnClickListener() {
		public void onClick(View v) {
			// The button is registered for a context menu on each click and the menu opened at
			// once, so onCreateContextMenu builds it.
			QuizScreen.this.registerForContextMenu(v);
            QuizScreen.this.openContextMenu(v);
		}
    };
    
	private void resetQuestionDisplay() {
		answerSubmitted = false;
		buttonSubmitAnswer.setText(R.string.submit);
		resetRadioGroup();
		resetImgOptions();
		// Must follow resetRadioGroup: clearing the check fires the radio listener, which enables
		// the submit button, and this undoes that until a new choice is made.
		buttonSubmitAnswer.setEnabled(false);
		
		// Scrolls back to the top so the new question text is in view.
		ScrollView mScroll = (ScrollView) findViewById(R.id.ScrollView01);
		mScroll.fullScroll(ScrollView.FOCUS_UP);		
	}
	private void resetImgOptions() {
		if (buttonOptionSubmitted != null) {
			buttonOptionSubmitted.clearColorFilter();
		}
		buttonOption1.setEnabled(true);
		buttonOption2.setEnabled(true);
		buttonOption3.setEnabled(true);
		buttonOption4.setEnabled(true);
	}
	private void resetRadioGroup() {
		try{
			radioGroupOptions.clearCheck();
		}
		catch(Exception e){
		}
		radioGroupOptions.clearFocus();
		RadioButton rd = (RadioButton) findViewById(R.id.Radio_a);
		// 0xFFFBE7E6 is the same colour as Color.rgb(251, 231, 230) in the radio listener,
		// removing the grey shade, and radiobutton_custom replaces the correct or wrong drawable
		// set by the check.
		rd.setBackgroundColor(0xFFFBE7E6);
		rd.setButtonDrawable(R.drawable.radiobutton_custom);
		rd.setEnabled(true);
		RadioButton rd1 = (RadioButton) findViewById(R.id.Radio_b);
		rd1.setBackgroundColor(0xFFFBE7E6);
		rd1.setButtonDrawable(R.drawable.radiobutton_custom);
		rd1.setEnabled(true);
		RadioButton rd2 = (RadioButton) findViewById(R.id.Radio_c);
		rd2.setBackgroundColor(0xFFFBE7E6);
		rd2.setButtonDrawable(R.drawable.radiobutton_custom);
		rd2.setEnabled(true);
		RadioButton rd3 = (RadioButton) findViewById(R.id.Radio_d);
		rd3.setBackgroundColor(0xFFFBE7E6);
		rd3.setButtonDrawable(R.drawable.radiobutton_custom);
		rd3.setEnabled(true);
	}
	/**
	 * Raises currentQuesIndex and, while it is within totalQues, loads that question through
	 * Question.getQuestion. The returned array holds the question type at 0, the text at 1,
	 * options a to d at 2 to 5 and the correct letter at 6.
	 */
	private void nextQuestion(int typeOfQuiz, int level) {
		currentQuesIndex++;
		if (currentQuesIndex <= totalQues) {
			Question mQuestion = new Question(QuizScreen.this);
			String[] questionData;
			// The daily question's number, category and level come from the "DailyQuestion"
			// preferences, and the shown number is taken from its "5_1" entry, default 1, instead
			// of the running count.
			if (typeOfQuiz == QuizConfig.DAILY) {
				SharedPreferences myDailyPrefs = getSharedPreferences("DailyQuestion", MODE_PRIVATE);
				int dailyQuesNum = myDailyPrefs.getInt("Qnumber", 1);
				questionData = mQuestion.getQuestion(dailyQuesNum, myDailyPrefs.getInt("Qcategory", QuizConfig.DAILY), myDailyPrefs.getInt("Qlevel", QuizConfig.LEVEL1));
				currentQuesIndex = myDailyPrefs.getInt("5_1", 1);
			}
			else {
			questionData = mQuestion.getQuestion(currentQuesIndex, typeOfQuiz, level);				
			}
			// Move the correct answer to a random position
			String [] letters = {"a","b","c","d"};
			Random rando = new Random();
			int newAnsPos = rando.nextInt(4);
			 
			// Only the correct option moves: with "b" correct and newAnsPos 3, the letter becomes
			// "d" and fields 3 and 5 swap; the loop then matches "d" at i = 3 and swaps field 5
			// with itself, so nothing else changes.
			for (int i=0; i<4; i++) {
				if (questionData[6].equalsIgnoreCase(letters[i])) {
					questionData[6] = letters[newAnsPos];
					String temp = questionData[i+2];
					questionData[i+2] = questionData[newAnsPos+2];
					questionData[newAnsPos+2] = temp;					
				}
			}
			quesType = questionData[0];
			
			// Image options hide the radio row and question picture and show the two rows of image
			// buttons.
			if (questionData[0].equalsIgnoreCase(QuizConfig.QTEXT_OIMG)) {
				TableRow tblRow = (TableRow) findViewById(R.id.tableRow_radiogroup);
				tblRow.setVisibility(View.GONE);
				
				TableRow tblRow3 = (TableRow) findViewById(R.id.tableRow_Ques_Image);
				tblRow3.setVisibility(View.GONE);
				
				TableRow tblRow1 = (TableRow) findViewById(R.id.tablerow_options1);
				tblRow1.setVisibility(View.VISIBLE);
				TableRow tblRow2 = (TableRow) findViewById(R.id.tablerow_options2);
				tblRow2.setVisibility(View.VISIBLE);
				
				TextView textQuestion = (TextView) findViewById(R.id.textView_Question);
				textQuestion.setText("Q" + currentQuesIndex + ". " + questionData[1]);
				
				ImageButton btnImgA = (ImageButton) findViewById(R.id.button_option1);
				// Option fields name drawables; getIdentifier turns each name into a resource id,
				// which is also kept as the tag the overlay methods decode.
				int i = getResources().getIdentifier(questionData[2], "drawable", "com.melrotec.rntworldquiz");
				btnImgA.setImageResource(i);
				btnImgA.setTag(Integer.valueOf(i));
			
				ImageButton btnImgB = (ImageButton) findViewById(R.id.button_option2);
				i = getResources().getIdentifier(questionData[3], "drawable", "com.melrotec.rntworldquiz");
				btnImgB.setImageResource(i);
				btnImgB.setTag(Integer.valueOf(i));
				
				ImageButton btnImgC = (ImageButton) findViewById(R.id.button_option3);
				i = getResources().getIdentifier(questionData[4], "drawable", "com.melrotec.rntworldquiz");
				btnImgC.setImageResource(i);
				btnImgC.setTag(Integer.valueOf(i));
				
				ImageButton btnImgD = (ImageButton) findViewById(R.id.button_option4);
				i = getResources().getIdentifier(questionData[5], "drawable", "com.melrotec.rntworldquiz");
				btnImgD.setImageResource(i);
				btnImgD.setTag(Integer.valueOf(i));
				
				correctAnswer = questionData[6];
			}
			else {		
				int i;
				TableRow tblRow1 = (TableRow) findViewById(R.id.tablerow_options1);
				tblRow1.setVisibility(View.GONE);
				TableRow tblRow2 = (TableRow) findViewById(R.id.tablerow_options2);
				tblRow2.setVisibility(View.GONE);
				TableRow tblRow3 = (TableRow) findViewById(R.id.tableRow_Ques_Image);
				tblRow3.setVisibility(View.GONE);
				TableRow tblRow4 = (TableRow) findViewById(R.id.tableRow_radiogroup);
				tblRow4.setVisibility(View.VISIBLE);
							
				// The picture name sits in the last brackets of the text: "Name this [pic1]" loads
				// drawable "pic1" and leaves "Name this " as the question.
				if (questionData[0].equalsIgnoreCase(QuizConfig.QIMG_OTEXT)) {
					tblRow3.setVisibility(View.VISIBLE);
					int start = questionData[1].lastIndexOf("[");
					int end = questionData[1].lastIndexOf("]");
					String quesPic = questionData[1].substring(start+1, end);
					i = getResources().getIdentifier(quesPic.trim(), "drawable", "com.melrotec.rntworldquiz");
					ImageView imgView_Question = (ImageView) findViewById(R.id.imageView_Question);
					imgView_Question.setImageResource(i);
					questionData[1] = questionData[1].substring(0, start);
				}
				TextView textQuestion = (TextView) findViewById(R.id.textView_Question);
				textQuestion.setText("Q" + currentQuesIndex + ". " + questionData[1]);
	
				RadioButton rda = (RadioButton) findViewById(R.id.Radio_a);
				rda.setText(questionData[2]);
				RadioButton rdb = (RadioButton) findViewById(R.id.Radio_b);
				rdb.setText(questionData[3]);
				RadioButton rdc = (RadioButton) findViewById(R.id.Radio_c);
				rdc.setText(questionData[4]);
				RadioButton rdd = (RadioButton) findViewById(R.id.Radio_d);
				rdd.setText(questionData[5]);
				correctAnswer = questionData[6];				
			}
		}
	}		
	
	/**
	 * Must run before the first nextQuestion call, since it supplies the limit that method checks.
	 */
	private void GetQuestionStats(int typeOfQuiz, int level) {
		QuizConfig mQuizConfig = new QuizConfig(QuizScreen.this);
		totalQues = mQuizConfig.getTotalQuestion(typeOfQuiz, level);
	}

//********************************* Menu Options *************************************	

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) {
      MenuInflater inflater = getMenuInflater();
      // Only the menu button builds this menu; for the daily question the restart item is removed,
      // leaving level and exit.
      switch(v.getId()){
      	case R.id.button_menu:
      		super.onCreateContextMenu(menu, v, menuInfo);
      		inflater.inflate(R.menu.options_menu, menu);
      		
          	if (quizType == QuizConfig.DAILY){
          		menu.removeItem(R.id.restart);
          	}
      		break;
      }      
    }	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean result = true;

		switch (item.getItemId()) {
			case R.id.restart:
			    resetLevel();				
				break;
			case R.id.level:
				// For the daily question the level item opens MenuScreen, with CLEAR_TOP bringing
				// an existing instance forward and closing activities above it.
				if (quizType == QuizConfig.DAILY) {
					finish();
					Intent intent = new Intent(this, MenuScreen.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
				else{					
					// The caller is given 1 for levels and RESULT_OK for exit.
					setResult(1);
					finish();
				}
				break;
			case R.id.exit:
				setResult(RESULT_OK);
				finish();
				break;
			default:
				result = super.onContextItemSelected(item);
				break;
		}
		return result;
	}
	/**
	 * Finishes this instance and starts a new one from the same intent, so the same type and level
	 * extras apply and every field begins fresh; NO_ANIMATION and the zero transitions make the
	 * swap appear in place.
	 */
	private void resetLevel() {
	    Intent intent = getIntent();
	    overridePendingTransition(0, 0);
	    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
	    finish();

	    overridePendingTransition(0, 0);
	    startActivity(intent);			
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    // Inflates the same resource as the context menu but keeps the restart item for every quiz
	    // type.
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.options_menu, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
	
		switch (item.getItemId()) {
			// Restart repeats the steps of resetLevel inline.
			case R.id.restart:
			    Intent intent = getIntent();
			    overridePendingTransition(0, 0);
			    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			    finish();

			    overridePendingTransition(0, 0);
			    startActivity(intent);
				break;
			case R.id.level:
				setResult(1);
				finish();
				break;
			case R.id.exit:
				setResult(RESULT_OK);
				finish();
				break;
			default:
				result = super.onOptionsItemSelected(item);
				break;
		}
		return result;
	}	
}
