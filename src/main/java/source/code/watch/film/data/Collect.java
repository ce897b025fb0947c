/*
 * Pairs an article id with a row id; under ZYBDb, id becomes the autoincrement key.
 */
package source.code.watch.film.data;

/**
 * 收藏过的文章, 一篇一行
 */
public class Collect {
	private int id;
	private int articleId;

	public Collect() {
	}

	public int getArticleId() {
		return articleId;
	}

	public void setArticleId(int articleId) {
		this.articleId = articleId;
	}

}
