package source.code.watch.film.detail.atcontents.activity;

/**
 * One hot comment under the article. header "null" means no avatar; createtime holds the epoch
 * milliseconds among other characters, e.g. "/Date(1450000000000)/".
 */
public class PLBeans {
	private int id = 0;
	private String username = "";
	/**
	 * The string "null", not a null reference, means no avatar.
	 */
	private String header = "null";
	private String content = "";
	/**
	 * "0" is used when no time was set.
	 */
	private String createtime = "0";

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
}
