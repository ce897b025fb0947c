package source.code.watch.film;

import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.function.BooleanSupplier;

import server.FilmServer;

/** Shared by the tests: one server stand-in per JVM, and a bounded wait that runs the main looper. */
public final class TestServer {

	private static FilmServer server;

	private TestServer() {
	}

	/** Starts the stand-in once and points the app at it (system property "film.server"). */
	public static synchronized FilmServer start() {
		if (server == null) {
			try {
				server = FilmServer.start();
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		// Set on every call, not only the first, so a test that pointed the app at its own server
		// can restore the shared one.
		System.setProperty("film.server", server.url());
		return server;
	}

	/** Idles the main looper and sleeps briefly until the condition holds or ms run out. */
	public static void waitFor(BooleanSupplier condition, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (true) {
			ShadowLooper.idleMainLooper();
			// Checked after idling, so work queued on the main thread can meet the condition. At
			// the deadline it returns without failing.
			if (condition.getAsBoolean() || System.currentTimeMillis() > end) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// The interrupt flag is restored so the caller can still see it.
				Thread.currentThread().interrupt();
				return;
			}
		}
	}

}
