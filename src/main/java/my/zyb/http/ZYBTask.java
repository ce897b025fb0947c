/*
 * Shared base for ZYBGet, ZYBPostString and ZYBPostFile: start runs a Request on a daemon thread
 * pool and posts success or error to the main thread. start cancels the previous request first,
 * and a generation counter drops results of cancelled requests on the main thread.
 */
package my.zyb.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * ZYBGet, ZYBPostString, ZYBPostFile 共用: 请求在后台线程, 回调在主线程,
 * cancelTask() 之后不再回调(每个实例同一时间只有一个请求).
 */
abstract class ZYBTask {

	interface Request {
		/** 发出请求, 返回成功时的正文 */
		String run(Call call) throws IOException;
	}

	/** 一次请求: 记住连接, 取消时断开 */
	static final class Call {
		/**
		 * Written by the worker in open and read by cancelTask on another thread, hence volatile.
		 */
		private volatile HttpURLConnection connection = null;

		void open(HttpURLConnection connection) {
			this.connection = connection;
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(20000);
		}
	}

	interface Result {
		void success(String body);

		void error();
	}

	private static final ExecutorService executor = Executors.newCachedThreadPool(r -> {
		Thread thread = new Thread(r, "ZYBTask");
		thread.setDaemon(true);
		return thread;
	});

	private static final Handler handler = new Handler(Looper.getMainLooper());

	// 每次 start/cancel 加一, 回调前比对, 旧请求的结果丢弃
	private int generation = 0;
	private Future<?> future = null;
	private Call call = null;

	synchronized void start(final Request request, final Result result) {
		cancelTask();
		// cancelTask has just incremented generation, so this is the new request's number: from 0,
		// start makes it 1; a second start makes it 2, and the first result, still tagged 1, is
		// dropped.
		final int mine = generation;
		final Call current = new Call();
		call = current;
		future = executor.submit(() -> {
			String body = null;
			try {
				body = request.run(current);
			} catch (Exception e) {
				// Any exception, including a non-2xx status from read, means error(); an empty
				// body is still a success.
				body = null;
			} finally {
				HttpURLConnection connection = current.connection;
				if (connection != null) {
					connection.disconnect();
				}
			}
			final String answer = body;
			handler.post(() -> {
				// Checked on the main thread, so a cancel made after the worker finished still
				// suppresses the callback.
				if (!isCurrent(mine)) {
					return;
				}
				if (answer != null) {
					result.success(answer);
				} else {
					result.error();
				}
			});
		});
	}

	private synchronized boolean isCurrent(int mine) {
		return mine == generation;
	}

	public synchronized void cancelTask() {
		generation++;
		if (future != null) {
			// Interrupts the worker; disconnecting also ends a blocked connect or read.
			future.cancel(true);
			future = null;
		}
		if (call != null) {
			HttpURLConnection connection = call.connection;
			if (connection != null) {
				connection.disconnect();
			}
			call = null;
		}
	}

	/** 2xx 时返回正文(UTF-8), 否则抛出 */
	static String read(HttpURLConnection connection) throws IOException {
		int code = connection.getResponseCode();
		if (code < 200 || code >= 300) {
			throw new IOException("HTTP " + code);
		}
		InputStream in = connection.getInputStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		} finally {
			in.close();
		}
	}

}
