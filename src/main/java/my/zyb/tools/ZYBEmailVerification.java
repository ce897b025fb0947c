/*
 * Matches the stored string against one pattern: local part, @, dot-separated labels ending in two
 * or more letters; null fails.
 */
package my.zyb.tools;

import java.util.regex.Pattern;

public class ZYBEmailVerification {

	private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

	private String email = null;

	public ZYBEmailVerification(String email) {
		this.email = email;
	}

	/**
	 * 邮箱格式是否正确
	 */
	public boolean Is() {
		return email != null && EMAIL.matcher(email).matches();
	}

}
