/*
 * Drives the daily-question widget. On each update it shows the question last chosen by
 * MyAlarmService, read from the shared "DailyQuestion" preferences, and makes a tap open the daily
 * quiz. It also reschedules MyAlarmService to run every day at 9 AM. When the last widget is
 * removed, the alarm is cancelled.
 */
package com.melrotec.rntworldquiz;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.widget.RemoteViews;

import java.util.Calendar;

public class MyWidgetProvider extends AppWidgetProvider {
	
	/**
	 * These fields are reassigned inside each callback before use, so nothing depends on their
	 * values between broadcasts.
	 */
	SharedPreferences myDailyPrefs;
	Editor editor;
	AlarmManager mAlarmManager;
	PendingIntent mAlarmIntent;
	
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		
		//Initialize preferences
		myDailyPrefs = context.getApplicationContext().getSharedPreferences("DailyQuestion", Context.MODE_PRIVATE);
		editor = myDailyPrefs.edit();
		
		//Intent to be sent when widget is clicked.
		Intent quizIntent = new Intent(context, QuizScreen.class);
		Bundle bundle = new Bundle();
		bundle.putInt("quizType", QuizConfig.DAILY);
		bundle.putInt("level", QuizConfig.LEVEL1);
		quizIntent.putExtras(bundle);
		
		//Get the data stored.
		int dailyQuesNum = myDailyPrefs.getInt("Qnumber", 1);
		int typeOfQuiz = myDailyPrefs.getInt("Qcategory", QuizConfig.DAILY);
		int level = myDailyPrefs.getInt("Qlevel", QuizConfig.LEVEL1);
		
		Question mQuestion = new Question(context);
		String[] mQuestionData = mQuestion.getQuestion(dailyQuesNum, typeOfQuiz, level);
		
		PendingIntent pendingintent= PendingIntent.getActivity(context, 0, quizIntent, 0);
					
    	RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
		remoteViews.setTextViewText(R.id.widget_textview, "Q" + dailyQuesNum + ":"+mQuestionData[1]);
		remoteViews.setOnClickPendingIntent(R.id.widget_textview, pendingintent);
    	       
        appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
		    
		Calendar calendar = Calendar.getInstance();
		// Setup the time to be 9AM.
		calendar.set(Calendar.HOUR_OF_DAY, 9);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		
		mAlarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		// Request code 0 with FLAG_UPDATE_CURRENT yields an equal PendingIntent each time. So
		// setRepeating replaces the earlier alarm rather than adding one, and onDisabled can
		// cancel it with a rebuilt copy.
		mAlarmIntent = PendingIntent.getService(context, 0, new Intent(context, MyAlarmService.class), PendingIntent.FLAG_UPDATE_CURRENT);
		// Repeats once a day. Each onUpdate schedules it again.
		mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, mAlarmIntent); 
		
	}

	@Override
	public void onEnabled(Context context) {

	}

	@Override
	public void onDisabled(Context context) {
		mAlarmManager = (AlarmManager) context
		.getSystemService(Context.ALARM_SERVICE);
		mAlarmIntent = PendingIntent.getService(context, 0, new Intent(context, MyAlarmService.class), PendingIntent.FLAG_UPDATE_CURRENT);
		mAlarmManager.cancel(mAlarmIntent);
		super.onDisabled(context);
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {

	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The base class dispatches widget broadcasts to onUpdate, onDisabled and the other
		// callbacks.
		super.onReceive(context, intent);

	}
}
