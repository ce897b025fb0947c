/*
 * An article id beside a row id; only setArticleId is exposed.
 */
package source.code.watch.film.data;

/**
 * 读过的文章, 一篇一行
 */
public class Read {
	private int id;
	private int articleId;

	public Read() {
	}

	public void setArticleId(int articleId) {
		this.articleId = articleId;
	}

}
