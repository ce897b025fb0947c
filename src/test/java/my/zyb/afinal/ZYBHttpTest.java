package my.zyb.afinal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import my.zyb.afinal.http.AjaxCallBack;
import source.code.watch.film.TestServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)// these helpers need no app of their own
public class ZYBHttpTest {

	@Test
	public void downloadWritesTheFileInANewDirectory() throws Exception {
		File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM/Camera/ad.png");
		assertTrue(!target.getParentFile().exists());
		AtomicReference<File> done = new AtomicReference<File>();
		String url = TestServer.start().url() + "/upload/ad.jpg";
		new ZYBHttp().download(url, target.getPath(), new AjaxCallBack<File>() {
			@Override
			public void onSuccess(File file) {
				done.set(file);
			}
		});
		TestServer.waitFor(() -> done.get() != null, 5000);
		assertEquals(target, done.get());
		byte[] served;
		try (InputStream in = new URL(url).openStream()) {
			served = in.readAllBytes();
		}
		assertTrue(served.length > 100);
		assertArrayEquals(served, Files.readAllBytes(target.toPath()));
	}

}
