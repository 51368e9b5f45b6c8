/*
 * Tests of QuizScreen, plus the static helpers that DailyQuestionTest also uses. open starts the
 * screen for a quiz type and level. radio and image find an option by whether it holds the right
 * answer. submit presses the one button that both checks the answer and, as Next, moves on.
 * Drawables are compared by the resource id they were loaded from, and the score reads as right
 * answers over answered ones.
 */
package com.melrotec.rntworldquiz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

@RunWith(RobolectricTestRunner.class)
public class QuizScreenTest {

	private static final int[] RADIOS = {R.id.Radio_a, R.id.Radio_b, R.id.Radio_c, R.id.Radio_d};
	private static final int[] IMAGES = {R.id.button_option1, R.id.button_option2, R.id.button_option3, R.id.button_option4};

	static QuizScreen open(int quizType, int level) {
		Intent intent = new Intent().putExtra("quizType", quizType).putExtra("level", level);
		return Robolectric.buildActivity(QuizScreen.class, intent).setup().get();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	static int resId(Drawable drawable) {
		// Robolectric records which resource a drawable was created from, so tests can compare
		// drawables by id.
		return shadowOf(drawable).getCreatedFromResId();
	}

	/** The radio button whose option text is, or is not, the given answer. */
	static RadioButton radio(Activity quiz, String answer, boolean matching) {
		for (int id : RADIOS) {
			RadioButton radio = (RadioButton) quiz.findViewById(id);
			// With matching false this returns the first option whose text differs from the
			// answer, that is some wrong option; an AssertionError follows if none fits.
			if (radio.getText().toString().equals(answer) == matching) {
				return radio;
			}
		}
		throw new AssertionError(answer);
	}

	static void submit(Activity quiz) {
		quiz.findViewById(R.id.button_submit).performClick();
	}

	@Test
	public void textQuestionIsMarkedScoredAndFollowedByTheNext() {
		QuizScreen quiz = open(QuizConfig.COUNTRIES, 1);
		assertEquals("Countries: 1", text(quiz, R.id.textView_Type));
		assertEquals("Q1. What is the capital of France?", text(quiz, R.id.textView_Question));
		assertEquals("Score: 0/0", text(quiz, R.id.textView_Score));
		Button submit = (Button) quiz.findViewById(R.id.button_submit);
		// Submit stays disabled until an option is chosen.
		assertFalse(submit.isEnabled());

		RadioButton right = radio(quiz, "Paris", true);
		RadioButton wrong = radio(quiz, "Paris", false);
		wrong.performClick();
		assertTrue(submit.isEnabled());
		submit(quiz);
		// After a wrong submit, the chosen radio shows radio_wrong and the right one
		// radio_off_correct, the score counts 0 of 1, and the button reads Next with the options
		// locked.
		assertEquals(R.drawable.radio_wrong, resId(wrong.getButtonDrawable()));
		assertEquals(R.drawable.radio_off_correct, resId(right.getButtonDrawable()));
		assertEquals("Score: 0/1", text(quiz, R.id.textView_Score));
		assertEquals("Next", submit.getText().toString());
		assertFalse(right.isEnabled());

		// Next loads question 2 and resets the button to a disabled Submit.
		submit(quiz);
		assertEquals("Q2. What is the capital of Japan?", text(quiz, R.id.textView_Question));
		assertEquals("Submit", submit.getText().toString());
		assertFalse(submit.isEnabled());
		right = radio(quiz, "Tokyo", true);
		assertTrue(right.isEnabled());
		right.performClick();
		submit(quiz);
		// A right answer shows radio_correct and raises the score to 1/2.
		assertEquals(R.drawable.radio_correct, resId(right.getButtonDrawable()));
		assertEquals("Score: 1/2", text(quiz, R.id.textView_Score));
	}

	@Test
	public void pictureQuestionShowsItsPictureAndCutsItsName() {
		QuizScreen quiz = open(QuizConfig.MONUMENTS, 1);
		// A type 2 question shows the text before its bracketed picture name, keeping the trailing
		// space, with the picture row shown and text options in the radio group.
		assertEquals("Q1. In which city is this monument? ", text(quiz, R.id.textView_Question));
		ImageView picture = (ImageView) quiz.findViewById(R.id.imageView_Question);
		assertEquals(R.drawable.pic_tajmahal, resId(picture.getDrawable()));
		assertEquals(View.VISIBLE, quiz.findViewById(R.id.tableRow_Ques_Image).getVisibility());
		assertEquals(View.VISIBLE, quiz.findViewById(R.id.tableRow_radiogroup).getVisibility());
		assertEquals(View.GONE, quiz.findViewById(R.id.tablerow_options1).getVisibility());
	}

	static ImageButton image(Activity quiz, int drawable, boolean matching) {
		for (int id : IMAGES) {
			ImageButton button = (ImageButton) quiz.findViewById(id);
			// Each image option's tag holds its drawable id; the int is boxed, so equals compares
			// it with the Integer tag.
			if ((button.getTag().equals(drawable)) == matching) {
				return button;
			}
		}
		throw new AssertionError(drawable);
	}

	static int pixel(ImageButton button, int x, int y) {
		// Reads a pixel of the button's bitmap; the cast throws ClassCastException for a drawable
		// that is not a BitmapDrawable.
		return ((BitmapDrawable) button.getDrawable()).getBitmap().getPixel(x, y);
	}

	@Test
	public void imageOptionsAreTintedAndMarkedWithOverlays() {
		QuizScreen quiz = open(QuizConfig.FLAGS, 1);
		assertEquals("Q1. Which is the flag of Japan?", text(quiz, R.id.textView_Question));
		assertEquals(View.GONE, quiz.findViewById(R.id.tableRow_radiogroup).getVisibility());
		assertEquals(View.VISIBLE, quiz.findViewById(R.id.tablerow_options2).getVisibility());
		ImageButton right = image(quiz, R.drawable.flag_japan, true);
		ImageButton wrong = image(quiz, R.drawable.flag_japan, false);
		assertEquals(R.drawable.flag_japan, resId(right.getDrawable()));

		wrong.performClick();
		assertNotNull(wrong.getColorFilter());
		// Selecting an option tints it with a colour filter; selecting another option clears the
		// first one's tint.
		right.performClick();
		assertNull(wrong.getColorFilter());
		assertNotNull(right.getColorFilter());
		submit(quiz);
		Bitmap correct = BitmapFactory.decodeResource(quiz.getResources(), R.drawable.image_correct);
		Bitmap flag = BitmapFactory.decodeResource(quiz.getResources(), R.drawable.flag_japan);
		// After submit, the right option's top-left pixel is the image_correct mark, while its
		// bottom-right pixel still shows flag colour (the flag's top-left pixel), so the mark sits
		// over the flag instead of replacing it.
		assertEquals(correct.getPixel(0, 0), pixel(right, 0, 0));
		assertEquals(flag.getPixel(0, 0), pixel(right, flag.getWidth() - 1, flag.getHeight() - 1));
		assertFalse(wrong.isEnabled());
		assertEquals("Score: 1/1", text(quiz, R.id.textView_Score));

		submit(quiz);
		right = image(quiz, R.drawable.flag_uk, true);
		wrong = image(quiz, R.drawable.flag_uk, false);
		wrong.performClick();
		submit(quiz);
		Bitmap wrongMark = BitmapFactory.decodeResource(quiz.getResources(), R.drawable.image_wrong);
		// A wrong pick gets image_wrong, and the right option still gets image_correct.
		assertEquals(wrongMark.getPixel(0, 0), pixel(wrong, 0, 0));
		assertEquals(correct.getPixel(0, 0), pixel(right, 0, 0));
		assertEquals("Score: 1/2", text(quiz, R.id.textView_Score));
	}

	/** Answers the current countries level 1 question, right or wrong, after the given seconds, then moves on. */
	static void answer(QuizScreen quiz, int index, boolean right, int seconds) {
		// Idling the main looper moves the clock, so the time the screen records for this question
		// is the given number of seconds.
		idleMainLooper(seconds, TimeUnit.SECONDS);
		radio(quiz, LEVEL1[index], right).performClick();
		submit(quiz);
		// The second press is Next.
		submit(quiz);
	}

	/**
	 * Right answers of countries level 1, in question order.
	 */
	static final String[] LEVEL1 = {"Paris", "Tokyo", "Rome", "London", "Berlin", "Moscow", "Madrid", "Beijing", "Cairo", "New Delhi"};

	@Test
	public void levelEndSavesTheHighScoreAndShowsTheTimes() {
		QuizScreen quiz = open(QuizConfig.COUNTRIES, 1);
		answer(quiz, 0, true, 3);
		answer(quiz, 1, false, 1);
		answer(quiz, 2, true, 5);
		for (int i = 3; i < 10; i++) {
			answer(quiz, i, true, 4);
		}
		// Times of 3, 1, 5 and seven 4s, with only question 2 wrong, give 9 right. Fastest is 3,
		// not 1, so the wrong answer's time is left out; the nine counted times, 3 + 5 + 7 × 4 =
		// 36, average to 4. The high score 9 is saved under "1_1".
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertEquals("Your Score: 9", text(dialog, R.id.textView_NewScore));
		assertEquals("HighScore: 9", text(dialog, R.id.textView_HighScore));
		assertEquals("Fastest  : 3 seconds", text(dialog, R.id.textView_Fastest));
		assertEquals("Slowest  : 5 seconds", text(dialog, R.id.textView_Slowest));
		assertEquals("Average  : 4 seconds", text(dialog, R.id.textView_Average));
		assertEquals(9, quiz.getSharedPreferences("com.melrotec.rntworldquiz", 0).getInt("1_1", 0));

		// Share opens a chooser around an ACTION_SEND intent, retry starts the same level again,
		// and levels returns result 1 and finishes.
		dialog.findViewById(R.id.button_share).performClick();
		Intent chooser = shadowOf(quiz).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		dialog.findViewById(R.id.button_retry).performClick();
		Intent retry = shadowOf(quiz).getNextStartedActivity();
		assertEquals(QuizScreen.class.getName(), retry.getComponent().getClassName());
		assertEquals(1, retry.getIntExtra("level", 0));
		dialog.findViewById(R.id.button_levels).performClick();
		assertEquals(1, shadowOf(quiz).getResultCode());
		assertTrue(quiz.isFinishing());

		QuizScreen again = open(QuizConfig.COUNTRIES, 1);
		for (int i = 0; i < 10; i++) {
			answer(again, i, i == 0, 2);
		}
		dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		// A lower score of 1 is shown but leaves the stored high score of 9 in place.
		assertEquals("Your Score: 1", text(dialog, R.id.textView_NewScore));
		assertEquals("HighScore: 9", text(dialog, R.id.textView_HighScore));
		assertEquals(9, quiz.getSharedPreferences("com.melrotec.rntworldquiz", 0).getInt("1_1", 0));
		dialog.findViewById(R.id.button_exit).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
	}

	static AlertDialog openQuizMenu(QuizScreen quiz) {
		quiz.findViewById(R.id.button_menu).performClick();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void quizMenuRestartsLeavesOrExits() {
		QuizScreen quiz = open(QuizConfig.MISC, 2);
		AlertDialog menu = openQuizMenu(quiz);
		// A normal quiz menu has three items: 0 restarts at the same level and finishes, 1 returns
		// result 1 for the level list, and 2 returns RESULT_OK.
		assertEquals(3, menu.getListView().getAdapter().getCount());
		shadowOf(menu).clickOnItem(0);
		Intent restart = shadowOf(quiz).getNextStartedActivity();
		assertEquals(2, restart.getIntExtra("level", 0));
		assertTrue(quiz.isFinishing());

		quiz = open(QuizConfig.MISC, 2);
		shadowOf(openQuizMenu(quiz)).clickOnItem(1);
		assertEquals(1, shadowOf(quiz).getResultCode());
		quiz = open(QuizConfig.MISC, 2);
		shadowOf(openQuizMenu(quiz)).clickOnItem(2);
		assertEquals(Activity.RESULT_OK, shadowOf(quiz).getResultCode());

		quiz = open(QuizConfig.MISC, 2);
		RoboMenu options = new RoboMenu(quiz);
		// The options menu has the same three actions with Restart first, and its level item
		// returns result 1.
		quiz.onCreateOptionsMenu(options);
		assertEquals("Restart", options.getItem(0).getTitle().toString());
		assertEquals(3, options.size());
		shadowOf(quiz).clickMenuItem(R.id.level);
		assertEquals(1, shadowOf(quiz).getResultCode());

		quiz = open(QuizConfig.DAILY, 1);
		menu = openQuizMenu(quiz);
		// The daily quiz menu has two items; the first finishes the quiz and opens MenuScreen with
		// FLAG_ACTIVITY_CLEAR_TOP as the intent's only flag.
		assertEquals(2, menu.getListView().getAdapter().getCount());
		shadowOf(menu).clickOnItem(0);
		assertTrue(quiz.isFinishing());
		Intent levels = shadowOf(quiz).getNextStartedActivity();
		assertEquals(MenuScreen.class.getName(), levels.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, levels.getFlags());
	}
}
