/*
 * Sends a GET through ZYBTask and hands the UTF-8 body, or an error, to the listener.
 */
package my.zyb.http;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * 异步 GET, 回调在主线程
 */
public class ZYBGet extends ZYBTask {

	public interface OnGetListener {
		void getSuccess(String body);

		void getError();
	}

	public void get(final String url, final OnGetListener onGetListener) {
		start(call -> {
			HttpURLConnection connection = (HttpURLConnection) new URL(encode(url)).openConnection();
			call.open(connection);
			return read(connection);
		}, new Result() {
			@Override
			public void success(String body) {
				onGetListener.getSuccess(body);
			}

			@Override
			public void error() {
				onGetListener.getError();
			}
		});
	}

	/**
	 * 调用者不编码参数: 把 URL 里不合法的字符(空格, 中文...)按 UTF-8 编码, 已有的 %xx 保留
	 */
	static String encode(String url) {
		StringBuilder sb = new StringBuilder();
		for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
			int c = b & 0xff;
			// Printable ASCII other than those nine characters is kept, so an existing %xx passes
			// through; space, control bytes and every byte of a multibyte character are escaped,
			// e.g. "a b" becomes a%20b and é becomes %C3%A9.
			if (c > 0x20 && c < 0x7f && "\"<>\\^`{|}".indexOf(c) < 0) {
				sb.append((char) c);
			} else {
				sb.append('%').append(String.format("%02X", c));
			}
		}
		return sb.toString();
	}

}
