/*
 * Tests the navigation screens: the start screen's buttons, the linked about texts, the category
 * menu and the level list. clickAndGetStarted clicks a view and returns the intent Robolectric
 * recorded. The level screen reads scores from "type_level" keys and reacts to the result its quiz
 * returns.
 */
package com.melrotec.rntworldquiz;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	private static Intent clickAndGetStarted(Activity activity, int buttonId) {
		activity.findViewById(buttonId).performClick();
		// This is null when the click started no activity.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void startScreenOpensMenuAndAbout() {
		StartScreen start = Robolectric.setupActivity(StartScreen.class);
		assertEquals(MenuScreen.class.getName(), clickAndGetStarted(start, R.id.button_start).getComponent().getClassName());
		assertEquals(AboutScreen.class.getName(), clickAndGetStarted(start, R.id.button_about).getComponent().getClassName());
	}

	@Test
	public void aboutTextsLinkTheirWebNames() {
		AboutScreen about = Robolectric.setupActivity(AboutScreen.class);
		// Each about text must carry exactly one link, with the expected address.
		assertLink((TextView) about.findViewById(R.id.textView_melrotec_text), "http://www.company.example");
		assertLink((TextView) about.findViewById(R.id.textView_rnt_text), "http://www.product.example");
	}

	private static void assertLink(TextView view, String url) {
		URLSpan[] links = ((Spanned) view.getText()).getSpans(0, view.getText().length(), URLSpan.class);
		assertEquals(1, links.length);
		assertEquals(url, links[0].getURL());
	}

	@Test
	public void menuOpensEachCategoryAndTheWidgetDialog() {
		MenuScreen menu = Robolectric.setupActivity(MenuScreen.class);
		int[] buttons = {R.id.button_capitals, R.id.button_flags, R.id.button_monuments, R.id.button_extra};
		String[] names = {"Countries", "Flags", "Monuments", "Misc"};
		// The four buttons open the level screen for quiz types 1 to 4, with their names.
		for (int i = 0; i < 4; i++) {
			Intent level = clickAndGetStarted(menu, buttons[i]);
			assertEquals(LevelScreen.class.getName(), level.getComponent().getClassName());
			assertEquals(i + 1, level.getIntExtra("quizType", 0));
			assertEquals(names[i], level.getStringExtra("quizName"));
		}

		menu.findViewById(R.id.button_daily_question).performClick();
		// The daily question button starts nothing; it shows a dialog holding the widget title and
		// detail strings.
		assertEquals(null, shadowOf(menu).getNextStartedActivity());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		String texts = texts(dialog.getWindow().getDecorView());
		assertTrue(texts.contains(menu.getString(R.string.widget_detail_title)));
		assertTrue(texts.contains(menu.getString(R.string.widget_detail)));
	}

	private static String texts(View view) {
		// Collects the text of every TextView in the tree, depth first and one per line, so a
		// dialog's texts can be searched without knowing its layout.
		StringBuilder all = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "\n" : "");
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				all.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return all.toString();
	}

	@Test
	public void levelsShowStoredScoresAndHandleTheQuizResult() {
		SharedPreferences prefs = RuntimeEnvironment.getApplication()
				.getSharedPreferences("com.melrotec.rntworldquiz", Context.MODE_PRIVATE);
		// -1 means unplayed: level 1 shows no score, while 3 and 0 both show one, so only -1 hides
		// it.
		prefs.edit().putInt("2_1", -1).putInt("2_2", 3).putInt("2_3", 0).commit();
		Intent intent = new Intent().putExtra("quizType", 2).putExtra("quizName", "Flags");
		LevelScreen levels = Robolectric.buildActivity(LevelScreen.class, intent).setup().get();

		assertEquals("Flags", ((TextView) levels.findViewById(R.id.textView_Category)).getText().toString());
		assertEquals("Quiz 1", label(levels, R.id.button_level1));
		assertEquals("Quiz 2 Score - 3", label(levels, R.id.button_level2));
		assertEquals("Quiz 3 Score - 0", label(levels, R.id.button_level3));

		// Level buttons start QuizScreen with the type and their level number.
		Intent quiz = clickAndGetStarted(levels, R.id.button_level5);
		assertEquals(QuizScreen.class.getName(), quiz.getComponent().getClassName());
		assertEquals(2, quiz.getIntExtra("quizType", 0));
		assertEquals(5, quiz.getIntExtra("level", 0));

		prefs.edit().putInt("2_1", 8).commit();
		// Result 1 makes the level screen reread its scores, now showing 8, and stay open;
		// RESULT_OK finishes it too.
		shadowOf(levels).receiveResult(quiz, 1, null);
		assertEquals("Quiz 1 Score - 8", label(levels, R.id.button_level1));
		assertFalse(levels.isFinishing());

		shadowOf(levels).receiveResult(quiz, Activity.RESULT_OK, null);
		assertTrue(levels.isFinishing());
	}

	private static String label(Activity activity, int id) {
		// trim drops any padding around the label so that it compares with the plain text.
		return ((Button) activity.findViewById(id)).getText().toString().trim();
	}
}
