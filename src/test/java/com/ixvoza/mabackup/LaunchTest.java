package com.ixvoza.mabackup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	private Intent nextAfterSplash() throws InterruptedException {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		ShadowActivity shadow = shadowOf(splash);
		for (int i = 0; i < 100; i++) {
			Intent next = shadow.getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(100);
		}
		return null;
	}

	@Test
	public void freshInstallOpensActivationThenHomeOnceInitialized() throws Exception {
		RoboMenu menu = new RoboMenu(RuntimeEnvironment.getApplication());
		Robolectric.buildActivity(SplashScreen.class).setup().get().onCreateOptionsMenu(menu);
		assertNotNull(menu.findItem(R.id.action_settings));

		Intent next = nextAfterSplash();
		assertNotNull(next);
		assertEquals(EnterCodeForIxvoZa.class.getName(), next.getComponent().getClassName());

		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean(SplashScreen.KEY_APP_IS_INITIALIZED, true).commit();
		next = nextAfterSplash();
		assertNotNull(next);
		assertEquals(CallSmsBlock.class.getName(), next.getComponent().getClassName());
	}
}
