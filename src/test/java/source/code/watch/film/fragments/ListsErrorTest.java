/*
 * Opens the three list pages with film.server pointing at a local port that has no listener. It
 * checks that each page shows the connection-failure toast, hides its spinner and leaves clickview
 * invisible. After the class, the test server is started again.
 */
package source.code.watch.film.fragments;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import source.code.watch.film.R;
import source.code.watch.film.TestServer;
import source.code.watch.film.hub.Frame;

/** The 榜单 pages with no server answering. */
@RunWith(RobolectricTestRunner.class)
public class ListsErrorTest {

	@BeforeClass
	public static void noServer() throws Exception {
		// Binding port 0 yields a free port. Closing the socket at the end of the try block leaves
		// that port with no listener, so the app's requests to it fail.
		try (ServerSocket socket = new ServerSocket(0)) {
			System.setProperty("film.server", "http://127.0.0.1:" + socket.getLocalPort());
		}
	}

	@AfterClass
	public static void server() {
		// Puts a working server back for the test classes that run after this one.
		TestServer.start();
	}

	@Test
	public void eachPageSaysTheServerFailedAndStopsLoading() {
		Frame frame = Tabs.start();
		frame.findViewById(R.id.but_lists).performClick();
		int[] buttons = { R.id.but_pf, R.id.but_pp, R.id.but_xp };
		for (int i = 0; i < 3; i++) {
			// Reset before each click, so the toast the wait sees is the one this page raised.
			ShadowToast.reset();
			frame.findViewById(buttons[i]).performClick();
			int page = i;
			// Polls for up to 8000 ms, because the failing request must first give up before the
			// toast appears.
			TestServer.waitFor(() -> "服务器连接失败!".equals(ShadowToast.getTextOfLatestToast()), 8000);
			assertEquals("服务器连接失败!", ShadowToast.getTextOfLatestToast());
			// The loop index picks the fragment that matches the clicked button: 0 for pf, 1 for
			// pp, 2 for xp.
			View view = page == 0 ? frame.getPf().getView() : page == 1 ? frame.getPp().getView() : frame.getXp().getView();
			TestServer.waitFor(() -> view.findViewById(R.id.load_view).getVisibility() == View.GONE, 2000);
			assertEquals(View.GONE, view.findViewById(R.id.load_view).getVisibility());
			assertEquals(View.INVISIBLE, view.findViewById(R.id.clickview).getVisibility());
		}
	}
}
