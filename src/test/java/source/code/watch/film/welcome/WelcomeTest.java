/*
 * Tests the Welcome splash and its startup work. It stores the server's article subtypes in the
 * "zyb" database, shows the ad image from the server and then opens Frame. It wipes the bitmap
 * disk cache at start once that cache is near its limit. Pressing back on the splash finishes it
 * without opening the main screen.
 */
package source.code.watch.film.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.jakewharton.disklrucache.DiskLruCache;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.OutputStream;
import java.time.Duration;
import java.util.List;

import my.zyb.afinal.ZYBDb;
import my.zyb.tools.ZYBAppVersion;
import my.zyb.tools.ZYBCachePath;
import source.code.watch.film.AppStart;
import source.code.watch.film.R;
import source.code.watch.film.TestServer;
import source.code.watch.film.data.Subtype;
import source.code.watch.film.hub.Frame;
import source.code.watch.film.welcome.myviewgroup.MyImageView;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

	private static String url;

	@BeforeClass
	public static void server() {
		// Kept to build the expected address of the ad image.
		url = TestServer.start().url();
	}

	/** The launcher shows the ad, keeps the article subtypes, then opens the main screen. */
	@Test
	public void splashShowsTheAdKeepsSubtypesAndOpensTheMainScreen() throws Exception {
		final Activity splash = AppStart.launcher();
		assertTrue(splash instanceof Welcome);
		final ZYBDb db = ZYBDb.create(splash, "zyb");
		// The subtypes are saved only after the server replies.
		TestServer.waitFor(() -> !db.findAll(Subtype.class).isEmpty(), 5000);
		List<Subtype> subtypes = db.findAll(Subtype.class);
		assertEquals(1, subtypes.size());
		// The stored subtype is raw JSON whose "news" array starts with the entry 戛纳.
		assertEquals("戛纳", new JSONObject(subtypes.get(0).getArticleSubtype()).getJSONArray("news").getJSONObject(0).getString("name"));
		assertEquals(url + "/upload/ad.jpg", ((MyImageView) splash.findViewById(R.id.myImageView)).getMyUrl());
		// The screen size is read when the splash starts.
		assertTrue(((Welcome) splash).getMetrics().x > 0);

		Activity main = AppStart.main(splash);
		assertTrue(main instanceof Frame);
		assertTrue(splash.isFinishing());
	}

	private static void put(File dir, String key, int bytes) throws Exception {
		// The app's version is the cache version, with one value per entry. DiskLruCache discards
		// a journal written under another version, so a mismatch would empty the cache regardless
		// of the start-up trim.
		DiskLruCache cache = DiskLruCache.open(dir, new ZYBAppVersion(RuntimeEnvironment.getApplication()).getAppVersion(), 1, 100 * 1024 * 1024);
		DiskLruCache.Editor editor = cache.edit(key);
		try (OutputStream out = editor.newOutputStream(0)) {
			out.write(new byte[bytes]);
		}
		editor.commit();
		cache.close();
	}

	/** The image cache is kept while small and wiped at start once within 10 MB of its limit (free/50). */
	@Test
	public void startTrimsTheImageCacheNearItsLimit() throws Exception {
		File dir = new ZYBCachePath(RuntimeEnvironment.getApplication()).getCachePath("bitmap");
		dir.mkdirs();
		// The first start sees 1 MB, under the 2 MB threshold, and keeps it. Adding 2 MB makes 3
		// MB, so the second start wipes the cache.
		ShadowStatFs.registerStats(dir, 200000, 153600, 153600);// 600 MB free: limit 12 MB, wiped above 2 MB
		put(dir, "a", 1024 * 1024);
		// The cache check runs as the launcher starts. Back then ends the splash before it moves
		// on.
		AppStart.launcher().onBackPressed();
		DiskLruCache cache = DiskLruCache.open(dir, new ZYBAppVersion(RuntimeEnvironment.getApplication()).getAppVersion(), 1, 100 * 1024 * 1024);
		assertNotNull(cache.get("a"));
		cache.close();

		put(dir, "b", 2 * 1024 * 1024);
		AppStart.launcher().onBackPressed();
		cache = DiskLruCache.open(dir, new ZYBAppVersion(RuntimeEnvironment.getApplication()).getAppVersion(), 1, 100 * 1024 * 1024);
		assertNull(cache.get("a"));
		// A size of 0 shows the whole cache was cleared, not just the older entry evicted.
		assertEquals(0, cache.size());
	}

	/** Back on the splash quits; the main screen never opens. */
	@Test
	public void backOnTheSplashQuits() {
		Activity splash = AppStart.launcher();
		splash.onBackPressed();
		// Five seconds covers any delayed move to the main screen, and none may start.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertTrue(splash.isFinishing());
		assertNull(shadowOf(splash).getNextStartedActivity());
	}
}
