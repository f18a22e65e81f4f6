/*
 * Shared test helpers: each test gets a fresh backend set as the app's HTTP proxy, screens are
 * built through Robolectric's activity lifecycle, and until polls the main looper so results
 * posted from worker threads are applied before a test asserts. The static server field carries
 * the current backend between calls, and backend stops the earlier one first, so tests call it
 * before opening screens or logging in. The remaining helpers read app state the way a user would
 * see it: started intents, toasts, version dialogs and the visible texts of a view tree.
 */
package com.albetia.drivelearn;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Test helpers: a fresh backend stand-in behind the proxy setting for each test, screens started as the
 * app starts them, and the main looper run until the screens' worker threads have answered.
 */
public final class Screens {

	/**
	 * The backend started last, kept so the next backend call can stop it before starting another.
	 */
	private static BackendServer server;

	/** Starts a fresh backend stand-in and points the app's plain HTTP at it. */
	public static BackendServer backend() {
		try {
			if (server != null) {
				server.stop();
			}
			// Port 0 lets the system choose a free port, so consecutive servers never contend for
			// a fixed one.
			server = BackendServer.start(0).useAsProxy();
			return server;
		} catch (Exception e) {
			// Checked exceptions from start or stop are rethrown unchecked so callers need not
			// declare them.
			throw new RuntimeException(e);
		}
	}

	/** Logs in as the seed data's demo student through the login screen, as a user does. */
	public static void login() {
		// The seed account; other tests expect its user id to be 1001 once logged in.
		login("13800000000", "123456");
	}

	public static void login(String phone, String password) {
		LoginActivity login = open(LoginActivity.class);
		((EditText) login.findViewById(R.id.et_login_name)).setText(phone);
		((EditText) login.findViewById(R.id.et_login_psw)).setText(password);
		// The tap sends the credentials typed above; the wait below depends on the screen
		// finishing only when the login is accepted.
		login.findViewById(R.id.tv_login_sure).performClick();
		// A login accepted stores the user and closes the screen, also when another user was logged in.
		until(login::isFinishing);
	}

	/** Runs the main looper until the condition holds, as worker threads post their answers to it. */
	public static void until(BooleanSupplier condition) {
		// Ten-second wall-clock deadline. Each round idles the looper before testing the
		// condition, so a result already posted is applied first, then sleeps 20 ms to give worker
		// threads time to post.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		// fail throws an AssertionError, so the loop's end is the only way out besides the early
		// return.
		fail("condition not reached in 10 s");
	}

	/** Starts a screen with the intent, created, started and resumed. */
	public static <T extends Activity> T open(Class<T> c, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(c, intent);
		// setup drives the activity through create, start and resume and makes it visible; get
		// returns that activity.
		return controller.setup().get();
	}

	public static <T extends Activity> T open(Class<T> c) {
		// The intent names only the class, with no extras.
		return open(c, new Intent(RuntimeEnvironment.getApplication(), c));
	}

	/**
	 * Starts the main screen as open does, then waits for its version check's answer (the seed offers a newer
	 * version), so that no answer reaches the next test.
	 */
	public static ActivityController<MainActivity> main(Intent intent) {
		// Dialogs from earlier screens in the same test stay in the shown list, so the count is
		// taken before starting and the wait is for it to grow; that way only this screen's answer
		// is awaited.
		long offered = versionOffers();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		until(() -> versionOffers() > offered);
		return controller;
	}

	public static MainActivity main() {
		return main(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).get();
	}

	/** How many times a newer version has been offered. */
	public static long versionOffers() {
		// Counts every shown dialog whose message view starts with the newer-version prefix;
		// dialogs without that view are dropped by the null filter.
		return ShadowDialog.getShownDialogs().stream().map(d -> (TextView) d.findViewById(R.id.tv_dialog_msg))
				.filter(t -> t != null && t.getText().toString().startsWith("发现新版本")).count();
	}

	/** The screen the app started last (consumed), or null. */
	public static Intent nextStarted() {
		// getNextStartedActivity removes the intent it returns, so each started screen is seen
		// once.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Waits until the app starts a screen, and returns its intent. */
	public static Intent started(Class<?> c) {
		// A one-element array, because the lambda can only capture effectively final locals.
		final Intent[] found = new Intent[1];
		until(() -> {
			Intent i = nextStarted();
			// Drains started intents until one names the wanted class. Intents for other screens,
			// or with no component, are discarded, so a later call for them will not find them.
			while (i != null && (i.getComponent() == null || !i.getComponent().getClassName().equals(c.getName()))) {
				i = nextStarted();
			}
			found[0] = i;
			return i != null;
		});
		return found[0];
	}

	/** Waits for a toast with that text. */
	public static void toast(String text) {
		// Only the latest toast is compared, so one replaced by another before a check can be
		// missed.
		until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** All the texts a view shows, in order, one a line. */
	public static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		collect(view, sb);
		return sb.toString();
	}

	private static void collect(View view, StringBuilder sb) {
		// A view that is not VISIBLE is skipped with its whole subtree, INVISIBLE and GONE alike,
		// so only what is shown is reported.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts add no blank line.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			sb.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), sb);
			}
		}
	}
}
