package com.ixvoza.mabackup;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;

import host.ContactsProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test helper: the phone as the app finds it after a real activation. */
final class Device {
	static final String PASSWORD = "secret";

	private Device() {
	}

	/** Stores what a successful activation stores, then the user's own password. */
	static void activate() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean(SplashScreen.KEY_APP_IS_INITIALIZED, true)
				.putString(SplashScreen.KEY_PASSWORD, PASSWORD).commit();
	}

	static ContactsProvider contacts() {
		return Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
	}

	/** Runs the main looper until the activity starts another one, as after background work. */
	static Intent nextStarted(Activity activity) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(50);
		}
		return null;
	}
}
