/*
 * Opens the topic list screen directly, with film.server pointed at a local port where nothing
 * answers. It checks for the connection-failure toast, a hidden spinner and an adapter left with
 * only its header row. After the class, the test server is started again so later classes have
 * one.
 */
package source.code.watch.film.fragments.news.deepread;

import android.content.Intent;
import android.view.View;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import source.code.watch.film.R;
import source.code.watch.film.TestServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NewsDeepReadOfflineTest {

	/** The app pointed at a port where nothing answers. */
	@BeforeClass
	public static void noServer() {
		System.setProperty("film.server", "http://127.0.0.1:1");
	}

	@AfterClass
	public static void server() {
		// Puts a working server back for the classes that run after this one.
		TestServer.start();
	}

	/** No server: the toast 服务器连接失败!, the loader stops and only the header row stays. */
	@Test
	public void noServerShowsToastAndStopsLoading() {
		// Built directly with article id 131, without going through the main screen.
		NewsDeepRead a = Robolectric.buildActivity(NewsDeepRead.class, new Intent().putExtra("id", 131)).setup().get();
		// Waits up to 5000 ms for the first toast; the failing request gives no other sign to poll
		// for.
		TestServer.waitFor(() -> ShadowToast.getLatestToast() != null, 5000);
		assertEquals("服务器连接失败!", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, a.findViewById(R.id.load_view).getVisibility());
		assertEquals(1, a.getNewsRecyclerViewAdapter().getItemCount());
	}
}
