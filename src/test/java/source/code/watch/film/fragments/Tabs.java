package source.code.watch.film.fragments;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import source.code.watch.film.AppStart;
import source.code.watch.film.TestServer;
import source.code.watch.film.hub.Frame;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** For the tab tests: the app's start up to the main screen, drags, and screen pictures. */
public final class Tabs {

	private Tabs() {
	}

	/** From the launcher to the main screen (the toasts seen so far forgotten). */
	public static Frame start() {
		Activity splash = AppStart.launcher();
		// Cleared after the splash, so its toasts are not counted by the tests.
		ShadowToast.reset();
		Frame frame = (Frame) AppStart.main(splash);
		assertNotNull("the splash opens the main screen", frame);
		ShadowLooper.idleMainLooper();
		return frame;
	}

	/** Vertical drags on the view until the condition holds (at most 15). */
	public static boolean dragUntil(View view, float fromY, float toY, BooleanSupplier condition) {
		// The condition is checked before each drag, so none happens when it already holds; at
		// most 15 drags.
		for (int i = 0; i < 15 && !condition.getAsBoolean(); i++) {
			AppStart.drag(view, view.getWidth() / 2f, fromY, view.getWidth() / 2f, toY);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
			// Requests answer off the main thread; up to 300 ms per drag is allowed for them.
			TestServer.waitFor(condition, 300);
		}
		// Returns the outcome instead of failing, so each caller decides whether to assert it.
		return condition.getAsBoolean();
	}

	/** Lets the pull header settle, then saves the window as target/screens/NAME.png. */
	public static void picture(Frame frame, String name) {
		// 500 ms of looper time lets the pull header finish moving before the picture.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		AppStart.screen(frame, name);
	}
}
