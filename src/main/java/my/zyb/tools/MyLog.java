/*
 * Offers an e(tag, msg) logging method whose empty body discards every call.
 */
package my.zyb.tools;

public class MyLog {

	public void e(String tag, String msg) {
	}

}
