/*
 * Checks the bundled question files through QuizConfig and Question: how many questions each file
 * reports, the seven-field layout getQuestion returns, and that every question has a valid answer
 * letter, four distinct options and pictures that exist as drawables.
 */
package com.melrotec.rntworldquiz;

import android.content.Context;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class QuestionDataTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void countsTheQuestionsOfEachFile() {
		QuizConfig config = new QuizConfig(context);
		for (int type = 1; type <= 4; type++) {
			for (int level = 1; level <= 5; level++) {
				// Types 1-4 hold 10 questions per level; the daily type holds 5.
				assertEquals(10, config.getTotalQuestion(type, level));
			}
		}
		assertEquals(5, config.getTotalQuestion(QuizConfig.DAILY, 1));
		assertEquals(10, config.getTotalQuestion(9, 4));
	}

	@Test
	public void mapsTheSevenFieldsByOneBasedIndex() {
		Question question = new Question(context);
		// The fields are question type, text, four options and the answer letter; the index is
		// one-based within the file for that type and level.
		String[] first = question.getQuestion(1, 1, 1);
		assertArrayEquals(new String[] {"1", "What is the capital of France?", "Paris", "Lyon", "Marseille", "Nice", "a"}, first);
		assertEquals("Which is the flag of the United Kingdom?", question.getQuestion(2, 2, 1)[1]);
		assertEquals("flag_uk", question.getQuestion(2, 2, 1)[5]);
		// Indexes outside the file, such as 0 or 11, and daily question 6 give seven nulls.
		assertArrayEquals(new String[7], question.getQuestion(0, 1, 1));
		assertArrayEquals(new String[7], question.getQuestion(11, 1, 1));
		assertArrayEquals(new String[7], question.getQuestion(6, 5, 1));
		// A type outside 1-5 reads countries_data_1 whatever the level.
		assertArrayEquals(question.getQuestion(4, 1, 1), question.getQuestion(4, 0, 3));
	}

	/** The question types that each quiz type's files hold: countries, flags, monuments, misc, daily. */
	private static final String[] TYPES = {"", "1", "3", "2", "12", "12"};

	@Test
	public void everyQuestionIsWellFormedAndItsPicturesResolve() {
		Question question = new Question(context);
		for (int type = 1; type <= 5; type++) {
			// The daily type has one level of 5 questions.
			for (int level = 1; level <= (type == 5 ? 1 : 5); level++) {
				for (int index = 1; index <= (type == 5 ? 5 : 10); index++) {
					String where = type + "/" + level + "/" + index;
					String[] data = question.getQuestion(index, type, level);
					assertTrue(where, Arrays.asList("a", "b", "c", "d").contains(data[6]));
					assertEquals(where, 4, new HashSet<>(Arrays.asList(data[2], data[3], data[4], data[5])).size());
					// This is a substring check, so a type "12" file accepts questions of type 1
					// or 2.
					assertTrue(where, TYPES[type].contains(data[0]));
					// Type 2 questions name their picture in a trailing bracket; type 3 questions
					// use drawable names as options.
					if (data[0].equals("2")) {
						assertTrue(where, data[1].endsWith("]"));
						assertDrawable(where, data[1].substring(data[1].lastIndexOf("[") + 1, data[1].length() - 1));
					}
					else if (data[0].equals("3")) {
						for (int option = 2; option <= 5; option++) {
							assertDrawable(where, data[option]);
						}
					}
				}
			}
		}
	}

	private void assertDrawable(String where, String name) {
		// getIdentifier returns 0 for an unknown name; getDrawable then checks that the resource
		// loads.
		int id = context.getResources().getIdentifier(name, "drawable", "com.melrotec.rntworldquiz");
		assertNotEquals(where + " " + name, 0, id);
		context.getResources().getDrawable(id, null);
	}
}
