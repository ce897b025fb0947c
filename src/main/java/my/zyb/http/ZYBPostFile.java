/*
 * Uploads local files as one multipart/form-data POST through ZYBTask, one part per pair with the
 * pair's name as field name and the file's base name as filename, then passes the response body or
 * an error to the listener.
 */
package my.zyb.http;

import org.apache.http.NameValuePair;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * 异步 multipart/form-data POST: 每个 NameValuePair 是(字段名, 本地文件路径); 回调在主线程
 */
public class ZYBPostFile extends ZYBTask {

	public interface OnPostFileListener {
		void postFileSuccess(String body);

		void postFileError();
	}

	public void postFile(final String url, final List<NameValuePair> params, final OnPostFileListener onPostFileListener) {
		start(call -> {
			// The same boundary string goes into the Content-Type header and separates every part.
			String boundary = "----ZYB" + System.currentTimeMillis();
			HttpURLConnection connection = (HttpURLConnection) new URL(ZYBGet.encode(url)).openConnection();
			call.open(connection);
			// Method and headers must be set before getOutputStream, which starts the request.
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			OutputStream out = connection.getOutputStream();
			try {
				for (NameValuePair pair : params) {
					File file = new File(pair.getValue());
					out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + pair.getName() + "\"; filename=\"" + file.getName()
							+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
					// Each file is read whole into memory; an unreadable path throws, which ends
					// the request as error().
					out.write(Files.readAllBytes(file.toPath()));
					out.write("\r\n".getBytes(StandardCharsets.UTF_8));
				}
				out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
			} finally {
				out.close();
			}
			return read(connection);
		}, new Result() {
			@Override
			public void success(String body) {
				onPostFileListener.postFileSuccess(body);
			}

			@Override
			public void error() {
				onPostFileListener.postFileError();
			}
		});
	}

}
