/*
 * Downloads a URL to a local file on a shared pool of daemon threads and reports through an
 * AjaxCallBack whose methods are all posted to the main looper. onStart is posted before the work
 * is queued, then either onFailure or onLoading followed by onSuccess.
 */
package my.zyb.afinal;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import my.zyb.afinal.http.AjaxCallBack;

/**
 * 下载文件到本地(后台线程), 回调在主线程
 */
public class ZYBHttp {

	private static final ExecutorService executor = Executors.newCachedThreadPool(r -> {
		Thread thread = new Thread(r, "ZYBHttp");
		thread.setDaemon(true);
		return thread;
	});

	private Handler handler = new Handler(Looper.getMainLooper());

	public void download(final String url, final String target, final AjaxCallBack<File> callBack) {
		handler.post(() -> callBack.onStart());
		executor.execute(() -> {
			HttpURLConnection connection = null;
			File file = new File(target);
			// Set just before the file is opened, so only a failure after that point deletes the
			// partial file.
			boolean writing = false;
			try {
				connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setConnectTimeout(10000);
				connection.setReadTimeout(20000);
				final int code = connection.getResponseCode();
				// A non-2xx status reports onFailure with that code and leaves the file untouched.
				if (code < 200 || code >= 300) {
					handler.post(() -> callBack.onFailure(new IOException("HTTP " + code), code, "HTTP " + code));
					return;
				}
				File parent = file.getParentFile();
				if (parent != null && !parent.exists()) {
					parent.mkdirs();
				}
				// -1 when the server gives no length.
				final long count = connection.getContentLengthLong();
				long current = 0;
				InputStream in = connection.getInputStream();
				writing = true;
				OutputStream out = new FileOutputStream(file);
				try {
					byte[] buffer = new byte[8192];
					int n;
					while ((n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
						current += n;
					}
				} finally {
					out.close();
					in.close();
				}
				final long done = current;
				// onLoading is called once, after the whole body, with the total and the bytes
				// read.
				handler.post(() -> {
					callBack.onLoading(count, done);
					callBack.onSuccess(file);
				});
			} catch (final IOException e) {
				if (writing) {
					file.delete();
				}
				// I/O failures report errorNo 0 and the exception's message.
				handler.post(() -> callBack.onFailure(e, 0, e.getMessage()));
			} finally {
				if (connection != null) {
					connection.disconnect();
				}
			}
		});
	}

}
