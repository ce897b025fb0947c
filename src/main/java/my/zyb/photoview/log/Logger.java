/*
 * Declares logging calls for five levels (v, d, i, w, e), each taking a tag and a message with an
 * optional Throwable and returning an int.
 */
package my.zyb.photoview.log;

/**
 * 日志统一管理
 */
public interface Logger {

	public int v(String tag, String msg);

	public int v(String tag, String msg, Throwable tr);

	public int d(String tag, String msg);

	public int d(String tag, String msg, Throwable tr);

	public int i(String tag, String msg);

	public int i(String tag, String msg, Throwable tr);

	public int w(String tag, String msg);

	public int w(String tag, String msg, Throwable tr);

	public int e(String tag, String msg);

	public int e(String tag, String msg, Throwable tr);

}
