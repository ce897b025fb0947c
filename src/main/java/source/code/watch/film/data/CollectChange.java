/*
 * One boolean beside a row id; ZYBDb stores it as 0 or 1.
 */
package source.code.watch.film.data;

/**
 * 收藏是否有变化(只有一行)
 */
public class CollectChange {
	private int id;
	private boolean change;

	public CollectChange() {
	}

	public int getId() {
		return id;
	}

	public boolean isChange() {
		return change;
	}

	public void setChange(boolean change) {
		this.change = change;
	}

}
