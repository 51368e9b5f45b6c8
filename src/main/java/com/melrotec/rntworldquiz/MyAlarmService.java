/*
 * Picks the day's question for the home-screen widget when started, normally by the daily alarm
 * that the widget provider schedules. It walks through the daily set in order, one new question
 * per calendar day. Its progress and the chosen question are kept in the "DailyQuestion"
 * preferences, which the widget provider also reads. Once the daily set is used up, it picks a
 * random question from the first three categories on each new day. It then pushes the text into
 * the widget, posts a notification when the question changed, and stops itself.
 */
package com.melrotec.rntworldquiz;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.RemoteViews;

import java.util.Calendar;
import java.util.Random;

public class MyAlarmService extends Service{

	public void onCreate() {
	
	}
	
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	public void onDestroy() {
		super.onDestroy();
		
	}
	
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		Calendar mCalendar = Calendar.getInstance();
		Random myRandom = new Random(System.currentTimeMillis());
		// Always the daily set, level 1, so the progress counter lives under key "5_1".
		int mCategory = QuizConfig.DAILY;
		int mLevel = QuizConfig.LEVEL1;
		// Counts the Ques entries in daily_data_1; this count is the limit for the in-order walk.
		int mTotalQuestion = new QuizConfig(getBaseContext()).getTotalQuestion(mCategory, mLevel);
		int dailyQuesNum=1, typeOfQuiz = mCategory, level = mLevel;
		Bundle bundle = new Bundle();
		
		RemoteViews remoteViews = new RemoteViews(getBaseContext().getPackageName(), R.layout.widget_layout);
				
		//Intent to be sent when widget is clicked.
		Intent quizIntent = new Intent(getBaseContext(), QuizScreen.class);
		bundle.putInt("quizType", mCategory);
		bundle.putInt("level", mLevel);
		quizIntent.putExtras(bundle);
		PendingIntent pendingintent= PendingIntent.getActivity(getBaseContext(), 0, quizIntent, 0);
		
    	SharedPreferences myDailyPrefs = getBaseContext().getApplicationContext().getSharedPreferences("DailyQuestion", Context.MODE_PRIVATE);
    	Editor editor = myDailyPrefs.edit();
    	dailyQuesNum = myDailyPrefs.getInt(Integer.toString(mCategory)+"_"+Integer.toString(mLevel), 0);
    	// "date" holds the day of month of the last run, and its default of 32 matches no real
    	// day, so the first run counts as a new day. On the same day with questions left, neither
    	// branch runs and dailyQuesNum keeps the stored counter, so the same question is shown
    	// again.
    	if (myDailyPrefs.getInt("date", 32) != mCalendar.get(Calendar.DAY_OF_MONTH) && dailyQuesNum < mTotalQuestion)
    	{
			dailyQuesNum++;
			editor.putInt("Qnumber", dailyQuesNum);
			editor.putInt("Qcategory", typeOfQuiz);
			editor.putInt("Qlevel", level);
			editor.putInt(Integer.toString(mCategory)+"_"+Integer.toString(mLevel), dailyQuesNum);
			editor.commit();
			remoteViews.setTextViewText(R.id.widget_title, "New Question");
			//Update notification bar
			updateNotification();
    	}
    	else if (dailyQuesNum >= mTotalQuestion)
    	{
    		//All questions completed, now select any random question
    		if (myDailyPrefs.getInt("date", 32) != mCalendar.get(Calendar.DAY_OF_MONTH))
    		{
    			// nextInt(n)+1 gives 1..n: category 1–3 (COUNTRIES, FLAGS or MONUMENTS), level
    			// 1–4, question 1–9.
    			typeOfQuiz = myRandom.nextInt(3)+1;
    			level = myRandom.nextInt(4)+1; 
    			dailyQuesNum = myRandom.nextInt(9)+1;
    			editor.putInt("Qnumber", dailyQuesNum);
    			editor.putInt("Qcategory", typeOfQuiz);
    			editor.putInt("Qlevel", level);
    			//Increment count of questions completed
    			editor.putInt(Integer.toString(mCategory)+"_"+Integer.toString(mLevel), myDailyPrefs.getInt(Integer.toString(mCategory)+"_"+Integer.toString(mLevel), 1)+1);
    			remoteViews.setTextViewText(R.id.widget_title, "New Question");
    			editor.commit();
    			//Update notification bar
    			updateNotification();
    		}
    		else 
    		{
    			dailyQuesNum = myDailyPrefs.getInt("Qnumber", dailyQuesNum);
    			typeOfQuiz = myDailyPrefs.getInt("Qcategory", typeOfQuiz);
    			level = myDailyPrefs.getInt("Qlevel", level);
    		}
    	}
		
    	ComponentName cn=new ComponentName(getBaseContext(), MyWidgetProvider.class); 
    	// Recorded on every run, whichever branch ran, so a later start on the same day is not
    	// treated as a new day.
    	editor.putInt("date", mCalendar.get(Calendar.DAY_OF_MONTH));
		editor.commit();
			
    	Question mQuestion = new Question(getBaseContext());
    	String[] mQuestionData = mQuestion.getQuestion(dailyQuesNum,typeOfQuiz,level);
    	
    	// Drops everything from the last '[' on, e.g. "Name this city [x]" becomes "Name this city
    	// "; text without a '[' is kept whole.
    	int start = mQuestionData[1].lastIndexOf("[");
		if (start != -1)
		{
			mQuestionData[1] = mQuestionData[1].substring(0, start);
		}
    	
    	remoteViews.setTextViewText(R.id.widget_title, "New Question");
    	// The number shown is the progress counter, not the question's index within its file.
    	remoteViews.setTextViewText(R.id.widget_textview, "Q" + Integer.toString((myDailyPrefs.getInt(Integer.toString(mCategory)+"_"+Integer.toString(mLevel), 1))) + ". "+mQuestionData[1]);
		remoteViews.setOnClickPendingIntent(R.id.widget_textview, pendingintent);
		
    	AppWidgetManager.getInstance(getBaseContext()).updateAppWidget(cn, remoteViews);
    	// Stopping with this startId only ends the service if no newer start request has arrived.
    	stopSelf(startId);
    	
    }
	
	public void updateNotification()
	{
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		Notification n = new Notification(R.drawable.icon, "New Question",
				System.currentTimeMillis());
		// Auto-cancel removes the notice once it is tapped, and the fixed id 1 makes each new
		// notice replace the previous one. The tap opens QuizScreen with no extras.
		n.flags |= Notification.FLAG_AUTO_CANCEL;

		Intent notificationIntent = new Intent(getBaseContext(),
				QuizScreen.class);
		PendingIntent contentIntent = PendingIntent.getActivity(getBaseContext(), 0,
				notificationIntent, 0);
		n.setLatestEventInfo(getApplicationContext(), "World Quiz",
				"New daily question available", contentIntent);
		final int NEW_QUESTION = 1;
		mNotificationManager.notify(NEW_QUESTION, n);

	}
	
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}
}
