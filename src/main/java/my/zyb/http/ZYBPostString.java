/*
 * POSTs a ready-made string through ZYBTask as UTF-8 under a form-urlencoded content type and
 * returns the response body, or an error, to the listener.
 */
package my.zyb.http;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * 异步 POST, 正文是已拼好的表单(k=v&k2=v2), 原样发送; 回调在主线程
 */
public class ZYBPostString extends ZYBTask {

	public interface OnPostJsonListener {
		void postJsonSuccess(String body);

		void postJsonError();
	}

	public void postJson(final String url, final String body, final OnPostJsonListener onPostJsonListener) {
		start(call -> {
			HttpURLConnection connection = (HttpURLConnection) new URL(ZYBGet.encode(url)).openConnection();
			call.open(connection);
			// The length must be counted in bytes, not chars: 中 is one char but three UTF-8 bytes.
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			// Fixed-length streaming declares Content-Length and sends without buffering, so
			// exactly bytes.length bytes must be written.
			connection.setFixedLengthStreamingMode(bytes.length);
			OutputStream out = connection.getOutputStream();
			try {
				out.write(bytes);
			} finally {
				out.close();
			}
			return read(connection);
		}, new Result() {
			@Override
			public void success(String body) {
				onPostJsonListener.postJsonSuccess(body);
			}

			@Override
			public void error() {
				onPostJsonListener.postJsonError();
			}
		});
	}

}
