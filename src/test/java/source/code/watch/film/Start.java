package source.code.watch.film;

import android.app.Activity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app: the server stand-in, then the launcher activity (Welcome) in Robolectric, which
 * opens the main screen. Saves a picture of each screen under target/screens/ and prints which
 * activity shows. Run it with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@BeforeClass
	public static void server() {
		System.out.println("server stand-in at " + TestServer.start().url());
	}

	@Test
	public void start() {
		Activity splash = AppStart.launcher();
		// The condition is never true, so this just runs the main looper for 1.5 s before the
		// picture is taken.
		TestServer.waitFor(() -> false, 1500);
		show(splash, "start-1-welcome");
		Activity main = AppStart.main(splash);
		TestServer.waitFor(() -> false, 2000);
		show(main, "start-2-main");
	}

	private static void show(Activity activity, String name) {
		System.out.println("showing: " + activity.getClass().getName() + " -> " + AppStart.screen(activity, name));
	}
}
