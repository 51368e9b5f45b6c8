/*
 * Checks the manifest entries and the launch timing: the launcher resolves to the splash, which
 * starts the start screen after two seconds. Also checks the start screen's first-run setup of the
 * score preferences.
 */
package com.melrotec.rntworldquiz;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void launcherStartsTheSplashAndTheSplashStartScreenAfterTwoSeconds() throws Exception {
		PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.melrotec.rntworldquiz");
		assertEquals(SplashScreenMelrotec.class.getName(), packages.queryIntentActivities(main, 0).get(0).activityInfo.name);
		// getActivityInfo throws NameNotFoundException for an undeclared screen, which fails the
		// test through its throws clause.
		for (Class<?> screen : new Class<?>[] {StartScreen.class, MenuScreen.class, LevelScreen.class, QuizScreen.class, AboutScreen.class}) {
			packages.getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), screen), 0);
		}

		SplashScreenMelrotec splash = Robolectric.buildActivity(SplashScreenMelrotec.class, main).setup().get();
		// At 1900 ms nothing has started and the splash is still open.
		idleMainLooper(1900, TimeUnit.MILLISECONDS);
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertFalse(splash.isFinishing());

		// 100 ms more reaches 2000 ms, when the start screen is launched and the splash finishes.
		idleMainLooper(100, TimeUnit.MILLISECONDS);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(StartScreen.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void firstStartStoresEmptyScoresOnce() {
		// A first start writes "EXISTS" and -1 under each "type_level" key, 4 types by 5 levels,
		// so 20 scores plus the flag make 21 entries.
		Robolectric.setupActivity(StartScreen.class);
		SharedPreferences prefs = RuntimeEnvironment.getApplication()
				.getSharedPreferences("com.melrotec.rntworldquiz", Context.MODE_PRIVATE);
		assertTrue(prefs.getBoolean("EXISTS", false));
		for (int type = 1; type <= 4; type++) {
			for (int level = 1; level <= 5; level++) {
				assertEquals(-1, prefs.getInt(type + "_" + level, 0));
			}
		}
		assertEquals(20 + 1, prefs.getAll().size());

		prefs.edit().putInt("2_3", 7).commit();
		// With the flag present, a later start keeps the stored scores.
		Robolectric.setupActivity(StartScreen.class);
		assertEquals(7, prefs.getInt("2_3", 0));
	}
}
