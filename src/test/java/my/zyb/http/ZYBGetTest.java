package my.zyb.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicReference;

import source.code.watch.film.TestServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)// these helpers need no app of their own
public class ZYBGetTest {

	private static ZYBGet.OnGetListener into(final AtomicReference<String> result) {
		return new ZYBGet.OnGetListener() {
			@Override
			public void getSuccess(String body) {
				result.set(body);
			}

			@Override
			public void getError() {
				result.set("error");
			}
		};
	}

	@Test
	public void getReadsTheBodyOnTheMainThread() throws Exception {
		AtomicReference<String> result = new AtomicReference<String>();
		new ZYBGet().get(TestServer.start().url() + "/Home/GetAppInfo", into(result));
		TestServer.waitFor(() -> result.get() != null, 5000);
		assertTrue(new JSONObject(result.get()).has("articleSubtype"));
		// callers append raw query values (search keyword): get encodes what a URL cannot hold
		assertEquals("http://h/s?k=%E5%A5%BD%20a&b=%41", ZYBGet.encode("http://h/s?k=好 a&b=%41"));
	}

	@Test
	public void errorWhenNothingListensAndNoCallbackAfterCancel() throws Exception {
		int port;
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		AtomicReference<String> result = new AtomicReference<String>();
		new ZYBGet().get("http://127.0.0.1:" + port + "/Home/GetAppInfo", into(result));
		TestServer.waitFor(() -> result.get() != null, 5000);
		assertEquals("error", result.get());

		AtomicReference<String> cancelled = new AtomicReference<String>();
		ZYBGet zybGet = new ZYBGet();
		zybGet.get(TestServer.start().url() + "/Home/GetAppInfo", into(cancelled));
		zybGet.cancelTask();
		TestServer.waitFor(() -> false, 500);
		assertNull(cancelled.get());
	}

}
