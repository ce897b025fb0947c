/*
 * Points the app at a local port that nothing listens on, so that launching it must end with the
 * connection-failure toast.
 */
package source.code.watch.film.welcome;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import source.code.watch.film.AppStart;
import source.code.watch.film.TestServer;

/** The app created pointing at a port nothing listens on. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeOfflineTest {

	@BeforeClass
	public static void noServer() throws Exception {
		// Port 0 lets the system choose a free port. Closing the socket at once leaves that port
		// with no listener for the test.
		try (ServerSocket socket = new ServerSocket(0)) {
			System.setProperty("film.server", "http://127.0.0.1:" + socket.getLocalPort());
		}
	}

	@AfterClass
	public static void server() {
		TestServer.start();
	}

	@Test
	public void serverThatDoesNotAnswerGivesTheToast() {
		Activity splash = AppStart.launcher();
		TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
		assertEquals("服务器连接失败!", ShadowToast.getTextOfLatestToast());
	}
}
