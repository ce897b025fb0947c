/*
 * A user's id, username, header text and boolean dl, with a row id. Under ZYBDb the strings are
 * TEXT columns, dl is stored as 0 or 1, and a NULL cell leaves a field at its default.
 */
package source.code.watch.film.data;

/**
 * 当前用户(只有一行): dl 是否已登录, header 头像("null" 为没有)
 */
public class User {
	private int id;
	private int userId;
	private boolean dl;
	private String username;
	private String header;

	public User() {
	}

	public int getId() {
		return id;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public boolean getDl() {
		return dl;
	}

	public void setDl(boolean dl) {
		this.dl = dl;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

}
