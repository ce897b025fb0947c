package source.code.watch.film.fragments;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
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
		ShadowToast.reset();
		Frame frame = (Frame) AppStart.main(splash);
		assertNotNull("the splash opens the main screen", frame);
		ShadowLooper.idleMainLooper();
		return frame;
	}

	/** One finger drag on a view, from fromY to toY at x (view coordinates). */
	public static void drag(View view, float fromX, float fromY, float toX, float toY) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
		for (int i = 1; i <= 20; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE,
					fromX + (toX - fromX) * i / 20, fromY + (toY - fromY) * i / 20, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, toX, toY, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}

	/** Vertical drags on the view until the condition holds (at most 15). */
	public static boolean dragUntil(View view, float fromY, float toY, BooleanSupplier condition) {
		for (int i = 0; i < 15 && !condition.getAsBoolean(); i++) {
			drag(view, view.getWidth() / 2f, fromY, view.getWidth() / 2f, toY);
			TestServer.waitFor(condition, 300);
		}
		return condition.getAsBoolean();
	}

	/** Lets the pull header settle, then saves the window as target/screens/NAME.png. */
	public static void picture(Frame frame, String name) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		AppStart.screen(frame, name);
	}
}
