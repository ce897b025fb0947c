/*
 * One string of subtype text with its row id; ZYBDb maps it to TEXT, and a NULL cell leaves it
 * null.
 */
package source.code.watch.film.data;

/**
 * 文章分类(只有一行): articleSubtype 是服务器给的 JSON 文本
 */
public class Subtype {
	private int id;
	private String articleSubtype;

	public Subtype() {
	}

	public int getId() {
		return id;
	}

	public String getArticleSubtype() {
		return articleSubtype;
	}

	public void setArticleSubtype(String articleSubtype) {
		this.articleSubtype = articleSubtype;
	}

}
