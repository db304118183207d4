/*
 * Checks that the splash screen builds its options menu and sends a fresh install to activation.
 * It also checks that an install whose initialised flag is set goes to the home screen.
 */
package com.ixvoza.mabackup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	/**
	 * Builds a new splash activity so that the stored flag is read again at startup.
	 */
	private static Intent nextAfterSplash() throws InterruptedException {
		return Device.nextStarted(Robolectric.buildActivity(SplashScreen.class).setup().get());
	}

	@Test
	public void freshInstallOpensActivationThenHomeOnceInitialized() throws Exception {
		RoboMenu menu = new RoboMenu(RuntimeEnvironment.getApplication());
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		splash.onCreateOptionsMenu(menu);
		assertNotNull(menu.findItem(R.id.action_settings));

		// Device.nextStarted polls, because the next screen is not started at the moment the
		// splash is set up.
		Intent next = Device.nextStarted(splash);
		assertNotNull(next);
		assertEquals(EnterCodeForIxvoZa.class.getName(), next.getComponent().getClassName());

		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean(SplashScreen.KEY_APP_IS_INITIALIZED, true).commit();
		next = nextAfterSplash();
		assertNotNull(next);
		assertEquals(CallSmsBlock.class.getName(), next.getComponent().getClassName());
	}
}
