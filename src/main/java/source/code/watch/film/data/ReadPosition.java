/*
 * Holds a position for an article id; through ZYBDb, id is the autoincrement key that save fills
 * in, and both ints are INTEGER columns.
 */
package source.code.watch.film.data;

/**
 * 文章读到的位置(scrollY), 一篇一行
 */
public class ReadPosition {
	private int id;
	private int articleId;
	private int position;

	public ReadPosition() {
	}

	public int getId() {
		return id;
	}

	public void setArticleId(int articleId) {
		this.articleId = articleId;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

}
