package source.code.watch.film.detail.atcontents.fragment.comments;

/**
 * One row of a comment list: viewType -1 is the top spacer, 0 a section header, 1 a comment.
 * Used by the article and the gallery comment lists alike.
 */
public class CommentRecyclerBeans {
	private int viewType = 1;
	private int id = 0;
	private String username = "";
	private String header = "null";
	private String content = "";
	private String createtime = "0";

	public CommentRecyclerBeans(int viewType) {
		this.viewType = viewType;
	}

	public int getViewType() {
		return viewType;
	}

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
