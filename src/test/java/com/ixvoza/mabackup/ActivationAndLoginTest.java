/*
 * Robolectric tests of the activation screen, the terms page and the login screen. Each screen is
 * driven through clicks on its views, and the tests read back toasts, started activities and
 * stored preferences. The activation test runs against a local ActivationServer that refuses the
 * codes, so it waits on the main looper for the screen's background reply. The login test first
 * stores an activated state through Device.
 */
package com.ixvoza.mabackup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;

import host.ActivationServer;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivationAndLoginTest {

	/**
	 * Pops the next started activity, so each call consumes that intent; returns null when nothing
	 * was started.
	 */
	private static String opened(Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	/**
	 * The custom checkbox keeps its current drawable id in the view tag, so two clicks must flip
	 * it to source_one and back to source.
	 */
	private static void assertBoxToggles(Activity activity) {
		ImageButton box = (ImageButton) activity.findViewById(R.id.checkboxforview);
		assertEquals(R.drawable.source, box.getTag());
		box.performClick();
		assertEquals(R.drawable.source_one, box.getTag());
		box.performClick();
		assertEquals(R.drawable.source, box.getTag());
	}

	/**
	 * Resets toasts first so an earlier toast is not taken for the reply. It then polls up to 100
	 * times at 50 ms, about five seconds, idling the main looper each time so a posted result can
	 * run. Returns null if no toast arrives.
	 */
	private static String submitAndWaitForToast(Activity activity, String code) throws Exception {
		ShadowToast.reset();
		((EditText) activity.findViewById(R.id.codeET)).setText(code);
		activity.findViewById(R.id.submit_btn).performClick();
		for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void activationCodeIsRefusedByTheServerAndTheFieldCleared() throws Exception {
		// The server is stopped in finally, so its port is free for the next test even when an
		// assertion fails.
		ActivationServer server = new ActivationServer(ActivationServer.PORT).start();
		try {
			EnterCodeForIxvoZa activity = Robolectric.buildActivity(EnterCodeForIxvoZa.class).setup().get();
			assertBoxToggles(activity);
			for (String code : new String[] { "ABC123", "XYZ 9" }) {
				assertEquals("Code " + code + " is not valid", submitAndWaitForToast(activity, code));
				// After each refusal the code field is expected to be empty again.
				assertEquals("", ((EditText) activity.findViewById(R.id.codeET)).getText().toString());
			}
			assertFalse(PreferenceManager.getDefaultSharedPreferences(activity)
					.getBoolean(EnterCodeForIxvoZa.KEY_APP_IS_INITIALIZED, false));
			assertFalse(activity.isFinishing());

			activity.findViewById(R.id.termscondtion).performClick();
			assertEquals(TermsAndCondition.class.getName(), opened(activity));
		} finally {
			server.stop();
		}
	}

	@Test
	public void emptyCodeAsksForPasswordWithoutARequest() throws Exception {
		EnterCodeForIxvoZa activity = Robolectric.buildActivity(EnterCodeForIxvoZa.class).setup().get();
		assertEquals("Please Enter Password", submitAndWaitForToast(activity, ""));
		// An empty code is rejected before any request, so no progress dialog is ever created.
		assertNull(activity.pDialog);
	}

	@Test
	public void termsShowTheBundledPageAndBackCloses() throws Exception {
		TermsAndCondition activity = Robolectric.buildActivity(TermsAndCondition.class).setup().get();
		WebView page = (WebView) activity.findViewById(R.id.forsettingtext);
		assertEquals("file:///android_asset/MA Block2.html", shadowOf(page).getLastLoadedUrl());
		try (InputStream asset = activity.getAssets().open("MA Block2.html")) {
			assertTrue(new String(asset.readAllBytes(), "UTF-8").contains("Terms"));
		}
		activity.findViewById(R.id.backonscreeen).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void loginWindowOpensTermsForgotPasswordAndHomeOnThePassword() {
		Device.activate();
		LoginWindowActivity activity = Robolectric.buildActivity(LoginWindowActivity.class).setup().get();
		assertBoxToggles(activity);
		activity.findViewById(R.id.termscondtion).performClick();
		assertEquals(TermsAndCondition.class.getName(), opened(activity));
		activity.findViewById(R.id.forgot_pwd).performClick();
		assertEquals(ForgotPassword.class.getName(), opened(activity));
		EditText password = (EditText) activity.findViewById(R.id.passwordET);
		// Both an empty and a wrong password keep the user on the screen with the same toast.
		for (String wrong : new String[] { "", "wrong" }) {
			password.setText(wrong);
			activity.findViewById(R.id.submit_btn_inlogin).performClick();
			assertNull(opened(activity));
			assertEquals("Incrorect password", ShadowToast.getTextOfLatestToast());
		}
		// Only the password stored by Device.activate opens the home screen.
		password.setText(Device.PASSWORD);
		activity.findViewById(R.id.submit_btn_inlogin).performClick();
		assertEquals(CallSmsBlock.class.getName(), opened(activity));

		ForgotPassword forgot = Robolectric.buildActivity(ForgotPassword.class).setup().get();
		assertNotNull(forgot.findViewById(android.R.id.content));
		// ForgotPassword is checked only for having inflated exactly one layout into its content
		// view.
		assertEquals(1, ((ViewGroup) forgot.findViewById(android.R.id.content)).getChildCount());
	}
}
