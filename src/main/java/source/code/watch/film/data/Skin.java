/*
 * One int skin code beside a row id, both INTEGER columns under ZYBDb.
 */
package source.code.watch.film.data;

/**
 * 皮肤(只有一行): 0 白天, 1 夜间
 */
public class Skin {
	private int id;
	private int skin;

	public Skin() {
	}

	public int getId() {
		return id;
	}

	public int getSkin() {
		return skin;
	}

	public void setSkin(int skin) {
		this.skin = skin;
	}

}
