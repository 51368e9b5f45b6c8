/*
 * Robolectric tests of the daily question: the home-screen widget, the alarm service that picks a
 * new question once a day, and the quiz screen in daily mode. They share the "DailyQuestion"
 * preferences, whose keys "date", "Qnumber", "Qcategory", "Qlevel" and "5_1" hold the current pick
 * and a running counter. Tests seed those keys before runAlarm to force a case, such as zeroing
 * "date" so that the run counts as a new day.
 */
package com.melrotec.rntworldquiz;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DailyQuestionTest.ShadowHomeScreen.class)
public class DailyQuestionTest {

	/** The home screen that hosts the widget: an update by provider reaches each of its widgets. */
	@Implements(AppWidgetManager.class)
	public static class ShadowHomeScreen extends ShadowAppWidgetManager {
		@Implementation
		protected void updateAppWidget(ComponentName provider, RemoteViews views) {
			// Maps the provider to the ids of its widgets and updates them by id, so the view from
			// placeWidget shows what the service last sent.
			updateAppWidget(getAppWidgetIds(provider), views);
		}
	}

	private final Application context = RuntimeEnvironment.getApplication();
	private final SharedPreferences daily = context.getSharedPreferences("DailyQuestion", Context.MODE_PRIVATE);
	private final ShadowAppWidgetManager homeScreen = shadowOf(AppWidgetManager.getInstance(context));
	private final ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
	private final ShadowNotificationManager notifications =
			shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));

	/** Places the widget on the home screen, which runs MyWidgetProvider.onUpdate, and returns its view. */
	private View placeWidget() {
		return homeScreen.getViewFor(homeScreen.createWidget(MyWidgetProvider.class, R.layout.widget_layout));
	}

	@Test
	public void widgetShowsTheQuestionOpensItAndSchedulesTheAlarm() {
		PackageManager packages = context.getPackageManager();
		Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(context.getPackageName());
		// Takes the first receiver for the update action in this package and checks that it is the
		// provider with the widget metadata.
		ActivityInfo receiver = packages.queryBroadcastReceivers(update, PackageManager.GET_META_DATA).get(0).activityInfo;
		assertEquals(MyWidgetProvider.class.getName(), receiver.name);
		assertEquals(R.xml.widget_info, receiver.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER));
		assertEquals(MyAlarmService.class.getName(), packages.resolveService(new Intent(context, MyAlarmService.class), 0).serviceInfo.name);

		View view = placeWidget();
		// Before any alarm has run, the text has the "Q1:" form, not the "Q1. " form that runAlarm
		// writes.
		assertEquals("Q1:Which is the tallest animal in the world?", QuizScreenTest.text(view, R.id.widget_textview));

		view.findViewById(R.id.widget_textview).performClick();
		Intent opened = shadowOf(context).getNextStartedActivity();
		assertEquals(QuizScreen.class.getName(), opened.getComponent().getClassName());
		// quizType 5 is the daily type, with its single level 1.
		assertEquals(5, opened.getIntExtra("quizType", 0));
		assertEquals(1, opened.getIntExtra("level", 0));

		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		// 24 * 3600 * 1000 = 86,400,000 ms, so the alarm repeats daily and first fires at 09:00
		// local time.
		assertEquals(24 * 3600 * 1000, alarm.interval);
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.triggerAtTime);
		assertEquals(9, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(0, at.get(Calendar.MINUTE));
		assertEquals(MyAlarmService.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		assertTrue(shadowOf(alarm.operation).isServiceIntent());

		// The disable broadcast goes straight to a new provider instance and must leave no alarm
		// scheduled.
		new MyWidgetProvider().onReceive(context, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}

	private void runAlarm() {
		// Runs MyAlarmService as the alarm would: create, then one startCommand with flags 0 and
		// start id 1.
		Robolectric.buildService(MyAlarmService.class, new Intent(context, MyAlarmService.class)).create().startCommand(0, 1);
	}

	@Test
	public void alarmTakesTheNextQuestionOnceADay() {
		View widget = placeWidget();
		// The first run shows question 1 as "Q1. ", titles the widget "New Question", posts
		// notification 1 that opens the daily quiz, and stores today's day of month.
		runAlarm();
		assertEquals("Q1. Which is the tallest animal in the world?", QuizScreenTest.text(widget, R.id.widget_textview));
		assertEquals("New Question", QuizScreenTest.text(widget, R.id.widget_title));
		assertEquals("New Question", notifications.getNotification(1).tickerText.toString());
		assertEquals(5, shadowOf(notifications.getNotification(1).contentIntent).getSavedIntent().getIntExtra("quizType", 0));
		assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_MONTH), daily.getInt("date", 0));

		// Zeroing "date" makes the stored day differ from today, so the run advances to question 2
		// and the counter "5_1" to 2.
		daily.edit().putInt("date", 0).commit();
		runAlarm();
		assertEquals("Q2. In which city is this clock tower? ", QuizScreenTest.text(widget, R.id.widget_textview));
		assertEquals(2, daily.getInt("Qnumber", 0));
		assertEquals(5, daily.getInt("Qcategory", 0));
		assertEquals(1, daily.getInt("Qlevel", 0));
		assertEquals(2, daily.getInt("5_1", 0));

		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		// On the same day the pick and counter stay and no notification is posted, which the
		// cancelAll above lets the size check show.
		runAlarm();
		assertEquals(2, daily.getInt("Qnumber", 0));
		assertEquals(2, daily.getInt("5_1", 0));
		assertEquals("Q2. In which city is this clock tower? ", QuizScreenTest.text(widget, R.id.widget_textview));
		assertEquals(0, notifications.size());
	}

	@Test
	public void usedUpDailyQuestionsFallBackToARandomLevelQuestion() {
		View widget = placeWidget();
		// A counter of 5 means all five daily questions are used.
		daily.edit().putInt("5_1", 5).putInt("Qnumber", 5).putInt("date", 0).commit();
		runAlarm();
		int number = daily.getInt("Qnumber", 0);
		int category = daily.getInt("Qcategory", 0);
		int level = daily.getInt("Qlevel", 0);
		// The fallback is question 1-9 of a type 1-3 at level 1-4; the counter still rises to 6
		// and labels it.
		assertTrue(number >= 1 && number <= 9 && category >= 1 && category <= 3 && level >= 1 && level <= 4);
		assertEquals(6, daily.getInt("5_1", 0));
		String question = new Question(context).getQuestion(number, category, level)[1];
		// Picture questions end with a bracketed picture name, which the widget cuts off at the
		// last "[".
		String shown = question.contains("[") ? question.substring(0, question.lastIndexOf("[")) : question;
		assertEquals("Q6. " + shown, QuizScreenTest.text(widget, R.id.widget_textview));
		assertEquals(1, notifications.size());

		runAlarm();
		assertEquals(number, daily.getInt("Qnumber", 0));
		assertEquals(category, daily.getInt("Qcategory", 0));
		assertEquals(6, daily.getInt("5_1", 0));
	}

	@Test
	public void dailyScreenShowsTheStoredPickWithoutTimerOrScore() {
		View widget = placeWidget();
		((TextView) widget.findViewById(R.id.widget_title)).setText("New Question");
		// Seeds question 3 of countries level 2 with counter 7; the label shows the counter,
		// "Q7.", not the question number.
		daily.edit().putInt("Qnumber", 3).putInt("Qcategory", 1).putInt("Qlevel", 2).putInt("5_1", 7).commit();
		QuizScreen quiz = QuizScreenTest.open(QuizConfig.DAILY, 1);
		// Opening the daily quiz resets the widget title to "Daily Question".
		assertEquals("Daily Question", QuizScreenTest.text(widget, R.id.widget_title));
		assertEquals("Daily Question", QuizScreenTest.text(quiz, R.id.textView_Type));
		assertEquals("Q7. What is the capital of Brazil?", QuizScreenTest.text(quiz, R.id.textView_Question));
		assertEquals(View.INVISIBLE, quiz.findViewById(R.id.chronometer).getVisibility());
		assertEquals(View.INVISIBLE, quiz.findViewById(R.id.textView_Score).getVisibility());

		QuizScreenTest.radio(quiz, "Brasilia", true).performClick();
		QuizScreenTest.submit(quiz);
		// In daily mode one answer ends the quiz: Submit turns into "Done", and pressing Done
		// finishes the screen.
		assertEquals("Done", QuizScreenTest.text(quiz, R.id.button_submit));
		QuizScreenTest.submit(quiz);
		assertTrue(quiz.isFinishing());
	}
}
